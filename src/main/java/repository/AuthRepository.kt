/*
 * Wraps the app's authentication network calls (settings, login with an optional second factor,
 * delivery-service sign-in, push-token registration and logout) and turns each outcome into an
 * Either whose Left holds a user-facing message. Most methods share the "lidertrans_settings"
 * preferences file as state: the login steps write the session cookie, the login and the user
 * identity there, and later calls read them back. A typical order is onLogin, then onTwoFactor
 * when the server asks for it. After that, onSendFcmToken can upload the push token because the
 * cookie is stored. onLoginDelivery needs the stored login and a delivery key, and
 * onSendFcmTokenDelivery needs the delivery token that onLoginDelivery saves.
 */
package repository

import app.api.ApiClient
import app.core.AppHelper
import app.core.FabricLogUtils
import app.core.toParsedResponse
import app.core.toResult
import app.database.DriverDatabaseHolder
import app.network.response.awaitResponse
import app.network.response.awaitResult
import app.storage.DebugLog
import app.storage.NetworkUtils
import app.storage.PrefsHelper
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.ixdavia.lidertrans.App
import ru.ixdavia.lidertrans.data.models.AppSetting
import ru.ixdavia.lidertrans.data.network.dto.DtoDeliverySignIn
import ru.ixdavia.lidertrans.data.network.dto.DtoLogin
import ru.ixdavia.lidertrans.data.network.dto.DtoTwoFactorLogin
import ru.ixdavia.lidertrans.domain.params.LoginParams
import util.either.Either

class AuthRepository {

