package app.remote.calls;

import ru.ixdavia.lidertrans.domain.params.LoginParams;
import kotlin.coroutines.Continuation;
import repository.AuthRepository;
import util.either.BaseResultUseCase;
import util.either.Either;

/**
 * Runs two-factor verification with the login params and yields a String, not the Boolean of
 * LoginInteractor.
 */
public final class TwoFactorLoginInteractor
    extends BaseResultUseCase<String, LoginParams> {

  @Override
  public Object doWork(LoginParams loginParams,
      Continuation<? super Either<String, String>> continuation) {
    return AuthRepository.Companion.getInstance()
        .onTwoFactor(loginParams, continuation);
  }
}
