package app.remote.calls;

import kotlin.coroutines.Continuation;
import repository.BidRepository;
import util.either.BaseResultUseCase;
import util.either.Either;

/**
 * Declines a bid by a String id, while takeBid in TakeBidInteractor takes a Long.
 */
public final class DeclineBidInteractor extends BaseResultUseCase<String, String> {
  @Override
  public Object doWork(String id, Continuation<? super Either<String, String>> continuation) {
    return BidRepository.Companion.getInstance().declineBid(id, continuation);
  }
}
