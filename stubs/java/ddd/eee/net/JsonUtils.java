// Stand-in for the ad SDK's JSON helpers: org.json reads with a default for a missing or mistyped value.
package ddd.eee.net;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * The text as a JSON object, or null when it is not one.
     */
    public static JSONObject parse(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    public static int getInt(JSONObject object, String name, int defaultValue) {
        return object.optInt(name, defaultValue);
    }

    public static String getString(JSONObject object, String name, String defaultValue) {
        return object.isNull(name) ? defaultValue : object.optString(name, defaultValue);
    }

    public static JSONObject getJSONObject(JSONObject object, String name, JSONObject defaultValue) {
        JSONObject value = object.optJSONObject(name);
        return value == null ? defaultValue : value;
    }
}
