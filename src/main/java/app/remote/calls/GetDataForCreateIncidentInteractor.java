/*
 * Loads, with no params, a DataForCreateIncident for incident creation from the IncidentRepository
 * companion instance that CreateIncidentInteractor also uses.
 */
package app.remote.calls;

import ru.ixdavia.lidertrans.data.network.dto.DataForCreateIncident;
import kotlin.coroutines.Continuation;
import repository.IncidentRepository;
import util.either.BaseResultNoneParamsUseCase;

/**
 * get data about to create incident.
 */
public final class GetDataForCreateIncidentInteractor
    extends BaseResultNoneParamsUseCase<DataForCreateIncident> {
  @Override
  public Object doWork(Continuation continuation) {
    return IncidentRepository.Companion.getInstance().onGetDataForCreate(continuation);
  }
}
