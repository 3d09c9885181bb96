// Backend stand-in for the app's server: the driver's current and next trip (bid) and its points,
// the steps that walk a trip, contacts, route geometry, map objects, refuelling plan, fuel levels,
// planned work race, tech inspection, temperature answers and driver events.
package backend;

import backend.BackendStandIn.Auth;
import backend.BackendStandIn.Req;
import backend.BackendStandIn.Resp;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import java.util.Date;

/**
 * Registers session routes that read and change the driver's JSON record, walking a trip in order.
 * TakePartnerBid marks the driver active. TakeBidForExecuting then sets StartExecutingTime and
 * Status 20. CurrentVisit enters the first unentered point, and the loading steps act on the first
 * point that is entered but not unloaded. Once no such point and no unentered point remain, finish
 * sets Status 100, adds a BidsData entry to Statistics, stores the bid in CompletedBids and makes
 * NextBid current. SaveDriverEvents keeps each event, and apply stamps AutoEnterDate (types 100,
 * 110) or AutoLeaveDate (80, 90) on the matching point, and AutoArriveDate (120) or AutoLeaveDate
 * (130) on matching repair services, only where that field is unset.
 */
final class TripRoutes {
    private TripRoutes() { }

    static void register(BackendStandIn b) {
        b.route("GET", "Api/DriverApi/GetCurrentBid", Auth.SESSION,
                r -> Resp.ok(view(Json.o(r.driver, "CurrentBid"), !"false".equalsIgnoreCase(r.q("showAllPoints")))));
        b.route("GET", "Api/DriverApi/GetNextBid", Auth.SESSION, r -> Resp.ok(view(Json.o(r.driver, "NextBid"), true)));
        b.route("POST", "api/DriverApi/TakePartnerBid", Auth.SESSION, r -> {
            JsonObject bid = bid(r, r.qLong("id"));
            if (bid == null) return Resp.fail("Заявка не найдена");
            if (Json.b(bid, "CurrentDriverIsActiveInBid")) return Resp.fail("Заявка уже взята");
            bid.addProperty("CurrentDriverIsActiveInBid", true);
            return Resp.ok(null);
        });
        b.route("POST", "Api/DriverApi/TakeBidForExecuting", Auth.SESSION, r -> {
            JsonObject bid = bid(r, r.qLong("id"));
            if (bid == null) return Resp.fail("Заявка не найдена");
            if (!Json.b(bid, "CurrentDriverIsActiveInBid")) return Resp.fail("Заявка не взята водителем");
            if (Json.b(bid, "Declined")) return Resp.fail("Вы отказались от этой заявки");
            if (Json.has(bid, "StartExecutingTime")) return Resp.fail("Заявка уже выполняется");
            bid.addProperty("StartExecutingTime", Json.now());
            bid.addProperty("Status", 20);
            return Resp.ok(null);
        });
        b.route("POST", "Api/DriverApi/CurrentVisit", Auth.SESSION, r -> {
            JsonObject bid = started(r);
            if (bid == null) return Resp.fail("Нет выполняемой заявки");
            for (JsonObject p : Json.objects(Json.list(bid, "Points"))) {
                if (!Json.has(p, "EnterDate")) {
                    p.addProperty("EnterDate", Json.now());
                    return Resp.ok(null);
                }
            }
            return Resp.fail("Все точки заявки уже посещены");
        });
        b.route("POST", "Api/DriverApi/CurrentStartedLoadingUnloading", Auth.SESSION, r -> {
            JsonObject p = visitedPoint(started(r));
            if (p == null || Json.has(p, "StartOfLoadingUnloadingDate")) return Resp.fail("Нет точки для начала выгрузки");
            p.addProperty("StartOfLoadingUnloadingDate", Json.now());
            return Resp.ok(null);
        });
        b.route("POST", "Api/DriverApi/CurrentLoadUnload", Auth.SESSION, r -> {
            JsonObject bid = started(r);
            JsonObject p = visitedPoint(bid);
            if (p == null) return Resp.fail("Нет точки для погрузки/выгрузки");
            p.addProperty("LoadUnloadDate", Json.now());
            if (visitedPoint(bid) == null && firstUnvisited(bid) == null) finish(r, bid);
            return Resp.ok(null);
        });
        b.route("POST", "Api/DriverApi/DeclineExecuteBid", Auth.SESSION, r -> {
            JsonObject bid = Json.o(r.driver, "CurrentBid");
            JsonElement body = r.json();
            String reason = body != null && body.isJsonPrimitive() ? body.getAsString().trim() : "";
            if (bid == null) return Resp.fail("Нет текущей заявки");
            if (reason.isEmpty()) return Resp.fail("Укажите причину отказа");
            bid.addProperty("Declined", true);
            bid.addProperty("DeclineReason", reason);
            Json.list(statistics(r.driver), "DeclineExecuteBidsEvents").add(Json.obj("BidNumber", bid.get("IntNumber"),
                    "FixDate", Json.now(), "More30Minutes", false, "Reason", reason));
            return Resp.ok(null);
        });
        b.route("GET", "Api/DriverApi/GetContactsInfo", Auth.SESSION, r -> Resp.ok(Json.o(r.driver, "Contacts")));
        b.route("POST", "Api/DriverApi/SetTemperatureRegimeData", Auth.SESSION, r -> {
            JsonObject a = r.jsonObject();
            a.addProperty("ReceivedAt", Json.now());
            Json.list(r.driver, "TemperatureRegimeAnswers").add(a);
            return Resp.done();
        });
        b.route("GET", "Api/DriverApi/GetCurrentRouteGeoJson", Auth.SESSION, r -> {
            JsonObject bid = Json.o(r.driver, "CurrentBid");
            return bid == null ? Resp.fail("Нет текущей заявки") : Resp.ok(Json.obj("coordinates", Json.list(bid, "Route")));
        });
        b.route("GET", "api/DriverApi/GetCurrentRouteForYandex", Auth.SESSION, r -> {
            JsonObject bid = Json.o(r.driver, "CurrentBid");
            if (bid == null) return Resp.fail("Нет текущей заявки");
            JsonArray all = new JsonArray();
            for (JsonElement segment : Json.list(bid, "Route")) all.addAll(segment.getAsJsonArray());
            return Resp.ok(all);
        });
        b.route("GET", "Api/DriverApi/GetMapObjectsByType", Auth.SESSION, r -> {
            long type = r.qLong("Type") == null ? -1 : r.qLong("Type");
            JsonArray out = new JsonArray();
            for (JsonObject o : Json.objects(r.state.mapObjects())) if (Json.l(o, "Type", 0) == type) out.add(o);
            return Resp.ok(out);
        });
        b.route("GET", "Api/DriverApi/GetPlanRefueling", Auth.SESSION, r -> {
            JsonObject bid = bid(r, r.qLong("bidId"));
            return Resp.ok(bid == null ? new JsonArray() : Json.list(bid, "PlanRefueling"));
        });
        b.route("GET", "api/DriverApi/GetActivePlanningWorkRaceInfo", Auth.SESSION, r -> Resp.ok(Json.o(r.driver, "PlanningWorkRace")));
        b.route("GET", "Api/DriverApi/GetLastFuelVolume", Auth.SESSION, r -> orNoData(Json.o(r.driver, "LastFuelVolume")));
        b.route("GET", "Api/DriverApi/GetRefrigeratorLastFuelVolume", Auth.SESSION,
                r -> orNoData(Json.o(r.driver, "RefrigeratorLastFuelVolume")));
        b.route("GET", "Api/DriverApi/GetCurrentTechInspection", Auth.SESSION, r -> {
            JsonObject t = Json.o(r.driver, "TechInspection");
            return t == null ? Resp.fail("Нет запланированного ТО") : Resp.ok(t);
        });
        b.route("POST", "api/DriverApi/SaveDriverEvents", Auth.SESSION, r -> {
            JsonElement body = r.json();
            if (body == null || !body.isJsonArray()) return Resp.error(400, "Ожидается список событий");
            for (JsonObject e : Json.objects(body.getAsJsonArray())) {
                e.addProperty("ReceivedAt", Json.now());
                Json.list(r.driver, "DriverEvents").add(e);
                apply(r, e);
            }
            return Resp.done();
        });
    }

