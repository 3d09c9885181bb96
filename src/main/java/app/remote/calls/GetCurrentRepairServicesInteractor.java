/*
 * Lists the repair services tied to active repair requests, as RepairMapObject items, by calling a
 * RepairRepository created afresh for each call with no params.
 */
package app.remote.calls;

import java.util.List;
import ru.ixdavia.lidertrans.data.models.RepairMapObject;
import kotlin.coroutines.Continuation;
import repository.RepairRepository;
import util.either.BaseResultNoneParamsUseCase;

public final class GetCurrentRepairServicesInteractor
    extends BaseResultNoneParamsUseCase<List<RepairMapObject>> {

  @Override
  public Object doWork(Continuation continuation) {
    return new RepairRepository().onGetCurrentRepairServicesForActiveRequests(continuation);
  }
}
