/*
 * Loads map objects via the MapRepository companion instance; the result is a plain Boolean, not
 * wrapped in Either.
 */
package app.remote.calls;

import kotlin.coroutines.Continuation;
import repository.MapRepository;
import util.either.BaseTypeNoneParamsUseCase;

public final class LoadMapObjectsInteractor
    extends BaseTypeNoneParamsUseCase<Boolean> {

  @Override
  public Object doWork(Continuation<? super Boolean> continuation) {
    return MapRepository.Companion.getInstance().onLoadMapObjects(continuation);
  }
}
