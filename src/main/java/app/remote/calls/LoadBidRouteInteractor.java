/*
 * Loads the bid route with no params through the BidRepository companion instance; the declared
 * result type is String.
 */
package app.remote.calls;

import kotlin.coroutines.Continuation;
import repository.BidRepository;
import util.either.BaseResultNoneParamsUseCase;

public final class LoadBidRouteInteractor extends BaseResultNoneParamsUseCase<String> {
  @Override
  public Object doWork(Continuation continuation) {
    return BidRepository.Companion.getInstance().loadBidRoute(continuation);
  }
}
