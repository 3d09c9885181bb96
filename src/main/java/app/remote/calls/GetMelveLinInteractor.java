package app.remote.calls;

import ru.ixdavia.lidertrans.data.models.MelveLinModel;
import kotlin.coroutines.Continuation;
import repository.StatisticsRepository;
import util.either.BaseResultUseCase;
import util.either.Either;

/** load specific driver sheet. */
public final class GetMelveLinInteractor
    extends BaseResultUseCase<MelveLinModel, String> {
  @Override
  public Object doWork(String param,
      Continuation<? super Either<String, MelveLinModel>> continuation) {
    // The sheet is chosen by its date, a String passed as it is to the StatisticsRepository holder
    // instance.
    return StatisticsRepository.Companion.getInstance().onGetMelveLin(param, continuation);
  }
}