    /** Fetch application settings from the server and store the timers in preferences. */
    suspend fun onGetAppSettings(): Either<String, AppSetting> {
        // The connectivity flag is checked before any request, so an offline device gets its own
        // message instead of the generic failure text from the catch below.
        if (!NetworkUtils.instance.getNetworkFlag()) return Either.Left("Нет интернет соединения")
        return try {
            val response = ApiClient.apiService.getMobileSettings().awaitResult().toResult()
            when {
                response.isLeft -> Either.Left(response.left)
                else -> {
                    val data = response.right
                    // Success needs both a true status and a non-null payload; a true status with
                    // null data falls to the else branch and yields the server message, or the
                    // fallback text when that message is null.
                    if (data.status && data.data != null) {
                        val setting = data.data!!
                        // Both timer values are saved before Right is returned, so these
                        // preference keys change only after a successful call; a failed call
                        // leaves the earlier values in place.
                        PrefsHelper.put(App.appContext, "lidertrans_settings",
                            "EnterLoadPointTimer",
                            setting.enterLoadPointTimer)
                        PrefsHelper.put(App.appContext, "lidertrans_settings",
                            "GeozoneMinRadius",
                            setting.geozoneMinRadius)
                        Either.Right(setting)
                    } else {
                        Either.Left(data.message ?: "Не удалось соединится с сервером")
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception from the request or from parsing is reduced to one fixed message, and
            // the original cause is dropped.
            Either.Left("Не удалось соединится с сервером")
        }
    }

    /** Fetch delivery authorization key required for later sign-in. */
    suspend fun onGetDeliveryKey(): Either<String, String> {
        if (!NetworkUtils.instance.getNetworkFlag()) return Either.Left("Нет интернет соединения")
        return try {
            val response = ApiClient.apiService.getDeliveryAuthorizeKey().awaitResult().toResult()
            when {
                response.isLeft -> Either.Left(response.left)
                else -> {
                    val dto = response.right
                    // The key is cached so that onLoginDelivery can reuse it without another
                    // request; the same value is also returned to the caller.
                    PrefsHelper.put(App.appContext, "lidertrans_settings",
                        "delivery_auth_key", dto.key)
                    Either.Right(dto.key)
                }
            }
        } catch (e: Exception) {
            Either.Left("Не удалось соединится с сервером")
        }
    }

    /**
     * Authenticate the user using provided credentials.
     *
     * Stores session cookies and user information in preferences on success.
     * Returns `true` if the server requires a two-factor verification,
     * otherwise `false` when the login completed immediately.
     */
    suspend fun onLogin(params: LoginParams): Either<String, Boolean?> {
        if (!NetworkUtils.instance.getNetworkFlag()) return Either.Left("Нет интернет соединения")
        return try {
            val json = DtoLogin(params.login, params.password)
            // The raw response is kept, not just its body, because the session cookie is read from
            // its headers below.
            val response = ApiClient.apiService.loginJson(json).awaitResponse()
            val parsed = response.toParsedResponse()
            when {
                // A null from toParsedResponse is treated as a connection failure.
                parsed == null -> Either.Left("Не удалось соединится с сервером")
                else -> {
                    val data = parsed.data
                    when {
                        data != null && data.success -> {
                            // Store session cookie.
                            val cookie = response.headers()["Set-Cookie"]
                            // The cookie is stored before onSendFcmToken runs, because that method
                            // uploads nothing unless it finds a stored cookie.
                            if (!cookie.isNullOrEmpty()) {
                                PrefsHelper.put(App.appContext, "lidertrans_settings",
                                    "set-cookie", cookie)
                            }
                            val login = params.login
                            PrefsHelper.put(App.appContext, "lidertrans_settings",
                                "user_login", login)
                            // Comparing to false means a null flag is handled like true. For
                            // example, requireTwoFactor = null stores the login but no user id or
                            // name, sends no token and returns Right(null), while false completes
                            // the login and returns Right(false).
                            if (data.requireTwoFactor == false) {
                                PrefsHelper.put(App.appContext, "lidertrans_settings",
                                    "user_id", data.id)
                                PrefsHelper.put(App.appContext, "lidertrans_settings",
                                    "userName", data.userName)
                                onSendFcmToken()
                                FabricLogUtils.sendFcmToken()
                            }
                            Either.Right(data.requireTwoFactor)
                        }
                        // Failure messages are picked in order: the payload's message first, then
                        // the envelope's message, then the fixed fallback.
                        data?.message != null -> Either.Left(data.message)
                        parsed.message != null -> Either.Left(parsed.message)
                        else -> Either.Left("Не удалось соединится с сервером")
                    }
                }
            }
        } catch (e: Exception) {
            Either.Left("Не удалось соединится с сервером")
        }
    }

    /**
     * Sign in to the delivery service using a previously issued key and user login.
     * If a key is missing it will be requested first.
     */
    suspend fun onLoginDelivery(): Either<String, String?> {
        if (!NetworkUtils.instance.getNetworkFlag()) return Either.Left("Нет интернет соединения")
        return try {
            var key: String? = PrefsHelper.getString(App.appContext, "lidertrans_settings",
                "delivery_auth_key")
            // When no key is cached, one is requested; that call repeats the network check and
            // caches the key on success. On failure the key stays empty and the method stops at
            // the next check.
            if (key.isNullOrEmpty()) {
                val res = onGetDeliveryKey()
                if (res.isRight) key = res.right
            }
            val login: String? = PrefsHelper.getString(App.appContext, "lidertrans_settings",
                "user_login")
            // Both the key and the login saved by onLogin must be present, otherwise the method
            // returns a Left before any delivery request is made.
            if (key.isNullOrEmpty() || login.isNullOrEmpty()) return Either.Left("")
            val response = ApiClient.deliveryApiService.login(DtoDeliverySignIn(key, login)).awaitResult().toResult()
            when {
                response.isLeft -> Either.Left(response.left)
                else -> {
                    val dto = response.right
                    // The saved delivery token is what onSendFcmTokenDelivery checks for before it
                    // registers the push token.
                    PrefsHelper.put(App.appContext, "lidertrans_settings",
                        "delivery_token", dto.token)
                    Either.Right(null)
                }
            }
        } catch (e: Exception) {
            Either.Left("Не удалось соединится с сервером")
        }
    }

    /**
     * Clear local user data from the database and settings and
     * delete the current Firebase registration token.
     * Always returns null.
     */
    suspend fun onLogout(): String? {
        return try {
            // Clear local database and settings.
            DriverDatabaseHolder.database.clearAllTables()
            AppHelper.clearSettings()
            // Delete the push registration token.
            withContext(Dispatchers.IO) {
                val apiAvailability = GoogleApiAvailability.getInstance()
                if (apiAvailability.isGooglePlayServicesAvailable(App.appContext) ==
                    ConnectionResult.SUCCESS) {
                    // deleteToken starts an asynchronous Task whose result is not awaited here, so
                    // logout returns without waiting for it to finish.
                    FirebaseMessaging.getInstance().deleteToken()
                }
            }
            null
        } catch (e: Exception) {
            null
        }
    }

    /** Request resending of two-factor authentication code. */
    suspend fun onResendTwoFactor(): Either<String, String?> {
        if (!NetworkUtils.instance.getNetworkFlag()) return Either.Left("Нет интернет соединения")
        return try {
            val response = ApiClient.apiService.resendTwoFactorToken().awaitResponse()
            val parsed = response.toParsedResponse()
            when {
                parsed == null -> Either.Left("Не удалось соединится с сервером")
                else -> {
                    val data = parsed.data
                    when {
                        // Success here is judged by data.status, whereas the login methods check
                        // data.success.
                        data != null && data.status -> Either.Right(null)
                        data?.message != null -> Either.Left(data.message!!)
                        parsed.message != null -> Either.Left(parsed.message)
                        else -> Either.Left("Не удалось соединится с сервером")
                    }
                }
            }
        } catch (e: Exception) {
            Either.Left("Не удалось соединится с сервером")
        }
    }

    /**
     * Request a Firebase Cloud Messaging registration token and upload it
     * when a session cookie is stored.
     */
    suspend fun onSendFcmToken() {
        // Returns silently when the device is offline or Play Services are missing; this method
        // reports nothing to its caller.
        if (!NetworkUtils.instance.getNetworkFlag()) return
        try {
            val apiAvailability = GoogleApiAvailability.getInstance()
            if (apiAvailability.isGooglePlayServicesAvailable(App.appContext) !=
                ConnectionResult.SUCCESS) return
            // The listener runs after this function has returned, so a caller such as onLogin
            // continues before the token is fetched or uploaded.
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                try {
                    // task.result throws when the token request failed; the inner catch swallows
                    // that, so the listener ends quietly.
                    val fcmToken = task.result
                    DebugLog.logDebug("FCM token", fcmToken)
                    val cookie = PrefsHelper.getString(App.appContext, "lidertrans_settings",
                        "set-cookie")
                    // Without a session cookie saved by onLogin or onTwoFactor, the token is
                    // logged but neither stored nor uploaded.
                    if (cookie.isNullOrEmpty()) return@addOnCompleteListener
                    // The upload runs in GlobalScope, so it outlives the caller and is not
                    // cancelled with it. Its result is ignored and its errors are caught here.
                    GlobalScope.launch(Dispatchers.IO) {
                        try {
                            // execute is a blocking Retrofit call, which is why it runs on the IO
                            // dispatcher rather than in the listener's thread.
                            ApiClient.apiService.setGoogleToken(fcmToken).execute()
                        } catch (e: Exception) { }
                    }
                } catch (e: Exception) { }
            }
        } catch (e: Exception) { }
    }

    /** Register FCM token for the delivery backend. */
    suspend fun onSendFcmTokenDelivery(): Either<String, String?> {
        if (!NetworkUtils.instance.getNetworkFlag()) return Either.Left("Нет интернет соединения")
        return try {
            val availability = GoogleApiAvailability.getInstance()
            // Missing Play Services returns the same Left message as a missing delivery token
            // further down.
            if (availability.isGooglePlayServicesAvailable(App.appContext) != ConnectionResult.SUCCESS)
                return Either.Left("Не авторизован")
            // The token comes from the "fcm_token" preference key, not from FirebaseMessaging; a
            // null value ends the call with its own Left.
            val token = PrefsHelper.getString(App.appContext, "lidertrans_settings",
                "fcm_token")
                ?: return Either.Left("Нет токена")
            // Only null counts as missing here, so an empty stored delivery token still passes and
            // the request is sent.
            if (PrefsHelper.getString(App.appContext, "lidertrans_settings",
                    "delivery_token") == null) {
                return Either.Left("Не авторизован")
            }
            val response = ApiClient.deliveryApiService.setFcmToken(token, "android").awaitResult().toResult()
            when {
                response.isLeft -> Either.Left(response.left)
                else -> Either.Right(null)
            }
        } catch (e: Exception) {
            Either.Left("Не удалось соединится с сервером")
        }
    }

    /** Complete two-factor authentication using the previously sent code. */
    suspend fun onTwoFactor(params: LoginParams): Either<String, String?> {
        if (!NetworkUtils.instance.getNetworkFlag()) return Either.Left("Нет интернет соединения")
        return try {
            // Only params.password goes into the request; params.login is not used by this call.
            val json = DtoTwoFactorLogin(params.password)
            val response = ApiClient.apiService.twoFactorLoginJson(json).awaitResponse()
            val parsed = response.toParsedResponse()
            when {
                parsed == null -> Either.Left("Не удалось соединится с сервером")
                else -> {
                    val data = parsed.data
                    when {
                        // Follows the same steps as the no-second-factor branch of onLogin, except
                        // the login is not written again, because onLogin already saved it before
                        // returning.
                        data != null && data.success -> {
                            val cookie = response.headers()["Set-Cookie"]
                            if (!cookie.isNullOrEmpty()) {
                                PrefsHelper.put(App.appContext, "lidertrans_settings",
                                    "set-cookie", cookie)
                            }
                            PrefsHelper.put(App.appContext, "lidertrans_settings",
                                "user_id", data.id)
                            PrefsHelper.put(App.appContext, "lidertrans_settings",
                                "userName", data.userName)
                            onSendFcmToken()
                            FabricLogUtils.sendFcmToken()
                            Either.Right(null)
                        }
                        data?.message != null -> Either.Left(data.message)
                        parsed.message != null -> Either.Left(parsed.message)
                        else -> Either.Left("Не удалось соединится с сервером")
                    }
                }
            }
        } catch (e: Exception) {
            Either.Left("Не удалось соединится с сервером")
        }
    }

    companion object {
        /**
         * lazy uses its default synchronized mode, so the first access from any thread creates the
         * one instance that all later callers share.
         */
        private val instanceLazy = lazy { AuthRepository() }
        val instance: AuthRepository by instanceLazy
    }
}
