/*
 * Takes no params and calls loadUnloadPoint on the BidRepository companion instance, returning its
 * String-typed result as is.
 */
package app.remote.calls;

import kotlin.coroutines.Continuation;
import repository.BidRepository;
import util.either.BaseResultNoneParamsUseCase;

public final class FinishLoadingUnloadingInteractor
    extends BaseResultNoneParamsUseCase<String> {

  @Override
  public Object doWork(Continuation continuation) {
    return BidRepository.Companion.getInstance().loadUnloadPoint(continuation);
  }
}
