/*
 * Loads a list of feedback entries for the given table-load params via the FeedbackRepository
 * companion instance.
 */
package app.remote.calls;

import ru.ixdavia.lidertrans.data.models.CommonResponseWithLoadParams;
import ru.ixdavia.lidertrans.data.models.DtoDataTableLoadParams;
import ru.ixdavia.lidertrans.data.models.DtoFeedbackList;
import kotlin.coroutines.Continuation;
import repository.FeedbackRepository;
import util.either.BaseResultUseCase;
import util.either.Either;

/**
 * gets information to get list of feedback messages {@link DtoDataTableLoadParams}.
 */
public final class GetFeedbackListInteractor
    extends BaseResultUseCase<CommonResponseWithLoadParams<DtoFeedbackList>,
    DtoDataTableLoadParams> {
  @Override
  public Object doWork(DtoDataTableLoadParams loadParams,
      Continuation<? super Either<String, CommonResponseWithLoadParams<DtoFeedbackList>>> continuation) {
    // The load params are handed on unchanged; the result is an Either whose right side wraps
    // DtoFeedbackList in CommonResponseWithLoadParams.
    return FeedbackRepository.Companion.getInstance().onGetFeedbacks(loadParams, continuation);
  }
}
