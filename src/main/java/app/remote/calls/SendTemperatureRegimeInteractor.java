/*
 * Sends the temperature regime params through the BidRepository companion instance, the same one
 * the bid and loading calls use; the result is an Either with a Boolean right side.
 */
package app.remote.calls;

import ru.ixdavia.lidertrans.domain.params.TempRegimeParams;
import kotlin.coroutines.Continuation;
import repository.BidRepository;
import util.either.BaseResultUseCase;
import util.either.Either;

/** send temp regime. */
public final class SendTemperatureRegimeInteractor
    extends BaseResultUseCase<Boolean, TempRegimeParams> {

  @Override
  public Object doWork(
      TempRegimeParams tempRegimeParams,
      Continuation<? super Either<String, Boolean>> continuation) {
    return BidRepository.Companion.getInstance()
        .sendTemperatureRegime(tempRegimeParams, continuation);
  }
}
