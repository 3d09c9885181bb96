/*
 * Loads a DataForCreationRepairRequest without params through a RepairRepository built per call,
 * the same way the other repair calls in this package get their repository.
 */
package app.remote.calls;

import ru.ixdavia.lidertrans.data.models.DataForCreationRepairRequest;
import kotlin.coroutines.Continuation;
import repository.RepairRepository;
import util.either.BaseResultNoneParamsUseCase;

/** get data needs to create repair request. */
public final class GetDataForCreationRepairInteractor
    extends BaseResultNoneParamsUseCase<DataForCreationRepairRequest> {

  @Override
  public Object doWork(Continuation continuation) {
    return new RepairRepository().onGetDataForCreationRepair(continuation);
  }
}
