/*
 * Takes the bid with the given Long id through the BidRepository companion instance and returns an
 * Either whose right side is a String.
 */
package app.remote.calls;

import kotlin.coroutines.Continuation;
import repository.BidRepository;
import util.either.BaseResultUseCase;
import util.either.Either;

public final class TakeBidInteractor extends BaseResultUseCase<String, Long> {
  @Override
  public Object doWork(Long param, Continuation<? super Either<String, String>> continuation) {
    return BidRepository.Companion.getInstance().takeBid(param, continuation);
  }
}
