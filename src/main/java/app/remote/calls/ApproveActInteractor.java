/*
 * Approves an act: the params go to the ActsRepository instance from its companion's getInstance,
 * and that call's result, an Either whose right side is a String, comes back unchanged.
 */
package app.remote.calls;

import ru.ixdavia.lidertrans.domain.params.ApproveActParams;
import kotlin.coroutines.Continuation;
import repository.ActsRepository;
import util.either.BaseResultUseCase;
import util.either.Either;

/** makes approve to the act. */
public final class ApproveActInteractor
    extends BaseResultUseCase<String, ApproveActParams> {
  @Override
  public Object doWork(
      ApproveActParams approveActParams,
      Continuation<? super Either<String, String>> continuation) {
    return ActsRepository.Companion.getInstance()
        .onApproveAct(approveActParams, continuation);
  }
}
