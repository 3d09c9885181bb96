package app.remote.calls;

import ru.ixdavia.lidertrans.data.network.dto.RepairServiceCheckModel;
import kotlin.coroutines.Continuation;
import repository.RepairRepository;
import util.either.BaseResultUseCase;
import util.either.Either;

/** sends information that driver arrived to service. */
public final class ArrivedInServiceInteractor
    extends BaseResultUseCase<String, RepairServiceCheckModel> {
  @Override
  public Object doWork(
      RepairServiceCheckModel repairServiceCheckModel,
      Continuation<? super Either<String, String>> continuation) {
    // Same model type as EndRepairInServiceInteractor, but this reports arrival, not the end of
    // repair; a new RepairRepository per call.
    return new RepairRepository()
        .onArrivedInService(repairServiceCheckModel, continuation);
  }
}
