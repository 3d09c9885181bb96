/*
 * Reads the most recent holiday request as a LastHolidayRequestModel, using a HolidayRepository
 * built per call just as the holiday creation and column settings calls do.
 */
package app.remote.calls;

import ru.ixdavia.lidertrans.data.network.dto.LastHolidayRequestModel;
import kotlin.coroutines.Continuation;
import repository.HolidayRepository;
import util.either.BaseResultNoneParamsUseCase;

/** get last holiday request data model. */
public final class GetLastHolidayRequestInteractor
    extends BaseResultNoneParamsUseCase<LastHolidayRequestModel> {

  @Override
  public Object doWork(Continuation continuation) {
    return new HolidayRepository().getLastHolidayRequest(continuation);
  }
}
