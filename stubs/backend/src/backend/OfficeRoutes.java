// Backend stand-in for the app's server: what blocks the app until handled (acceptance acts, fuel
// readings, odometer photo) and the vehicle-scheme page; rest (holiday) requests, incidents, and
// repair requests with their services.
package backend;

import backend.BackendStandIn.Auth;
import backend.BackendStandIn.Req;
import backend.BackendStandIn.Resp;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.util.Date;

final class OfficeRoutes {
    /** Repair reason bits (car, trailer, refrigerator, gas equipment) to the services' repair bits. */
    private static final int[][] REASON_TO_REPAIR = {{1, 8}, {2, 4}, {4, 16}, {8, 64}};

    private OfficeRoutes() { }

    static void register(BackendStandIn b) {
        // Blocking events, acts, fuel readings, odometer photo.
        b.route("GET", "Api/DriverApi/GetBlockingEvents", Auth.SESSION, r -> {
            JsonArray events = new JsonArray(), fuel = new JsonArray();
            for (JsonObject f : Json.objects(Json.list(r.driver, "FuelBurnoutRequests"))) if (!Json.b(f, "Done")) fuel.add(f.get("Id"));
            if (fuel.size() > 0) events.add(Json.obj("Type", 300, "Ids", fuel));
            if (Json.b(r.driver, "CarUpdateRequested")) events.add(Json.obj("Type", 30, "Ids", new JsonArray()));
            return Resp.ok(events);
        });
        b.route("POST", "Api/DriverApi/GetUnApprovedActs", Auth.SESSION, r -> {
            JsonArray out = new JsonArray();
            for (JsonObject a : Json.objects(Json.list(r.driver, "Acts"))) if (!Json.b(a, "Approved")) out.add(Json.obj("Id", a.get("Id")));
            return Resp.ok(out);
        });
        b.route("GET", "Api/DriverApi/GetForShow", Auth.SESSION, r -> {
            JsonObject act = Json.find(Json.list(r.driver, "Acts"), "Id", r.qLong("actId") == null ? -1 : r.qLong("actId"));
            return act == null ? Resp.fail("Акт не найден") : Resp.ok(Json.without(act, "Approved", "ApproveComment", "ApproveDate"));
        });
        b.route("POST", "Api/DriverApi/ApproveAct", Auth.SESSION, r -> {
            JsonObject body = r.jsonObject();
            JsonObject act = Json.find(Json.list(r.driver, "Acts"), "Id", Json.l(body, "Id", -1));
            if (act == null) return Resp.fail("Акт не найден");
            if (Json.b(act, "Approved")) return Resp.fail("Акт уже подтверждён");
            act.addProperty("Approved", true);
            act.add("ApproveComment", body.has("Comment") ? body.get("Comment") : JsonNull.INSTANCE);
            act.addProperty("ApproveDate", Json.now());
            return Resp.ok(null);
        });
        b.route("GET", "api/driverApi/GetFuelBurnoutInfo", Auth.SESSION, r -> {
            JsonObject f = Json.find(Json.list(r.driver, "FuelBurnoutRequests"), "Id", r.qLong("id") == null ? -1 : r.qLong("id"));
            return f == null ? Resp.fail("Запрос показаний не найден") : Resp.ok(Json.obj("Id", f.get("Id"), "IsRef", Json.b(f, "IsRef")));
        });
        b.route("POST", "Api/DriverApi/FuelTestimony", Auth.SESSION, r -> {
            JsonObject t = r.jsonObject();
            JsonObject f = Json.find(Json.list(r.driver, "FuelBurnoutRequests"), "Id", Json.l(t, "Id", -1));
            if (f == null) return Resp.fail("Запрос показаний не найден");
            if (Json.b(f, "Done")) return Resp.fail("Показания уже переданы");
            f.addProperty("Done", true);
            t.addProperty("ReceivedAt", Json.now());
            Json.list(r.driver, "FuelTestimonies").add(t);
            double tanks = Json.d(t, "LeftTank", 0) + Json.d(t, "RightTank", 0) + Json.d(t, "AdditionalTank", 0);
            r.driver.add("LastFuelVolume", Json.obj("LastFuelLevelVolume", tanks, "LastFuelLevelFixDate", Json.now()));
            return Resp.ok(null);
        });
        b.route("POST", "Api/DriverApi/SetCarUpdateData", Auth.SESSION, r -> {
            Multipart.Part photo = r.parts().get("Photo");
            String mileage = r.part("Mileage");
            if (photo == null || photo.data.length == 0) return Resp.fail("Прикрепите фото одометра");
            long km;
            try { km = Math.round(Double.parseDouble(mileage.trim().replace(',', '.'))); } catch (Exception e) { return Resp.fail("Укажите пробег числом"); }
            String file = "car-" + r.state.newId() + ".jpg";
            r.state.files.put(file, photo.data);
            Json.list(r.driver, "CarUpdates").add(Json.obj("SendDate", r.part("SendDate"), "Mileage", km, "PhotoFile", file,
                    "PhotoName", photo.fileName, "PhotoSize", photo.data.length, "ReceivedAt", Json.now()));
            JsonObject car = Json.o(r.driver, "Car");
            if (car != null) car.addProperty("OdometerValue", km);
            r.driver.addProperty("CarUpdateRequested", false);
            return Resp.ok(null);
        });
        b.route("GET", "mechanic/index", Auth.SESSION, r -> Resp.bytes("text/html; charset=utf-8", MECHANIC_PAGE.getBytes(StandardCharsets.UTF_8)));

        // Rest (holiday) requests.
        b.route("GET", "api/driverApi/GetColumnSettings", Auth.SESSION, r -> Resp.ok(Json.o(r.driver, "ColumnSettings")));
        b.route("GET", "api/driverApi/GetLastHolidayRequest", Auth.SESSION, r -> {
            JsonArray all = Json.list(r.driver, "HolidayRequests");
            return Resp.ok(all.size() == 0 ? null : all.get(all.size() - 1));
        });
        b.route("POST", "api/driverApi/CreateHolidayRequest", Auth.SESSION, r -> {
            JsonObject body = r.jsonObject();
            Date from = Json.date(body, "FromDate"), to = Json.date(body, "ToDate");
            if (from == null || to == null) return Resp.error(400, "Укажите даты отпуска");
            if (to.before(from)) return Resp.error(400, "Дата окончания раньше даты начала");
            JsonObject h = Json.obj("Id", r.state.newId(), "FromDate", Json.iso(from), "ToDate", Json.iso(to), "Status", 10,
                    "Comment", Json.s(body, "Comment") == null ? "" : Json.s(body, "Comment"), "CreateDate", Json.now());
            Json.list(r.driver, "HolidayRequests").add(h);
            return Resp.json(200, Json.obj("Success", true, "Id", h.get("Id")));
        });

        // Incidents.
        b.route("GET", "api/Incident/GetDataForCreate", Auth.SESSION, r -> {
            JsonObject bid = Json.o(r.driver, "CurrentBid");
            return Resp.json(200, Json.obj("ActiveBidId", bid == null ? null : bid.get("Id"), "IncidentReasonType", tripState(bid),
                    "Reasons", r.state.incidentReasons()));
        });
        b.route("POST", "api/Incident/Create", Auth.SESSION, r -> {
            JsonObject body = r.jsonObject();
            JsonObject reason = Json.find(r.state.incidentReasons(), "Id", Json.l(body, "ReasonId", -1));
            if (reason == null) return Resp.error(400, "Выберите причину инцидента");
            JsonObject i = Json.obj("Id", r.state.newId(), "ActiveBidId", body.get("ActiveBidId"), "IncidentReasonType", body.get("IncidentReasonType"),
                    "ReasonId", reason.get("Id"), "ReasonName", reason.get("Name"), "CreateDate", Json.now(), "Status", "Open");
            Json.list(r.driver, "Incidents").add(i);
            return Resp.json(200, Json.obj("Success", true, "Id", i.get("Id")));
        });
        b.route("POST", "api/Incident/Decline", Auth.SESSION, r -> {
            JsonObject i = Json.find(Json.list(r.driver, "Incidents"), "Id", r.qLong("id") == null ? -1 : r.qLong("id"));
            if (i == null) return Resp.error(400, "Инцидент не найден");
            i.addProperty("Status", "Declined");
            i.addProperty("DeclineDate", Json.now());
            return Resp.done();
        });

        // Repairs.
        b.route("GET", "api/DriverApi/GetDataForCreationOfRepairRequest", Auth.SESSION, r -> {
            JsonObject bid = Json.o(r.driver, "CurrentBid"), car = Json.o(r.driver, "Car"), trailer = Json.o(r.driver, "Trailer");
            return Resp.ok(Json.obj("ActiveBidId", bid == null ? null : bid.get("Id"),
                    "CarId", car == null ? null : car.get("Id"), "CarNumber", car == null ? null : car.get("Number"),
                    "TrailerId", trailer == null ? null : trailer.get("Id"), "TrailerNumber", trailer == null ? null : trailer.get("Number"),
                    "DriverFullFIO", r.driver.get("UserName"), "DriverPhone", r.driver.get("Phone")));
        });
        b.route("GET", "api/DriverApi/GetAvailableRepairServices", Auth.SESSION, OfficeRoutes::availableServices);
        b.route("GET", "api/DriverApi/GetCurrentRepairServicesForActiveRequests", Auth.SESSION, r -> {
            JsonArray out = new JsonArray();
            for (JsonObject req : Json.objects(Json.list(r.driver, "RepairRequests"))) {
                long status = Json.l(req, "Status", 0);
                if (status != 10 && status != 20) continue;
                for (JsonObject s : Json.objects(Json.list(req, "RepairServices"))) {
                    JsonObject service = Json.find(r.state.repairServices(), "Id", Json.l(s, "RepairServiceId", -1));
                    if (service != null && Json.find(out, "Id", Json.l(service, "Id", -1)) == null) out.add(mapObject(service));
                }
            }
            return Resp.ok(out);
        });
        b.route("GET", "api/DriverApi/GetRepairRequestHistory", Auth.SESSION, r -> {
            JsonArray out = new JsonArray();
            for (JsonObject req : Json.objects(Json.list(r.driver, "RepairRequests"))) out.add(req);
            JsonArray sorted = new JsonArray();
            for (int i = out.size() - 1; i >= 0; i--) sorted.add(out.get(i));
            return Resp.ok(sorted);
        });
        b.route("POST", "api/DriverApi/CreateRepairRequest", Auth.SESSION, OfficeRoutes::createRepair);
        b.route("POST", "api/DriverApi/ArrivedInService", Auth.SESSION, r -> serviceStep(r, true));
        b.route("POST", "api/DriverApi/EndRepairInService", Auth.SESSION, r -> serviceStep(r, false));
    }

