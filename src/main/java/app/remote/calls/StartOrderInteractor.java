/*
 * Starts an order by passing its params to a new DeliveryRepository; the raw continuation leaves
 * the Object result untyped, as in the complete and cancel calls.
 */
package app.remote.calls;

import ru.ixdavia.lidertrans.domain.params.OrderActionParams;
import kotlin.coroutines.Continuation;
import repository.DeliveryRepository;
import util.either.BaseResultUseCase;
import util.either.Either;

public final class StartOrderInteractor extends BaseResultUseCase<Object, OrderActionParams> {
  @Override
  public Object doWork(OrderActionParams orderActionParams,
      Continuation continuation) {
    return new DeliveryRepository().onStartOrder(orderActionParams, continuation);
  }
}
