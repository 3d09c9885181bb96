package app.remote.calls;

import kotlin.coroutines.Continuation;
import repository.MapRepository;
import util.either.BaseResultNoneParamsUseCase;

/**
 * Gets the current route for Yandex from the lazy MapRepository companion instance.
 */
public final class ReferenceFetch extends BaseResultNoneParamsUseCase {
  @Override
  public Object doWork(Continuation continuation) {
    return MapRepository.Companion.getLazy().onGetCurrentRouteForYandex(continuation);
  }
}
