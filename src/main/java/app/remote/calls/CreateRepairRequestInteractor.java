/*
 * Creates a repair request by passing the model to a RepairRepository constructed per call, not to
 * a companion instance as the incident calls do; the Either result comes back as is.
 */
package app.remote.calls;

import ru.ixdavia.lidertrans.data.network.dto.RepairRequestCreateModel;
import kotlin.coroutines.Continuation;
import repository.RepairRepository;
import util.either.BaseResultUseCase;
import util.either.Either;

/** creates repair request. */
public final class CreateRepairRequestInteractor
    extends BaseResultUseCase<String, RepairRequestCreateModel> {
  @Override
  public Object doWork(RepairRequestCreateModel repairRequestCreateModel,
      Continuation<? super Either<String, String>> continuation) {
    return new RepairRepository()
        .onCreateRepairRequest(repairRequestCreateModel, continuation);
  }
}
