/*
 * Calls onSortingMapObjectsByRoute on the MapRepository companion instance with no params; the
 * result is a plain Boolean, not an Either.
 */
package app.remote.calls;

import kotlin.coroutines.Continuation;
import repository.MapRepository;
import util.either.BaseTypeNoneParamsUseCase;

public final class MarkMapObjectsInRouteInteractor
    extends BaseTypeNoneParamsUseCase<Boolean> {
  @Override
  public Object doWork(Continuation<? super Boolean> continuation) {
    return MapRepository.Companion.getInstance().onSortingMapObjectsByRoute(continuation);
  }
}