    /** Incident reason type from the trip: 10 no trip, 20 on the way, 30 at loading, 40 at unloading. */
    private static int tripState(JsonObject bid) {
        if (bid == null || !Json.has(bid, "StartExecutingTime")) return 10;
        for (JsonObject p : Json.objects(Json.list(bid, "Points"))) {
            if (Json.has(p, "EnterDate") && !Json.has(p, "LoadUnloadDate")) {
                long t = Json.l(p, "BidPointType", 0);
                return t == 1 || t == 10 ? 30 : 40;
            }
        }
        return 20;
    }

    private static Resp availableServices(Req r) {
        Long reason = r.qLong("driverRepairRequestReason");
        long needed = 0;
        for (int[] m : REASON_TO_REPAIR) if (reason != null && (reason & m[0]) != 0) needed |= m[1];
        JsonArray route = null;
        if ("true".equalsIgnoreCase(r.q("filterByRoute"))) {
            JsonObject bid = Json.o(r.driver, "CurrentBid"), next = Json.o(r.driver, "NextBid");
            Long id = r.qLong("bidId");
            if (id != null && next != null && Json.l(next, "Id", -1) == id) bid = next;
            route = bid == null ? new JsonArray() : Json.list(bid, "Route");
        }
        JsonArray out = new JsonArray();
        for (JsonObject s : Json.objects(r.state.repairServices())) {
            if ((Json.l(s, "SupportedRepairs", 0) & needed) != needed) continue;
            if (route != null && !nearRoute(Json.o(s, "Geozone"), route, 25)) continue;
            out.add(Json.obj("Id", s.get("Id"), "Name", s.get("Name"), "Geozone", s.get("Geozone"),
                    "WorkTime", s.get("WorkTime"), "Description", s.get("Description")));
        }
        return Resp.ok(out);
    }

