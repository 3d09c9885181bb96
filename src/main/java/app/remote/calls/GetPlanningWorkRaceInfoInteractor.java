/*
 * Loads race planning info for the map as a PlanningWorkRace from the MapRepository companion
 * instance, the same instance source as the route and map-object calls.
 */
package app.remote.calls;

import ru.ixdavia.lidertrans.data.network.dto.PlanningWorkRace;
import kotlin.coroutines.Continuation;
import repository.MapRepository;
import util.either.BaseResultNoneParamsUseCase;

/** load information about race for map. */
public final class GetPlanningWorkRaceInfoInteractor
    extends BaseResultNoneParamsUseCase<PlanningWorkRace> {

  @Override
  public Object doWork(Continuation continuation) {
    return MapRepository.Companion.getInstance().onGetPlanningWorkRaceInfo(continuation);
  }
}
