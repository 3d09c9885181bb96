package app.remote.calls;

import ru.ixdavia.lidertrans.domain.params.ValidFuelMotohours;
import kotlin.coroutines.Continuation;
import repository.VehicleRepository;
import util.either.BaseTypeUseCase;

/**
 * Stores the given fuel and motohours readings; the result is a plain String with no Either wrapper.
 */
public final class StoreFuelMotohoursInteractor
    extends BaseTypeUseCase<String, ValidFuelMotohours> {

  @Override
  public Object doWork(
      ValidFuelMotohours validFuelMotohours,
      Continuation<? super String> continuation) {
    return VehicleRepository.Companion.getInstance()
        .storeFuelMotohours(validFuelMotohours, continuation);
  }
}
