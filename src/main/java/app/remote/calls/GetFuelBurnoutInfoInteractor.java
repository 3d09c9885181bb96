package app.remote.calls;

import ru.ixdavia.lidertrans.data.models.DtoFuelBurnoutInfo;
import kotlin.coroutines.Continuation;
import repository.VehicleRepository;
import util.either.BaseResultUseCase;
import util.either.Either;

/**
 * gets fuel burnout data.
 */
public final class GetFuelBurnoutInfoInteractor
    extends BaseResultUseCase<DtoFuelBurnoutInfo, Long> {
  @Override
  public Object doWork(Long burnoutId,
      Continuation<? super Either<String, DtoFuelBurnoutInfo>> continuation) {
    // Burnout data is looked up by burnout id, passed as it is to the VehicleRepository companion
    // instance.
    return VehicleRepository.Companion.getInstance().onLoadFuelBurnoutInfo(burnoutId, continuation);
  }
}
