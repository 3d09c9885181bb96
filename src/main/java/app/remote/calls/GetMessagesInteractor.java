/*
 * Loads a page of notifications by unpacking the params into separate arguments for the
 * NotificationRepository companion instance.
 */
package app.remote.calls;

import ru.ixdavia.lidertrans.data.models.NotificationModel;
import ru.ixdavia.lidertrans.data.network.dto.PaginationList;
import ru.ixdavia.lidertrans.domain.params.GetMessagesParams;
import kotlin.coroutines.Continuation;
import repository.NotificationRepository;
import util.either.BaseResultUseCase;
import util.either.Either;

/** Loads messages. */
public final class GetMessagesInteractor
    extends BaseResultUseCase<PaginationList<NotificationModel>, GetMessagesParams> {

  @Override
  public Object doWork(
      GetMessagesParams getMessagesParams,
      Continuation<? super Either<String, PaginationList<NotificationModel>>> continuation) {
    // Order matters: request data, the general flag, then the from and to dates; the params object
    // must be non-null since each getter is called on it.
    return NotificationRepository.Companion.getInstance()
        .onGetNotifications(getMessagesParams.getRequestData(), getMessagesParams.isGeneral(),
            getMessagesParams.getFromDate(), getMessagesParams.getToDate(), continuation);
  }
}
