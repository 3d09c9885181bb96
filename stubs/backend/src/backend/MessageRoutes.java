// Backend stand-in for the app's server: notifications (messages and their read flags),
// statistics, the driver sheet, feedback threads with attachments, and file download.
package backend;

import backend.BackendStandIn.Auth;
import backend.BackendStandIn.Req;
import backend.BackendStandIn.Resp;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;

final class MessageRoutes {
    private MessageRoutes() { }

    static void register(BackendStandIn b) {
        b.route("POST", "api/DriverApi/GetMessages", Auth.SESSION, MessageRoutes::messages);
        b.route("POST", "api/UserMessage/Read", Auth.SESSION, r -> {
            for (JsonElement id : Json.list(r.jsonObject(), "Ids")) {
                JsonObject m = Json.find(Json.list(r.driver, "Messages"), "Id", id.getAsLong());
                if (m != null) m.addProperty("IsRead", true);
            }
            return Resp.ok(null);
        });
        b.route("POST", "api/DriverApi/GetStatistic", Auth.SESSION, r -> {
            JsonObject body = r.jsonObject(), stats = TripRoutes.statistics(r.driver);
            Date from = Json.date(body, "FromDate"), to = Json.date(body, "ToDate");
            return Resp.ok(Json.obj("BidsData", between(stats, "BidsData", "BidEndDate", from, to),
                    "InspectionActs", between(stats, "InspectionActs", "CreateDateTime", from, to),
                    "DeclineExecuteBidsEvents", between(stats, "DeclineExecuteBidsEvents", "FixDate", from, to),
                    "Violations", between(stats, "Violations", "CreateDateTime", from, to)));
        });
        b.route("GET", "api/DriverApi/GetMelveLinDates", Auth.SESSION, r -> {
            JsonArray dates = new JsonArray();
            for (JsonObject m : Json.objects(Json.list(r.driver, "MelveLin"))) dates.add(m.get("Date"));
            return Resp.ok(dates);
        });
        b.route("GET", "api/DriverApi/GetMelveLin", Auth.SESSION, r -> {
            Date asked = Json.date(r.q("date"));
            for (JsonObject m : Json.objects(Json.list(r.driver, "MelveLin"))) {
                if (Objects.equals(m.get("Date").getAsString(), r.q("date")) || (asked != null && asked.equals(Json.date(m, "Date")))) {
                    return Resp.ok(m.get("Sheet"));
                }
            }
            return Resp.fail("Нет данных за выбранный месяц");
        });

        b.route("POST", "Api/DriverApi/ThemeList", Auth.SESSION, r -> {
            List<JsonObject> themes = new ArrayList<>();
            for (JsonObject t : Json.objects(r.state.feedbackThemes())) if (!Json.b(t, "Deleted")) themes.add(t);
            return table(r.jsonObject(), themes);
        });
        b.route("POST", "Api/DriverApi/FeedbackList", Auth.SESSION, r -> {
            JsonObject params = r.jsonObject();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject f : Json.objects(Json.list(r.driver, "Feedbacks"))) {
                JsonObject row = Json.obj("Id", f.get("Id"), "ThemeName", f.get("ThemeName"), "DriverName", r.driver.get("UserName"),
                        "CreateOn", f.get("CreateOn"), "CloseDate", f.get("CloseDate"));
                if (matches(row, params)) rows.add(row);
            }
            boolean desc = true;
            for (JsonObject o : Json.objects(Json.list(params, "OrderInfo"))) if ("Id".equalsIgnoreCase(Json.s(o, "DataIndex"))) desc = Json.b(o, "IsDesc");
            Comparator<JsonObject> byId = Comparator.comparingLong(o -> Json.l(o, "Id", 0));
            rows.sort(desc ? byId.reversed() : byId);
            return table(params, rows);
        });
        b.route("POST", "Api/DriverApi/MessageList", Auth.SESSION, r -> {
            JsonObject f = Json.find(Json.list(r.driver, "Feedbacks"), "Id", Json.l(r.jsonObject(), "FeedbackId", -1));
            if (f == null) return Resp.error(400, "Обращение не найдено");
            return table(r.jsonObject(), Json.objects(Json.list(f, "Messages")));
        });
        b.route("POST", "Api/DriverApi/SendMessage", Auth.SESSION, r -> {
            JsonObject f = Json.find(Json.list(r.driver, "Feedbacks"), "Id", parseLong(r.part("DriverFeedbackId")));
            if (f == null) return Resp.error(400, "Обращение не найдено");
            if (Json.has(f, "CloseDate")) return Resp.error(400, "Обращение закрыто");
            String text = r.part("Message");
            if ((text == null || text.isBlank()) && r.parts().get("File") == null) return Resp.error(400, "Введите сообщение");
            Json.list(f, "Messages").add(message(r, text));
            return Resp.done();
        });
        b.route("POST", "Api/DriverApi/CloseFeedback", Auth.SESSION, r -> {
            JsonObject f = Json.find(Json.list(r.driver, "Feedbacks"), "Id", r.qLong("id") == null ? -1 : r.qLong("id"));
            if (f == null) return Resp.error(400, "Обращение не найдено");
            if (!Json.has(f, "CloseDate")) f.addProperty("CloseDate", Json.now());
            return Resp.done();
        });
        b.route("POST", "Api/DriverApi/CreateFeedback", Auth.SESSION, r -> {
            JsonObject theme = Json.find(r.state.feedbackThemes(), "Id", parseLong(r.part("ThemeId")));
            if (theme == null || Json.b(theme, "Deleted")) return Resp.error(400, "Выберите тему");
            String text = r.part("Message");
            if (text == null || text.isBlank()) return Resp.error(400, "Введите комментарий");
            long id = r.state.newId();
            JsonArray messages = new JsonArray();
            messages.add(message(r, text));
            Json.list(r.driver, "Feedbacks").add(Json.obj("Id", id, "ThemeId", theme.get("Id"), "ThemeName", theme.get("Name"),
                    "CreateOn", Json.now(), "CloseDate", null, "Messages", messages));
            return Resp.json(200, Json.obj("Success", true, "Id", id));
        });
        b.route("GET", "api/file/download", Auth.SESSION, r -> {
            String name = r.q("filename");
            byte[] data = name == null ? null : r.state.files.get(name);
            if (data == null) return Resp.error(404, "Файл не найден");
            String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
            return Resp.bytes(type, data);
        });
    }

    /**
     * Messages in the date range, general or personal only when isGeneral is given, the body's
     * filters (field equals value) and order, then one page of start/length.
     */
    private static Resp messages(Req r) {
        JsonObject body = r.jsonObject();
        Date from = Json.date(r.q("fromDate")), to = Json.date(r.q("toDate"));
        String general = r.q("isGeneral");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject m : Json.objects(Json.list(r.driver, "Messages"))) {
            if (general != null && !general.isEmpty() && Json.b(m, "IsGeneral") != Boolean.parseBoolean(general)) continue;
            if ((from != null || to != null) && !Json.within(Json.date(m, "ReceiveDateTime"), from, to)) continue;
            boolean ok = true;
            for (JsonObject f : Json.objects(Json.list(body, "filters"))) {
                String field = Json.s(f, "dataIndex");
                if (field != null && !Objects.equals(Json.s(m, field), Json.s(f, "value"))) ok = false;
            }
            if (ok) found.add(m);
        }
        JsonArray orders = body.has("orderInfo") ? Json.list(body, "orderInfo") : Json.list(body, "order");
        String sortField = "ReceiveDateTime";
        boolean desc = true;
        for (JsonObject o : Json.objects(orders)) { sortField = Json.s(o, "dataIndex"); desc = Json.b(o, "isDesc"); }
        final String field = sortField;
        Comparator<JsonObject> cmp = Comparator.comparing(m -> {
            Date d = Json.date(m, field);
            return d != null ? String.format("%020d", d.getTime()) : String.valueOf(Json.s(m, field));
        });
        found.sort(desc ? cmp.reversed() : cmp);
        int start = (int) Json.l(body, "start", 0), length = (int) Json.l(body, "length", 20);
        JsonArray page = new JsonArray();
        for (int i = Math.max(0, start); i < found.size() && (length <= 0 || i < start + length); i++) page.add(found.get(i));
        return Resp.ok(Json.obj("data", page, "recordsTotal", found.size()));
    }

    private static JsonArray between(JsonObject stats, String key, String dateKey, Date from, Date to) {
        JsonArray out = new JsonArray();
        for (JsonObject o : Json.objects(Json.list(stats, key))) if (Json.within(Json.date(o, dateKey), from, to)) out.add(o);
        return out;
    }

    /** Data-table filters: "eq" with a null value asks for an empty field, "ne" for a filled one. */
    private static boolean matches(JsonObject row, JsonObject params) {
        for (JsonObject f : Json.objects(Json.list(params, "Filters"))) {
            String field = Json.s(f, "DataIndex"), value = Json.s(f, "Value"), action = Json.s(f, "Action");
            if (field == null) continue;
            boolean equal = Objects.equals(Json.s(row, field), value);
            if ("ne".equalsIgnoreCase(action) ? equal : !equal) return false;
        }
        return true;
    }

    /** The data-table answer (not the CommonResponse envelope): one page of Start/Length, Length 0 = all. */
    private static Resp table(JsonObject params, List<JsonObject> rows) {
        int start = (int) Json.l(params, "Start", 0), length = (int) Json.l(params, "Length", 0);
        JsonArray data = new JsonArray();
        for (int i = Math.max(0, start); i < rows.size() && (length <= 0 || i < start + length); i++) data.add(rows.get(i));
        return Resp.json(200, Json.obj("data", data, "recordsTotal", rows.size(), "recordsFiltered", rows.size(),
                "draw", Json.l(params, "Draw", 0)));
    }

    /** A driver's message in a feedback thread; an attached file is stored for download. */
    private static JsonObject message(Req r, String text) {
        Multipart.Part file = r.parts().get("File");
        JsonObject info = null;
        if (file != null && file.data.length > 0) {
            String name = "fb-" + r.state.newId() + ".jpg";
            r.state.files.put(name, file.data);
            info = Json.obj("OrigName", file.fileName == null ? name : file.fileName, "FileStorageName", name, "Size", file.data.length);
        }
        return Json.obj("Id", r.state.newId(), "Owner", r.driver.get("UserName"), "Text", text == null ? "" : text,
                "CreateOn", Json.now(), "IsMyMessage", true, "FileInfo", info);
    }

    private static long parseLong(String s) {
        try { return s == null ? -1 : Long.parseLong(s.trim()); } catch (NumberFormatException e) { return -1; }
    }
}
