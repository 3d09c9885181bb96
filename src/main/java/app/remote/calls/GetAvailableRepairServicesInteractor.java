/*
 * Loads the repair services available for a repair request by unpacking the param object into a
 * call on a new RepairRepository.
 */
package app.remote.calls;

import java.util.List;

import ru.ixdavia.lidertrans.data.models.TiRepairModel;
import ru.ixdavia.lidertrans.domain.params.GetAvailableRepairServicesParam;
import kotlin.coroutines.Continuation;
import repository.RepairRepository;
import util.either.BaseResultUseCase;
import util.either.Either;

/** get available services to send a repair request. */
public final class GetAvailableRepairServicesInteractor
    extends BaseResultUseCase<List<TiRepairModel>, GetAvailableRepairServicesParam> {

  @Override
  public Object doWork(
      GetAvailableRepairServicesParam getAvailableRepairServicesParam,
      Continuation continuation) {

    // The first argument is always null; reason and route filter come from the param, in that
    // order, and the param must not be null since its getters are called.
    return new RepairRepository()
        .onGetAvailableRepairServices(null,
            getAvailableRepairServicesParam.getDriverRepairRequestReason(),
            getAvailableRepairServicesParam.getFilterByRoute(),
            continuation);
  }
}