    /** True when the place lies within km of the route's polyline. */
    static boolean nearRoute(JsonObject geozone, JsonArray route, double km) {
        if (geozone == null) return false;
        double lat = Json.d(geozone, "CenterLatitude", 0), lon = Json.d(geozone, "CenterLongitude", 0);
        double kx = 111.32 * Math.cos(Math.toRadians(lat)), ky = 110.57;
        for (JsonElement segment : route) {
            JsonArray pts = segment.getAsJsonArray();
            for (int i = 0; i < pts.size(); i++) {
                JsonArray a = pts.get(i).getAsJsonArray(), b = pts.get(Math.min(i + 1, pts.size() - 1)).getAsJsonArray();
                double ax = (a.get(1).getAsDouble() - lon) * kx, ay = (a.get(0).getAsDouble() - lat) * ky;
                double bx = (b.get(1).getAsDouble() - lon) * kx, by = (b.get(0).getAsDouble() - lat) * ky;
                double dx = bx - ax, dy = by - ay, len = dx * dx + dy * dy;
                double t = len == 0 ? 0 : Math.max(0, Math.min(1, -(ax * dx + ay * dy) / len));
                if (Math.hypot(ax + t * dx, ay + t * dy) <= km) return true;
            }
        }
        return false;
    }

    /** The RepairMapObject the app reads for a repair service. */
    private static JsonObject mapObject(JsonObject s) {
        long bits = Json.l(s, "SupportedRepairs", 0);
        return Json.obj("Id", s.get("Id"), "Name", s.get("Name"), "RouteName", "", "Description", s.get("Description"),
                "Geozone", s.get("Geozone"), "Type", 40, "OptionalGasStationType", 0, "ParkingType", null, "EntityCode", s.get("EntityCode"),
                "RepairServiceData", Json.obj("Maintenance", Json.b(s, "Maintenance"), "SupportedRepair", bits == 0 ? null : Long.lowestOneBit(bits),
                        "WorkTime", s.get("WorkTime"), "AroundClock", Json.b(s, "AroundClock"), "Delay", Json.b(s, "Delay"), "DealerData", s.get("DealerData")),
                "EvacuationData", Json.obj("Delay", Json.b(s, "Delay"), "DelayDays", Json.b(s, "Delay") ? 1 : null));
    }

