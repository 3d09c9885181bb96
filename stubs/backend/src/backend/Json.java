// Backend stand-in for the app's server: small JSON and date helpers on Gson.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class Json {
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    static final String ISO = "yyyy-MM-dd'T'HH:mm:ss";
    private static final String[] PATTERNS = {
        "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ssZ",
        "yyyy-MM-dd'T'HH:mm:ss.SSS", ISO, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm", "yyyy-MM-dd",
        "dd.MM.yyyy HH:mm", "dd.MM.yyyy"
    };

    private Json() { }

    static JsonElement parse(String s) {
        if (s == null || s.isBlank()) return null;
        try { return JsonParser.parseString(s); } catch (Exception e) { return new JsonPrimitive(s); }
    }

    static String write(JsonElement e) { return GSON.toJson(e == null ? JsonNull.INSTANCE : e); }

    static JsonElement tree(Object value) {
        if (value == null) return JsonNull.INSTANCE;
        if (value instanceof JsonElement) return (JsonElement) value;
        if (value instanceof Boolean) return new JsonPrimitive((Boolean) value);
        if (value instanceof Number) return new JsonPrimitive((Number) value);
        if (value instanceof String) return new JsonPrimitive((String) value);
        return GSON.toJsonTree(value);
    }

    /** An object from key, value pairs. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], tree(kv[i + 1]));
        return o;
    }

    static JsonArray arr(Iterable<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    static boolean has(JsonObject o, String k) { return o != null && o.has(k) && !o.get(k).isJsonNull(); }

    static String s(JsonObject o, String k) { return has(o, k) ? o.get(k).getAsString() : null; }

    static long l(JsonObject o, String k, long def) {
        try { return has(o, k) ? o.get(k).getAsLong() : def; } catch (Exception e) { return def; }
    }

    static double d(JsonObject o, String k, double def) {
        try { return has(o, k) ? o.get(k).getAsDouble() : def; } catch (Exception e) { return def; }
    }

    static boolean b(JsonObject o, String k) {
        try { return has(o, k) && o.get(k).getAsBoolean(); } catch (Exception e) { return false; }
    }

    static JsonObject o(JsonObject o, String k) { return has(o, k) && o.get(k).isJsonObject() ? o.getAsJsonObject(k) : null; }

    /** The array under k, created empty when absent. */
    static JsonArray list(JsonObject o, String k) {
        if (!has(o, k) || !o.get(k).isJsonArray()) o.add(k, new JsonArray());
        return o.getAsJsonArray(k);
    }

    static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        if (a != null) for (JsonElement e : a) if (e.isJsonObject()) out.add(e.getAsJsonObject());
        return out;
    }

    static JsonObject find(JsonArray a, String key, long id) {
        for (JsonObject o : objects(a)) if (l(o, key, Long.MIN_VALUE) == id) return o;
        return null;
    }

    /** A copy without the listed keys (internal bookkeeping the app does not read). */
    static JsonObject without(JsonObject o, String... keys) {
        JsonObject c = o.deepCopy();
        for (String k : keys) c.remove(k);
        return c;
    }

    static String iso(Date d) { return new SimpleDateFormat(ISO).format(d); }

    static String now() { return iso(new Date()); }

    /**
     * Reads a date the way the app may send it: ISO with or without zone (a '+' in a query string
     * arrives as a space), plain day formats, or Gson's default Date text.
     */
    static Date date(String s) {
        if (s == null) return null;
        String t = s.trim().replaceAll("(:\\d{2}(?:\\.\\d+)?) (\\d{2}:?\\d{2})$", "$1+$2");
        if (t.startsWith("\"")) t = t.substring(1, t.length() - 1);
        for (String p : PATTERNS) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(p);
                f.setLenient(false);
                java.text.ParsePosition pos = new java.text.ParsePosition(0);
                Date d = f.parse(t, pos);
                if (d != null && pos.getIndex() == t.length()) return d;
            } catch (IllegalArgumentException ignored) {
            }
        }
        try { return GSON.fromJson(new JsonPrimitive(s.trim()), Date.class); } catch (Exception e) { return null; }
    }

    static Date date(JsonObject o, String k) { return date(s(o, k)); }

    static Date parseOr(String s, Date def) {
        Date d = date(s);
        return d == null ? def : d;
    }

    static boolean within(Date d, Date from, Date to) {
        return d != null && (from == null || !d.before(from)) && (to == null || !d.after(to));
    }
}
