/*
 * Fetches map objects as a GetMapObjectsResult from the MapRepository companion instance, with no
 * params; LoadMapObjectsInteractor calls a different method on it.
 */
package app.remote.calls;

import ru.ixdavia.lidertrans.domain.params.GetMapObjectsResult;
import kotlin.coroutines.Continuation;
import repository.MapRepository;
import util.either.BaseResultNoneParamsUseCase;

public final class GetMapObjectsInteractor
    extends BaseResultNoneParamsUseCase<GetMapObjectsResult> {

  @Override
  public Object doWork(Continuation continuation) {
    return MapRepository.Companion.getInstance().getMapObjects(continuation);
  }
}
