/*
 * Loads, with no params, the themes offered for a new feedback, as a list of DtoFeedbackThemeList,
 * from the FeedbackRepository companion instance used by the other feedback calls.
 */
package app.remote.calls;

import java.util.List;
import ru.ixdavia.lidertrans.data.models.DtoFeedbackThemeList;
import kotlin.coroutines.Continuation;
import repository.FeedbackRepository;
import util.either.BaseResultNoneParamsUseCase;

/**
 * get list of themes for new feedback message.
 */
public final class GetFeedbackThemesInteractor extends BaseResultNoneParamsUseCase<List<DtoFeedbackThemeList>> {
  @Override
  public Object doWork(Continuation continuation) {
    return FeedbackRepository.Companion.getInstance().onGetThemes(continuation);
  }
}
