// Backend stand-in for the app's server: the delivery API (bearer token): the driver's orders in
// pages, their state changes (running, completed, reject, not_accepted) and their photos.
package backend;

import backend.BackendStandIn.Auth;
import backend.BackendStandIn.Req;
import backend.BackendStandIn.Resp;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Registers bearer-token routes that page the driver's Orders (case-insensitive name filter,
 * sorted by id, five per page, pages below 1 read as 1). They also move an order to a new status
 * only from the expected one (404 for an unknown id, 422 for a wrong status) and stamp a field,
 * and serve stored PNGs. view swaps each image's file for a URL on a copy.
 */
final class OrderRoutes {
    static final int PER_PAGE = 5;
    static final int CREATED = 0, RUNNING = 1, DONE = 2, CANCELED = 3;

    private OrderRoutes() { }

    static void register(BackendStandIn b) {
        b.route("GET", "api/lt-mobile/v1/orders", Auth.BEARER, OrderRoutes::page);
        b.route("POST", "api/lt-mobile/v1/orders/*/running", Auth.BEARER, r -> {
            JsonObject bidId = r.jsonObject();
            return move(r, CREATED, RUNNING, o -> o.add("bid_id", bidId.has("bid_id") ? bidId.get("bid_id") : null));
        });
        b.route("POST", "api/lt-mobile/v1/orders/*/completed", Auth.BEARER, r -> move(r, RUNNING, DONE, o -> o.addProperty("completed_at", Json.now())));
        b.route("POST", "api/lt-mobile/v1/orders/*/reject", Auth.BEARER, r -> move(r, RUNNING, CANCELED, o -> o.addProperty("rejected_at", Json.now())));
        b.route("POST", "api/lt-mobile/v1/orders/*/not_accepted", Auth.BEARER,
                r -> move(r, RUNNING, CANCELED, o -> o.addProperty("recipient_not_arrived_at", Json.now())));
        b.route("GET", "api/lt-mobile/v1/images/*", Auth.BEARER, r -> {
            byte[] png = r.state.files.get(r.args.get(0));
            return png == null ? Resp.error(404, "Not found") : Resp.bytes("image/png", png);
        });
    }

    private interface Change { void apply(JsonObject order); }

    private static Resp page(Req r) {
        String name = r.q("name");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : Json.objects(Json.list(r.driver, "Orders"))) {
            if (name == null || name.isBlank() || Json.s(o, "name").toLowerCase(Locale.ROOT).contains(name.trim().toLowerCase(Locale.ROOT))) found.add(o);
        }
        found.sort((a, c) -> Long.compare(Json.l(a, "id", 0), Json.l(c, "id", 0)));
        int page = Math.max(1, r.qLong("page") == null ? 1 : r.qLong("page").intValue());
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * PER_PAGE; i < Math.min(found.size(), page * PER_PAGE); i++) data.add(view(r, found.get(i)));
        return Resp.json(200, Json.obj("data", data, "meta", Json.obj("current_page", page, "per_page", PER_PAGE, "total", found.size())));
    }

    /** The DtoOrder the app reads: photos get URLs on this server. */
    private static JsonObject view(Req r, JsonObject order) {
        JsonObject v = order.deepCopy();
        for (JsonObject image : Json.objects(Json.list(v, "images"))) {
            image.addProperty("url", r.server.baseUrl() + "api/lt-mobile/v1/images/" + Json.s(image, "file"));
            image.remove("file");
        }
        return v;
    }

    private static Resp move(Req r, int from, int to, Change change) {
        long id;
        try { id = Long.parseLong(r.args.get(0)); } catch (NumberFormatException e) { return Resp.error(404, "Not found"); }
        JsonObject order = Json.find(Json.list(r.driver, "Orders"), "id", id);
        if (order == null) return Resp.error(404, "Заказ не найден");
        if (Json.l(order, "status", -1) != from) return Resp.error(422, "Недопустимое действие для заказа в этом статусе");
        order.addProperty("status", to);
        change.apply(order);
        return Resp.json(200, Json.obj("success", true, "data", view(r, order)));
    }
}
