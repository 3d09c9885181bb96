/*
 * Creates a driver holiday request: the model goes to a HolidayRepository built for this call, and
 * its createHolidayRequest result, an Either with a Boolean right side, is returned unchanged.
 */
package app.remote.calls;

import ru.ixdavia.lidertrans.data.network.dto.DriverHolidayRequestModel;
import kotlin.coroutines.Continuation;
import repository.HolidayRepository;
import util.either.BaseResultUseCase;
import util.either.Either;

public final class CreateHolidayRequestInteractor
    extends BaseResultUseCase<Boolean, DriverHolidayRequestModel> {

  @Override
  public Object doWork(
      DriverHolidayRequestModel driverHolidayRequestModel,
      Continuation<? super Either<String, Boolean>> continuation) {
    return new HolidayRepository()
        .createHolidayRequest(driverHolidayRequestModel, continuation);
  }
}
