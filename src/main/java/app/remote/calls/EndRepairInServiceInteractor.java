package app.remote.calls;

import ru.ixdavia.lidertrans.data.network.dto.RepairServiceCheckModel;
import kotlin.coroutines.Continuation;
import repository.RepairRepository;
import util.either.BaseResultUseCase;
import util.either.Either;

/** sends information that driver has ended with service. */
public final class EndRepairInServiceInteractor
    extends BaseResultUseCase<String, RepairServiceCheckModel> {
  @Override
  public Object doWork(
      RepairServiceCheckModel repairServiceCheckModel,
      Continuation<? super Either<String, String>> continuation) {
    // Pairs with ArrivedInServiceInteractor: same model type, but this reports the end of repair; uses
    // a new RepairRepository per call.
    return new RepairRepository()
        .onEndRepairInService(repairServiceCheckModel, continuation);
  }
}
