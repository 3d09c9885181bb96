/*
 * Fetches the route line and camera update in one GetRouteLineAndCameraResult from the
 * MapRepository companion instance, taking no params and returning the call's result unchanged.
 */
package app.remote.calls;

import ru.ixdavia.lidertrans.domain.params.GetRouteLineAndCameraResult;
import kotlin.coroutines.Continuation;
import repository.MapRepository;
import util.either.BaseResultNoneParamsUseCase;

public final class GetRouteLineAndCameraInteractor extends BaseResultNoneParamsUseCase<GetRouteLineAndCameraResult> {

  @Override
  public Object doWork(Continuation continuation) {
    return MapRepository.Companion.getInstance().onGetRouteLineAndCameraUpdate(continuation);
  }
}
