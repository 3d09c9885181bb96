/*
 * Loads the messages of one feedback by its id from the FeedbackRepository companion instance.
 */
package app.remote.calls;

import java.util.List;

import ru.ixdavia.lidertrans.data.models.DtoFeedbackMessageList;
import kotlin.coroutines.Continuation;
import repository.FeedbackRepository;
import util.either.BaseResultUseCase;
import util.either.Either;

/**
 * get list of messages.
 */
public final class GetFeedbackMessagesInteractor
    extends BaseResultUseCase<List<DtoFeedbackMessageList>, Long> {
  /**
   * The continuation is raw, so the list-of-DtoFeedbackMessageList result is not typed at this
   * call.
   */
  @Override
  public Object doWork(Long feedbackId,
      Continuation continuation) {
    return FeedbackRepository.Companion.getInstance().onGetMessages(feedbackId, continuation);
  }
}
