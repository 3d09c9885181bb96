package app.remote.calls;

import ru.ixdavia.lidertrans.domain.params.ValidFuelMotohours;
import kotlin.coroutines.Continuation;
import repository.VehicleRepository;
import util.either.BaseTypeNoneParamsUseCase;

/**
 * get information about how much fuel driver has.
 */
public final class GetValidFuelMotohoursInteractor
    extends BaseTypeNoneParamsUseCase<ValidFuelMotohours> {

  @Override
  public Object doWork(Continuation<? super ValidFuelMotohours> continuation) {
    // Result is the ValidFuelMotohours value itself, the same type StoreFuelMotohoursInteractor takes
    // as input.
    return VehicleRepository.Companion.getInstance().getValidFuelMotohours(continuation);
  }
}
