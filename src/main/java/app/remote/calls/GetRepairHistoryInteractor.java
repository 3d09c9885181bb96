/*
 * Use case with no input whose list of RepairRequestHistoryModel is the same type
 * HistoryView.showRepairs displays.
 */
package app.remote.calls;

import java.util.List;
import ru.ixdavia.lidertrans.data.models.RepairRequestHistoryModel;
import kotlin.coroutines.Continuation;
import repository.RepairRepository;
import util.either.BaseResultNoneParamsUseCase;

/**
 * Loads repairs from a new RepairRepository; takes no parameters.
 */
public final class GetRepairHistoryInteractor
    extends BaseResultNoneParamsUseCase<List<RepairRequestHistoryModel>> {

  @Override
  public Object doWork(Continuation continuation) {
    // The repository's value is returned as is, so it may be the coroutine suspension marker
    // rather than the list.
    return new RepairRepository().onGetRepairs(continuation);
  }
}
