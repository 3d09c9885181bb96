/*
 * Loads detailed statistics for the request data through the StatisticsRepository companion
 * instance, yielding an Either whose right side is a DetailedStatistic.
 */
package app.remote.calls;

import ru.ixdavia.lidertrans.data.models.DetailedStatistic;
import ru.ixdavia.lidertrans.data.network.dto.StatisticRequestData;
import kotlin.coroutines.Continuation;
import repository.StatisticsRepository;
import util.either.BaseResultUseCase;
import util.either.Either;

/** Loads statistics information. */
public final class GetDetailedStatisticsInteractor
    extends BaseResultUseCase<DetailedStatistic, StatisticRequestData> {

  @Override
  public Object doWork(
      StatisticRequestData data,
      Continuation<? super Either<String, DetailedStatistic>> continuation) {
    // The request data is passed on untouched; this class does no checking of it.
    return StatisticsRepository.Companion.getInstance()
        .onGetDetailedStatistics(data, continuation);
  }
}
