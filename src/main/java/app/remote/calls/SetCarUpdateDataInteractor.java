/*
 * Updates car data by passing the params to onSetCarUpdateData on the VehicleRepository companion
 * instance, which the fuel calls also use; the Either result has a String right side.
 */
package app.remote.calls;

import ru.ixdavia.lidertrans.domain.params.SetCarUpdateDataParams;
import kotlin.coroutines.Continuation;
import repository.VehicleRepository;
import util.either.BaseResultUseCase;
import util.either.Either;

/** use case to update car data. */
public final class SetCarUpdateDataInteractor
    extends BaseResultUseCase<String, SetCarUpdateDataParams> {

  @Override
  public Object doWork(
      SetCarUpdateDataParams carUpdateParams,
      Continuation<? super Either<String, String>> continuation) {
    return VehicleRepository.Companion.getInstance()
        .onSetCarUpdateData(carUpdateParams, continuation);
  }
}