    /** The BidModel the app reads: the bid without internal keys, points as LostPoints. */
    static JsonObject view(JsonObject bid, boolean allPoints) {
        if (bid == null) return null;
        JsonObject v = Json.without(bid, "Points", "Route", "PlanRefueling");
        JsonArray points = new JsonArray();
        for (JsonObject p : Json.objects(Json.list(bid, "Points"))) if (allPoints || !done(p)) points.add(p);
        v.add("LostPoints", points);
        return v;
    }

    private static boolean done(JsonObject p) { return Json.has(p, "EnterDate") && Json.has(p, "LoadUnloadDate"); }

    /** The current or next bid with this id. */
    private static JsonObject bid(Req r, Long id) {
        for (String key : new String[] {"CurrentBid", "NextBid"}) {
            JsonObject bid = Json.o(r.driver, key);
            if (bid != null && id != null && Json.l(bid, "Id", -1) == id) return bid;
        }
        return null;
    }

    private static JsonObject started(Req r) {
        JsonObject bid = Json.o(r.driver, "CurrentBid");
        return bid != null && Json.has(bid, "StartExecutingTime") ? bid : null;
    }

    private static JsonObject firstUnvisited(JsonObject bid) {
        for (JsonObject p : Json.objects(Json.list(bid, "Points"))) if (!Json.has(p, "EnterDate")) return p;
        return null;
    }

