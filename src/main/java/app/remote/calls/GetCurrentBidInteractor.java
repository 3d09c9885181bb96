package app.remote.calls;

import ru.ixdavia.lidertrans.domain.params.GetCurrentBidResult;
import kotlin.coroutines.Continuation;
import repository.BidRepository;
import util.either.BaseResultUseCase;
import util.either.Either;

/** gets current bid by given {@link Boolean}. */
public final class GetCurrentBidInteractor
    extends BaseResultUseCase<GetCurrentBidResult, Boolean> {

  @Override
  public Object doWork(Boolean isNavigationClick,
      Continuation<? super Either<String, GetCurrentBidResult>> continuation) {
    // The Boolean is passed on as isNavigationClick to getCurrentBid on the lazy BidRepository
    // companion instance.
    return BidRepository.Companion.getInstance().getCurrentBid(isNavigationClick, continuation);
  }
}
