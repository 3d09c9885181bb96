/*
 * Fetches the current route as a list of Double lists from the MapRepository companion instance,
 * taking no params.
 */
package app.remote.calls;

import java.util.List;
import kotlin.coroutines.Continuation;
import repository.MapRepository;
import util.either.BaseResultNoneParamsUseCase;

public final class GetCurrentRouteForYandexInteractor extends BaseResultNoneParamsUseCase<List<List<Double>>> {
  @Override
  public Object doWork(Continuation continuation) {
    return MapRepository.Companion.getInstance().onGetCurrentRouteForYandex(continuation);
  }
}
