/*
 * Fetches a String array of dates from the StatisticsRepository companion instance; it takes no
 * params.
 */
package app.remote.calls;

import kotlin.coroutines.Continuation;
import repository.StatisticsRepository;
import util.either.BaseResultNoneParamsUseCase;

public final class GetMelveLinDatesInteractor
    extends BaseResultNoneParamsUseCase<String[]> {

  @Override
  public Object doWork(Continuation continuation) {
    return StatisticsRepository.Companion.getInstance().onGetMelveLinDates(continuation);
  }
}
