package app.remote.calls;

import ru.ixdavia.lidertrans.domain.params.LoginParams;
import kotlin.coroutines.Continuation;
import repository.AuthRepository;
import util.either.BaseResultUseCase;
import util.either.Either;

/**
 * Logs in with the params and yields a Boolean; TwoFactorLoginInteractor takes the same params type.
 */
public final class LoginInteractor
    extends BaseResultUseCase<Boolean, LoginParams> {
  @Override
  public Object doWork(LoginParams loginParams,
      Continuation<? super Either<String, Boolean>> continuation) {
    return AuthRepository.Companion.getInstance().onLogin(loginParams, continuation);
  }
}
