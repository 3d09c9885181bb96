/*
 * Fetches the act with no input through the ActsRepository companion instance; the declared result
 * type is GetActResultParams.
 */
package app.remote.calls;

import ru.ixdavia.lidertrans.domain.params.GetActResultParams;
import kotlin.coroutines.Continuation;
import repository.ActsRepository;
import util.either.BaseResultNoneParamsUseCase;

public final class GetActInteractor extends BaseResultNoneParamsUseCase<GetActResultParams> {
  @Override
  public Object doWork(Continuation continuation) {
    return ActsRepository.Companion.getInstance().onGetAct(continuation);
  }
}
