/*
 * Reads the column settings with no input from a HolidayRepository built per call, returning the
 * ColumnSettingModel result as the repository gives it.
 */
package app.remote.calls;

import ru.ixdavia.lidertrans.data.network.dto.ColumnSettingModel;
import kotlin.coroutines.Continuation;
import repository.HolidayRepository;
import util.either.BaseResultNoneParamsUseCase;

public final class GetColumnSettingsInteractor
    extends BaseResultNoneParamsUseCase<ColumnSettingModel> {
  @Override
  public Object doWork(Continuation continuation) {
    return new HolidayRepository().getColumnSettings(continuation);
  }
}