    private static Resp createRepair(Req r) {
        JsonObject body = r.jsonObject();
        long reason = Json.l(body, "RequestReason", 0);
        if (reason <= 0) return Resp.error(400, "Выберите причину ремонта");
        JsonArray services = new JsonArray();
        if (Json.has(body, "RepairServiceId")) {
            JsonObject s = Json.find(r.state.repairServices(), "Id", Json.l(body, "RepairServiceId", -1));
            if (s == null) return Resp.error(400, "Сервис не найден");
            Date arrival = Json.date(body, "EstimatedArrivalDate");
            if (arrival != null && arrival.before(new Date())) return Resp.fail("Время прибытия в сервис уже прошло");
            services.add(Json.obj("Id", r.state.newId(), "RepairServiceId", s.get("Id"), "Name", s.get("Name"), "Address", s.get("Address"),
                    "Geozone", s.get("Geozone"), "EstimatedArrivalServiceDate", arrival == null ? null : Json.iso(arrival),
                    "RepairPlanFinishServiceDate", null, "AutoArriveDate", null, "AutoLeaveDate", null, "FactEnterDate", null, "FactLeaveDate", null));
        }
        long id = r.state.newId();
        JsonObject req = Json.obj("Id", id, "Number", "Р-" + id, "Type", Json.l(body, "Type", 10), "Status", 10,
                "RequestReason", String.valueOf(reason), "CreateDate", Json.now(), "CompleteDate", null, "RepairStartDate", null,
                "DecidedByComment", null, "CompletedByComment", null, "RepairPlanFinishDate", null, "ServiceStatus", null);
        for (String k : new String[] {"DriverCarRepairComment", "DriverTrailerRepairComment", "DriverRefRepairComment",
                "DriverGasRepairComment", "AdditionalPhoneNumber"}) req.add(k, body.has(k) ? body.get(k) : JsonNull.INSTANCE);
        req.add("RepairServices", services);
        Json.list(r.driver, "RepairRequests").add(req);
        return Resp.json(200, Json.obj("Success", true, "Id", id));
    }

    /** "Arrived in service" / "repair finished": on a listed service when ServiceLogId is given, else on the request. */
    private static Resp serviceStep(Req r, boolean arrived) {
        JsonObject body = r.jsonObject();
        JsonObject req = Json.find(Json.list(r.driver, "RepairRequests"), "Id", Json.l(body, "Id", -1));
        if (req == null) return Resp.error(400, "Заявка на ремонт не найдена");
        if (Json.l(req, "Status", 0) != 20) return Resp.error(400, "Заявка на ремонт не подтверждена");
        if (Json.has(body, "ServiceLogId")) {
            JsonObject s = Json.find(Json.list(req, "RepairServices"), "Id", Json.l(body, "ServiceLogId", -1));
            if (s == null) return Resp.error(400, "Сервис не найден в заявке");
            String key = arrived ? "FactEnterDate" : "FactLeaveDate";
            if (!arrived && !Json.has(s, "FactEnterDate")) return Resp.error(400, "Сначала отметьте приезд в сервис");
            if (Json.has(s, key)) return Resp.fail("Действие уже выполнено");
            s.addProperty(key, Json.now());
            if (arrived && !Json.has(req, "RepairStartDate")) req.addProperty("RepairStartDate", Json.now());
        } else {
            long status = Json.l(req, "ServiceStatus", 0);
            if (!arrived && status == 0) return Resp.error(400, "Сначала отметьте приезд в сервис");
            if (arrived ? status != 0 : status != 10) return Resp.fail("Действие уже выполнено");
            req.addProperty("ServiceStatus", arrived ? 10 : 20);
            if (arrived) req.addProperty("RepairStartDate", Json.now());
        }
        return Resp.done();
    }

