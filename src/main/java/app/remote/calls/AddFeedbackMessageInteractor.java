package app.remote.calls;

import ru.ixdavia.lidertrans.domain.params.AddFeedbackMessage;
import kotlin.coroutines.Continuation;
import repository.FeedbackRepository;
import util.either.BaseTypeUseCase;

/**
 * Sends the given message through onSendMessage; the result is a plain String, not Either.
 */
public final class AddFeedbackMessageInteractor extends BaseTypeUseCase<String, AddFeedbackMessage> {
  @Override
  public Object doWork(AddFeedbackMessage addFeedbackMessage,
      Continuation<? super String> continuation) {
    return FeedbackRepository.Companion.getInstance()
        .onSendMessage(addFeedbackMessage, continuation);
  }
}
