/*
 * Asks the AuthRepository companion instance to resend the two-factor code; no params are taken
 * and the declared result type is String.
 */
package app.remote.calls;

import kotlin.coroutines.Continuation;
import repository.AuthRepository;
import util.either.BaseResultNoneParamsUseCase;

public final class ResendTwoFactorCodeInteractor
    extends BaseResultNoneParamsUseCase<String> {
  @Override
  public Object doWork(Continuation continuation) {
    return AuthRepository.Companion.getInstance()
        .onResendTwoFactor(continuation);
  }
}
