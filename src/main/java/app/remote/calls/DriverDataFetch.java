package app.remote.calls;

import kotlin.coroutines.Continuation;
import repository.BidRepository;
import util.either.BaseResultNoneParamsUseCase;

/**
 * Takes no parameters; asks the lazy BidRepository companion instance for the next bid.
 */
public final class DriverDataFetch extends BaseResultNoneParamsUseCase {

  @Override
  public Object doWork(Continuation continuation) {
    return BidRepository.Companion.getLazyInstance().getNextBid(continuation);
  }
}
