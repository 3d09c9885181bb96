/*
 * Fetches contact data by calling getCallInfo on the BidRepository companion instance; the
 * declared result type is GetContactsResponse, and no params are taken.
 */
package app.remote.calls;

import ru.ixdavia.lidertrans.data.network.dto.GetContactsResponse;
import kotlin.coroutines.Continuation;
import repository.BidRepository;
import util.either.BaseResultNoneParamsUseCase;

public final class GetContactsInteractor
    extends BaseResultNoneParamsUseCase<GetContactsResponse> {
  @Override
  public Object doWork(Continuation continuation) {
    return BidRepository.Companion.getInstance().getCallInfo(continuation);
  }
}
