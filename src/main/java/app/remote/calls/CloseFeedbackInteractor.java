/*
 * Closes one feedback by its id through the FeedbackRepository companion instance; the result is a
 * plain String, not wrapped in Either.
 */
package app.remote.calls;

import kotlin.coroutines.Continuation;
import repository.FeedbackRepository;
import util.either.BaseTypeUseCase;

/** closes specific feedback by given id. */
public final class CloseFeedbackInteractor extends BaseTypeUseCase<String, Long> {
  @Override
  public Object doWork(Long feedbackId, Continuation<? super String> continuation) {
    return FeedbackRepository.Companion.getInstance().onClose(feedbackId, continuation);
  }
}
