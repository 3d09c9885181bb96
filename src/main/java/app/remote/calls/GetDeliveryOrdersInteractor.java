/*
 * Loads delivery orders: the params go to onGetOrders, and the Either result carries a
 * DtoListResponse of DtoOrder.
 */
package app.remote.calls;

import ru.ixdavia.lidertrans.data.models.DtoListResponse;
import ru.ixdavia.lidertrans.data.models.DtoOrder;
import ru.ixdavia.lidertrans.domain.params.GetDeliveryOrdersParam;
import kotlin.coroutines.Continuation;
import repository.DeliveryRepository;
import util.either.BaseResultUseCase;
import util.either.Either;

/** get delivery orders list. */
public final class GetDeliveryOrdersInteractor
    extends BaseResultUseCase<DtoListResponse<DtoOrder>, GetDeliveryOrdersParam> {

  @Override
  public Object doWork(
      GetDeliveryOrdersParam getDeliveryOrdersParam,
      Continuation<? super Either<String, DtoListResponse<DtoOrder>>> continuation) {
    // A fresh DeliveryRepository is built per call, as in the order start, complete, cancel and
    // recipient calls.
    return new DeliveryRepository()
        .onGetOrders(getDeliveryOrdersParam, continuation);
  }
}
