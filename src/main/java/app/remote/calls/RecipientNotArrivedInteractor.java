/*
 * Reports that the recipient did not arrive for an order, passing the params to a new
 * DeliveryRepository like the other order actions.
 */
package app.remote.calls;

import ru.ixdavia.lidertrans.domain.params.OrderActionParams;
import kotlin.coroutines.Continuation;
import repository.DeliveryRepository;
import util.either.BaseResultUseCase;
import util.either.Either;

public final class RecipientNotArrivedInteractor extends BaseResultUseCase<Object, OrderActionParams> {
  @Override
  public Object doWork(OrderActionParams orderActionParams,
      Continuation continuation) {
    return new DeliveryRepository().onRecipientNotArrived(orderActionParams, continuation);
  }
}
