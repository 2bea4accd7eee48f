package erpstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.TreeMap;

/**
 * A request body. The app sends every value as a string (lists as JSON text inside a string) and the same key in
 * different cases (BId, Bid), so keys are read case-insensitively.
 */
public class Req {

    private final Map<String, JsonElement> values = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public Req(JsonObject body) {
        for (Map.Entry<String, JsonElement> entry : body.entrySet()) {
            values.put(entry.getKey(), entry.getValue());
        }
    }

    /** The value as text, or null when absent or JSON null. */
    public String str(String key) {
        JsonElement value = values.get(key);
        if (value == null || value.isJsonNull()) {
            return null;
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /** The first of the keys that is present and not empty. */
    public String first(String... keys) {
        for (String key : keys) {
            String value = str(key);
            if (value != null && !value.isEmpty()) {
                return value;
            }
        }
        return null;
    }

    public int num(String key, int fallback) {
        String value = str(key);
        try {
            return value == null || value.isEmpty() ? fallback : (int) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** A list sent as JSON text inside a string (or as a JSON array); empty when absent or not a list. */
    public JsonArray list(String key) {
        JsonElement value = values.get(key);
        if (value != null && value.isJsonPrimitive()) {
            value = JsonParser.parseString(value.getAsString());
        }
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }
}
