// Backend stand-in for the app's server: sign-in with the second factor, app settings, push
// tokens, and the delivery API's sign-in (key, then bearer token).
package backend;

import backend.BackendStandIn.Auth;
import backend.BackendStandIn.Req;
import backend.BackendStandIn.Resp;
import com.google.gson.JsonObject;
import java.util.UUID;

final class AuthRoutes {
    private AuthRoutes() { }

    static void register(BackendStandIn b) {
        b.route("POST", "Account/LoginJson", Auth.NONE, AuthRoutes::login);
        b.route("POST", "Account/TwoFactorLoginJson", Auth.PENDING, AuthRoutes::twoFactor);
        b.route("POST", "Account/ResendTwoFactorToken", Auth.PENDING, r -> {
            r.driver.addProperty("TwoFactorResends", Json.l(r.driver, "TwoFactorResends", 0) + 1);
            return Resp.ok(null);
        });
        b.route("GET", "Api/AppSettings/GetMobileSettings", Auth.SESSION, r -> Resp.ok(r.state.mobileSettings()));
        b.route("POST", "Api/DriverApi/SetGoogleToken", Auth.SESSION, r -> {
            r.driver.addProperty("GoogleToken", r.q("newToken"));
            return Resp.ok(null);
        });
        b.route("GET", "Api/DriverApiDelivery/GetDeliveryAuthorizeKey", Auth.SESSION, r -> {
            if (!Json.b(r.driver, "DeliveryEnabled")) return Resp.error(403, "Доступ к доставке закрыт");
            String key = UUID.randomUUID().toString();
            r.state.deliveryKeys.put(key, r.login);
            return Resp.json(200, Json.obj("key", key, "userLogin", r.login));
        });
        b.route("POST", "api/lt-mobile/v1/login", Auth.NONE, r -> {
            JsonObject body = r.jsonObject();
            String key = Json.s(body, "key"), login = Json.s(body, "userLogin");
            String owner = key == null ? null : r.state.deliveryKeys.get(key);
            if (owner == null || !owner.equalsIgnoreCase(login)) {
                return Resp.error(422, "Неверный ключ авторизации");
            }
            return Resp.json(200, Json.obj("token", r.state.newDeliveryToken(owner)));
        });
        b.route("POST", "api/lt-mobile/v1/fcm-token", Auth.BEARER, r -> {
            r.driver.addProperty("DeliveryFcmToken", r.q("fcm_token"));
            r.driver.addProperty("DeliveryFcmPlatform", r.q("platform"));
            return Resp.json(200, Json.obj("success", true));
        });
    }

    private static Resp login(Req r) {
        JsonObject body = r.jsonObject();
        String login = Json.s(body, "Login"), password = Json.s(body, "Password");
        JsonObject d = login == null ? null : r.state.driver(login.trim());
        if (d == null || !d.get("Password").getAsString().equals(password)) {
            return answer(false, "Неверный логин или пароль", null, null);
        }
        boolean twoFactor = Json.has(d, "TwoFactorCode");
        State.Session s = r.state.newSession(login.trim(), twoFactor);
        return answer(true, null, twoFactor ? null : d, twoFactor).header("Set-Cookie", r.state.cookieHeader(s));
    }

    private static Resp twoFactor(Req r) {
        String code = Json.s(r.jsonObject(), "Code");
        if (code == null || !code.trim().equals(Json.s(r.driver, "TwoFactorCode"))) {
            return answer(false, "Неверный код подтверждения", null, null);
        }
        r.state.sessions.remove(r.session.token);
        State.Session s = r.state.newSession(r.login, false);
        return answer(true, null, r.driver, false).header("Set-Cookie", r.state.cookieHeader(s));
    }

    /** The AuthResponse shape: success, message, userName, Id, roles, requireTwoFactor. */
    private static Resp answer(boolean success, String message, JsonObject d, Boolean twoFactor) {
        return Resp.json(200, Json.obj("success", success, "message", message,
                "userName", d == null ? null : d.get("UserName"), "Id", d == null ? null : d.get("Id"),
                "roles", d == null ? null : d.get("Roles"), "requireTwoFactor", twoFactor));
    }
}
