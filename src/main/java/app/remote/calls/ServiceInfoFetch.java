package app.remote.calls;

import kotlin.coroutines.Continuation;
import repository.RepairRepository;
import util.either.BaseResultNoneParamsUseCase;

/**
 * Loads repairs from a new RepairRepository; takes no parameters.
 */
public final class ServiceInfoFetch
    extends BaseResultNoneParamsUseCase {

  @Override
  public Object doWork(Continuation continuation) {
    return new RepairRepository().onGetRepairs(continuation);
  }
}
