/*
 * Marks an order complete by passing its params to a new DeliveryRepository, in the same way as
 * the start, cancel and recipient-not-arrived calls.
 */
package app.remote.calls;

import ru.ixdavia.lidertrans.domain.params.OrderActionParams;
import kotlin.coroutines.Continuation;
import repository.DeliveryRepository;
import util.either.BaseResultUseCase;
import util.either.Either;

public final class CompleteOrderInteractor extends BaseResultUseCase<Object, OrderActionParams> {
  @Override
  public Object doWork(OrderActionParams orderActionParams,
      Continuation continuation) {
    return new DeliveryRepository().onCompleteOrder(orderActionParams, continuation);
  }
}
