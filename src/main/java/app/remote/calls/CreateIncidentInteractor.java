/*
 * Creates an incident from the given model via the IncidentRepository companion instance; the
 * continuation expects an Either whose right value is a String, and the result passes through
 * unchanged.
 */
package app.remote.calls;

import ru.ixdavia.lidertrans.data.network.dto.CreateIncidentModel;
import kotlin.coroutines.Continuation;
import repository.IncidentRepository;
import util.either.BaseResultUseCase;
import util.either.Either;

/** creates incident. */
public final class CreateIncidentInteractor
    extends BaseResultUseCase<String, CreateIncidentModel> {
  @Override
  public Object doWork(CreateIncidentModel incidentModel,
      Continuation<? super Either<String, String>> continuation) {
    return IncidentRepository.Companion.getInstance()
        .onCreateIncident(incidentModel, continuation);
  }
}
