/*
 * Loads planned refuelings through onLoadPlanFuels on the MapRepository companion instance; the
 * declared result type is Boolean and no params are taken.
 */
package app.remote.calls;

import kotlin.coroutines.Continuation;
import repository.MapRepository;
import util.either.BaseResultNoneParamsUseCase;

public final class LoadPlanRefuelingInteractor extends BaseResultNoneParamsUseCase<Boolean> {
  @Override
  public Object doWork(Continuation continuation) {
    return MapRepository.Companion.getInstance().onLoadPlanFuels(continuation);
  }
}
