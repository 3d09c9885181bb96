/*
 * Starts loading or unloading with no params via the BidRepository companion instance;
 * FinishLoadingUnloadingInteractor calls loadUnloadPoint on the same source instead.
 */
package app.remote.calls;

import kotlin.coroutines.Continuation;
import repository.BidRepository;
import util.either.BaseResultNoneParamsUseCase;

public final class StartLoadingUnloadingInteractor
    extends BaseResultNoneParamsUseCase<String> {

  @Override
  public Object doWork(Continuation continuation) {
    return BidRepository.Companion.getInstance().startLoadingUnloading(continuation);
  }
}
