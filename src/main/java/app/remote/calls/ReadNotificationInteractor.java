/*
 * Marks one notification read by its Long id through the NotificationRepository companion
 * instance, returning an Either whose right side is a String.
 */
package app.remote.calls;

import kotlin.coroutines.Continuation;
import repository.NotificationRepository;
import util.either.BaseResultUseCase;
import util.either.Either;

public final class ReadNotificationInteractor extends BaseResultUseCase<String, Long> {
  @Override
  public Object doWork(Long id, Continuation<? super Either<String, String>> continuation) {
    return NotificationRepository.Companion.getInstance().onReadNotification(id, continuation);
  }
}
