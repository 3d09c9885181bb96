/*
 * Same shape as TakeBidInteractor, but calls takePartnerBid on the BidRepository companion
 * instance with the Long param.
 */
package app.remote.calls;

import kotlin.coroutines.Continuation;
import repository.BidRepository;
import util.either.BaseResultUseCase;
import util.either.Either;

public final class TakePartnerBidInteractor extends BaseResultUseCase<String, Long> {
  @Override
  public Object doWork(Long param, Continuation<? super Either<String, String>> continuation) {
    return BidRepository.Companion.getInstance().takePartnerBid(param, continuation);
  }
}
