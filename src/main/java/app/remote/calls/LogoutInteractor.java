/*
 * Logs out through the AuthRepository companion instance; the continuation expects a plain String,
 * with no Either around it.
 */
package app.remote.calls;

import kotlin.coroutines.Continuation;
import repository.AuthRepository;
import util.either.BaseTypeNoneParamsUseCase;

public final class LogoutInteractor extends BaseTypeNoneParamsUseCase<String> {
  @Override
  public Object doWork(Continuation<? super String> continuation) {
    return AuthRepository.Companion.getInstance().onLogout(continuation);
  }
}
