/*
 * Fetches the next bid as a BidModel from the BidRepository companion instance; unlike
 * GetCurrentBidInteractor it takes no flag or other params.
 */
package app.remote.calls;

import ru.ixdavia.lidertrans.data.models.BidModel;
import kotlin.coroutines.Continuation;
import repository.BidRepository;
import util.either.BaseResultNoneParamsUseCase;

public final class GetNextBidInteractor extends BaseResultNoneParamsUseCase<BidModel> {

  @Override
  public Object doWork(Continuation continuation) {
    return BidRepository.Companion.getInstance().getNextBid(continuation);
  }
}
