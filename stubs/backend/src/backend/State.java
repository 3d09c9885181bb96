// Backend stand-in for the app's server: everything the stand-in holds, loaded from
// resources/backend/seed.json and changed by the app's writes. Tests read it to check what the
// server now holds.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

/**
 * The seed's JSON tree, kept in the shape the app reads. Per driver (see {@link #driver(String)}):
 * CurrentBid / NextBid (with Points, Route, PlanRefueling), Contacts, ColumnSettings, Car, Trailer,
 * Messages, Statistics, MelveLin, Feedbacks (with Messages), HolidayRequests, RepairRequests,
 * Incidents, Acts, FuelBurnoutRequests, CarUpdateRequested, Orders, and what the app sent:
 * DriverEvents, FuelTestimonies, CarUpdates, TemperatureRegimeAnswers, GoogleToken,
 * DeliveryFcmToken, TwoFactorResends, CompletedBids. Shared: MobileSettings, MapObjects,
 * FeedbackThemes, RepairServices, IncidentReasons.
 */
public final class State {
    private static final Pattern RELATIVE = Pattern.compile("^@([dm])([+-]?\\d+)(?: (\\d{1,2}):(\\d{2}))?$");

    /** A signed-in app: pending means the second factor is still missing. */
    public static final class Session {
        public final String login, token;
        public final boolean pending;
        Session(String login, String token, boolean pending) { this.login = login; this.token = token; this.pending = pending; }
    }

    private JsonObject root;
    private long nextId;
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, String> deliveryKeys = new HashMap<>();
    final Map<String, String> deliveryTokens = new HashMap<>();
    /** Stored files by name: feedback attachments, order photos, odometer photos. */
    public final Map<String, byte[]> files = new HashMap<>();
    /** Every request received, as "METHOD /path?query", oldest first; tests read it while requests come in. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    State() { load(); }

    void load() {
        root = Json.parse(seedText()).getAsJsonObject();
        resolveDates(root);
        sessions.clear();
        deliveryKeys.clear();
        deliveryTokens.clear();
        requests.clear();
        files.clear();
        if (Json.o(root, "Files") != null) for (Entry<String, JsonElement> e : Json.o(root, "Files").entrySet()) files.put(e.getKey(), png(e.getValue().getAsString()));
        nextId = Json.l(root, "FirstNewId", 100000);
    }

    /** The whole tree (seed plus changes). */
    public JsonObject root() { return root; }

    public JsonArray drivers() { return Json.list(root, "Drivers"); }

    /** The driver's record by login (credentials and all per-driver data), or null. */
    public JsonObject driver(String login) {
        for (JsonObject d : Json.objects(drivers())) if (d.get("Login").getAsString().equalsIgnoreCase(login)) return d;
        return null;
    }

    /** A per-driver list by key, e.g. list("ivanov", "HolidayRequests"); created empty if absent. */
    public JsonArray list(String login, String key) { return Json.list(driver(login), key); }

    /** The item with this Id (or id) in a per-driver list, e.g. find("ivanov", "Messages", 9001). */
    public JsonObject find(String login, String key, long id) {
        JsonObject o = Json.find(list(login, key), "Id", id);
        return o != null ? o : Json.find(list(login, key), "id", id);
    }

    public JsonObject currentBid(String login) { return Json.o(driver(login), "CurrentBid"); }

    public JsonObject nextBid(String login) { return Json.o(driver(login), "NextBid"); }

    public JsonObject mobileSettings() { return Json.o(root, "MobileSettings"); }

    public JsonArray mapObjects() { return Json.list(root, "MapObjects"); }

    public JsonArray feedbackThemes() { return Json.list(root, "FeedbackThemes"); }

    public JsonArray repairServices() { return Json.list(root, "RepairServices"); }

    public JsonArray incidentReasons() { return Json.list(root, "IncidentReasons"); }

    /** A string field of the driver's record, e.g. "GoogleToken" or "DeliveryFcmToken". */
    public String value(String login, String key) { return Json.s(driver(login), key); }

    /** Logins that hold a signed-in session now (second factor done). */
    public List<String> signedIn() {
        List<String> out = new ArrayList<>();
        for (Session s : sessions.values()) if (!s.pending) out.add(s.login);
        return out;
    }

    long newId() { return nextId++; }

    Session newSession(String login, boolean pending) {
        Session s = new Session(driver(login).get("Login").getAsString(), UUID.randomUUID().toString().replace("-", ""), pending);
        sessions.put(s.token, s);
        return s;
    }

    String cookieHeader(Session s) { return BackendStandIn.COOKIE + "=" + s.token + "; path=/; HttpOnly"; }

    String newDeliveryToken(String login) {
        String t = "dlv-" + UUID.randomUUID().toString().replace("-", "");
        deliveryTokens.put(t, driver(login).get("Login").getAsString());
        return t;
    }

    private static String seedText() {
        try (InputStream in = open()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in: seed.json not found", e);
        }
    }

    private static InputStream open() throws Exception {
        InputStream in = State.class.getClassLoader().getResourceAsStream("backend/seed.json");
        return in != null ? in : new FileInputStream(new File("stubs/backend/resources/backend/seed.json"));
    }

    /**
     * Seed dates are relative so the data stays current: "@d-2 10:30" is two days ago at 10:30,
     * "@m-1" the first day of last month; both become local ISO text.
     */
    private static void resolveDates(JsonElement e) {
        if (e.isJsonObject()) {
            for (Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
                String r = relative(x.getValue());
                if (r != null) x.setValue(new JsonPrimitive(r)); else resolveDates(x.getValue());
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                String r = relative(a.get(i));
                if (r != null) a.set(i, new JsonPrimitive(r)); else resolveDates(a.get(i));
            }
        }
    }

    private static String relative(JsonElement e) {
        if (!e.isJsonPrimitive() || !e.getAsJsonPrimitive().isString()) return null;
        Matcher m = RELATIVE.matcher(e.getAsString());
        if (!m.matches()) return null;
        Calendar c = Calendar.getInstance();
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        int n = Integer.parseInt(m.group(2).replace("+", ""));
        if (m.group(1).equals("m")) {
            c.set(Calendar.DAY_OF_MONTH, 1);
            c.add(Calendar.MONTH, n);
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
        } else {
            c.add(Calendar.DAY_OF_MONTH, n);
            if (m.group(3) != null) {
                c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(m.group(3)));
                c.set(Calendar.MINUTE, Integer.parseInt(m.group(4)));
            }
        }
        return Json.iso(c.getTime());
    }

    /** A small PNG of one colour, for seeded photos and attachments. */
    static byte[] png(String colour) {
        try {
            BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.decode(colour).getRGB();
            for (int x = 0; x < 48; x++) for (int y = 0; y < 48; y++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
