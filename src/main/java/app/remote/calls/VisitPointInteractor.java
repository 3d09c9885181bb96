/*
 * Marks a point visited by calling visitPoint on the BidRepository companion instance, with no
 * params and a String result type.
 */
package app.remote.calls;

import kotlin.coroutines.Continuation;
import repository.BidRepository;
import util.either.BaseResultNoneParamsUseCase;

public final class VisitPointInteractor
    extends BaseResultNoneParamsUseCase<String> {

  @Override
  public Object doWork(Continuation continuation) {
    return BidRepository.Companion.getInstance().visitPoint(continuation);
  }
}
