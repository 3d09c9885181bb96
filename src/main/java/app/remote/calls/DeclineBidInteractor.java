package app.remote.calls;

import kotlin.coroutines.Continuation;
import repository.BidRepository;
import util.either.BaseResultUseCase;
import util.either.Either;

/**
 * Declines the current bid with the given comment, which goes to the server as the request body.
 */
public final class DeclineBidInteractor extends BaseResultUseCase<String, String> {
  @Override
  public Object doWork(String comment, Continuation<? super Either<String, String>> continuation) {
    return BidRepository.Companion.getInstance().declineBid(comment, continuation);
  }
}