    /** The first point entered but not yet loaded or unloaded. */
    private static JsonObject visitedPoint(JsonObject bid) {
        if (bid == null) return null;
        for (JsonObject p : Json.objects(Json.list(bid, "Points"))) {
            if (Json.has(p, "EnterDate") && !Json.has(p, "LoadUnloadDate")) return p;
        }
        return null;
    }

    /** All points done: the trip ends, goes into statistics, and the next trip becomes current. */
    private static void finish(Req r, JsonObject bid) {
        bid.addProperty("Status", 100);
        int late = 0, unloads = 0;
        for (JsonObject p : Json.objects(Json.list(bid, "Points"))) {
            Date plan = Json.date(p, "PlanVisitTime"), enter = Json.date(p, "EnterDate");
            if (plan != null && enter != null && enter.after(plan)) late++;
            if (Json.l(p, "BidPointType", 0) == 2) unloads++;
        }
        Json.list(statistics(r.driver), "BidsData").add(Json.obj("BidId", bid.get("Id"), "BidNumber", bid.get("IntNumber"),
                "BidEndDate", Json.now(), "SideUnloadsCount", 0, "AdditionalUnloadsCount", Math.max(0, unloads - 1),
                "FirstDocumentDays", 0, "CompleteDocumentsDates", new JsonArray(), "LoadUnloadRaceInTime", late == 0,
                "IsShortRace", Json.list(bid, "Points").size() <= 2, "LateCount", late, "Route", Json.s(bid, "RouteName") == null ? "" : Json.s(bid, "RouteName")));
        Json.list(r.driver, "CompletedBids").add(bid);
        JsonObject next = Json.o(r.driver, "NextBid");
        r.driver.add("CurrentBid", next == null ? JsonNull.INSTANCE : next);
        r.driver.add("NextBid", JsonNull.INSTANCE);
    }

    static JsonObject statistics(JsonObject driver) {
        if (Json.o(driver, "Statistics") == null) driver.add("Statistics", new JsonObject());
        return driver.getAsJsonObject("Statistics");
    }

    private static Resp orNoData(JsonObject o) { return o == null ? Resp.fail("Нет данных") : Resp.ok(o); }

    /**
     * What a tracked event tells the server: geozone entries and exits of trip points, and arrival
     * at or departure from a repair service of an active request.
     */
    private static void apply(Req r, JsonObject e) {
        long type = Json.l(e, "EventType", 0), bound = Json.l(e, "BoundEntityId", -1);
        Date fixed = Json.date(e, "FixDate");
        String when = fixed == null ? Json.now() : Json.iso(fixed);
        String key = type == 100 || type == 110 ? "AutoEnterDate" : type == 80 || type == 90 ? "AutoLeaveDate" : null;
        JsonObject bid = Json.o(r.driver, "CurrentBid");
        if (key != null && bid != null) {
            JsonObject p = Json.find(Json.list(bid, "Points"), "Id", bound);
            if (p != null && !Json.has(p, key)) p.addProperty(key, when);
        }
        key = type == 120 ? "AutoArriveDate" : type == 130 ? "AutoLeaveDate" : null;
        if (key == null) return;
        for (JsonObject req : Json.objects(Json.list(r.driver, "RepairRequests"))) {
            for (JsonObject s : Json.objects(Json.list(req, "RepairServices"))) {
                if (Json.l(s, "RepairServiceId", -2) == bound && !Json.has(s, key)) s.addProperty(key, when);
            }
        }
    }
}
