/*
 * Declines an incident whose id arrives as a String, using the IncidentRepository companion
 * instance, and returns the resulting Either with a String right side.
 */
package app.remote.calls;

import kotlin.coroutines.Continuation;
import repository.IncidentRepository;
import util.either.BaseResultUseCase;
import util.either.Either;

public final class DeclineIncidentInteractor extends BaseResultUseCase<String, String> {

  @Override
  public Object doWork(String incidentId, Continuation<? super Either<String, String>> continuation) {
    return IncidentRepository.Companion.getInstance().onDeclineIncident(incidentId, continuation);
  }

}
