// Stands in for the JSON object of the API calls (R8 name Y1.c_2), handed on to org.json.JSONObject.
package Y1;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class c_2 extends JSONObject {
    public c_2() {
    }

    public c_2(String json) {
        // JSONObject(String) throws the checked JSONException, which a constructor can't catch
        // around super(): parse first, then copy the members in.
        try {
            JSONObject parsed = new JSONObject(json);
            for (Iterator<String> keys = parsed.keys(); keys.hasNext(); ) {
                String key = keys.next();
                put(key, parsed.get(key));
            }
        } catch (JSONException error) {
            throw new IllegalArgumentException(error.getMessage(), error);
        }
    }

    public final void l(String key, boolean value) {
        k(value, key);
    }

    public final void k(Object value, String key) {
        try {
            put(key, value);
        } catch (JSONException error) {
            throw new IllegalArgumentException(error.getMessage(), error);
        }
    }

    public final String e(String key) {
        try {
            return getString(key);
        } catch (JSONException error) {
            throw new IllegalArgumentException(error.getMessage(), error);
        }
    }

    public final Number h(String key) {
        Object value = opt(key);
        return value instanceof Number ? (Number) value : null;
    }

    public final Object a(String key) {
        return opt(key);
    }

    public static RuntimeException v(String key, String expectedType, Object value, Throwable cause) {
        return new IllegalArgumentException("Value " + value + " at " + key + " is not of type " + expectedType, cause);
    }
}
