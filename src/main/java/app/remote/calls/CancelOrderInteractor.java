/*
 * Cancels an order by handing the params to a DeliveryRepository built anew for each call.
 */
package app.remote.calls;

import ru.ixdavia.lidertrans.domain.params.OrderActionParams;
import kotlin.coroutines.Continuation;
import repository.DeliveryRepository;
import util.either.BaseResultUseCase;
import util.either.Either;

/** reject order. */
public final class CancelOrderInteractor extends BaseResultUseCase<Object, OrderActionParams> {
  @Override
  public Object doWork(OrderActionParams orderActionParams,
      Continuation continuation) {
    // The raw continuation is passed on, so the result reaches the caller untyped.
    return new DeliveryRepository().onCancelOrder(orderActionParams, continuation);
  }
}