    /** The vehicle scheme the act screen shows: fixations as red marks, tyres by key. */
    private static final String MECHANIC_PAGE = "<!doctype html>\n<html><head><meta charset=\"utf-8\">"
        + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>Схема ТС</title>\n"
        + "<style>body{margin:0;font-family:sans-serif}svg{width:100%;height:auto}.fix{fill:#e53935}.tire{fill:#555}"
        + ".tire.marked{fill:#fb8c00}text{font-size:20px;fill:#fff}</style></head><body>\n"
        + "<svg id=\"scheme\" viewBox=\"0 0 1000 400\">\n"
        + "<rect x=\"40\" y=\"120\" width=\"220\" height=\"160\" rx=\"20\" fill=\"#90caf9\" stroke=\"#333\"/>\n"
        + "<rect x=\"270\" y=\"100\" width=\"690\" height=\"200\" fill=\"#e0e0e0\" stroke=\"#333\"/>\n"
        + "<rect class=\"tire\" data-key=\"front-left\" x=\"80\" y=\"92\" width=\"70\" height=\"26\"/>\n"
        + "<rect class=\"tire\" data-key=\"front-right\" x=\"80\" y=\"282\" width=\"70\" height=\"26\"/>\n"
        + "<rect class=\"tire\" data-key=\"rear-left\" x=\"180\" y=\"92\" width=\"70\" height=\"26\"/>\n"
        + "<rect class=\"tire\" data-key=\"rear-right\" x=\"180\" y=\"282\" width=\"70\" height=\"26\"/>\n"
        + "<rect class=\"tire\" data-key=\"trailer-left\" x=\"780\" y=\"72\" width=\"140\" height=\"26\"/>\n"
        + "<rect class=\"tire\" data-key=\"trailer-right\" x=\"780\" y=\"302\" width=\"140\" height=\"26\"/>\n"
        + "<g id=\"fixations\"></g></svg>\n<script>\n"
        + "var NS='http://www.w3.org/2000/svg';\n"
        + "function send(name,obj){if(window.Android&&Android[name])Android[name](JSON.stringify(obj));}\n"
        + "window.MechanicWebViewSetData=function(data){\n"
        + " var g=document.getElementById('fixations');g.innerHTML='';\n"
        + " (data.fixations||[]).forEach(function(f,i){\n"
        + "  var x=parseFloat(f.XCoordinate),y=parseFloat(f.YCoordinate);\n"
        + "  var c=document.createElementNS(NS,'circle');c.setAttribute('cx',x*1000);c.setAttribute('cy',y*400);"
        + "c.setAttribute('r',18);c.setAttribute('class','fix');\n"
        + "  var t=document.createElementNS(NS,'text');t.setAttribute('x',x*1000-6);t.setAttribute('y',y*400+7);t.textContent=i+1;\n"
        + "  var h=function(){send('clickFixation',{XCoordinate:x,YCoordinate:y,Comment:f.Comment,BindedImage:parseInt(f.BindedImage)||0});};\n"
        + "  c.onclick=h;t.onclick=h;g.appendChild(c);g.appendChild(t);\n"
        + " });\n"
        + " (data.tireFixations||[]).forEach(function(t){\n"
        + "  var el=document.querySelector('[data-key=\"'+t.Key+'\"]');if(!el)return;el.classList.add('marked');\n"
        + "  el.onclick=function(){send('clickFixationArea',{Key:t.Key,Title:t.Key,WearPercentage:parseInt(t.WearPercentage)||0,"
        + "Brand:t.Brand,Comment:t.Comment,FixationAreaType:parseInt(t.FixationAreaType)||0});};\n"
        + " });\n"
        + "};\n"
        + "window.addEventListener('load',function(){if(window.Android&&Android.componentDidMount)Android.componentDidMount();});\n"
        + "</script></body></html>\n";
}
