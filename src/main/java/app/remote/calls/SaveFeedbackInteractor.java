/*
 * Saves a new feedback from the params through the FeedbackRepository companion instance; like the
 * message-send and close calls, the result is a plain String rather than an Either.
 */
package app.remote.calls;

import ru.ixdavia.lidertrans.domain.params.SaveFeedbackParams;
import kotlin.coroutines.Continuation;
import repository.FeedbackRepository;
import util.either.BaseTypeUseCase;

/**
 * save information about new feedback message.
 */
public final class SaveFeedbackInteractor extends BaseTypeUseCase<String, SaveFeedbackParams> {
  @Override
  public Object doWork(SaveFeedbackParams saveFeedbackParams,
      Continuation<? super String> continuation) {
    return FeedbackRepository.Companion.getInstance()
        .onSaveFeedback(saveFeedbackParams, continuation);
  }
}
