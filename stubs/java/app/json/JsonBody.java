// Stands in for the JSON object of the API calls, handed on to org.json.JSONObject: its puts and
// getString throw unchecked exceptions.
package app.json;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonBody extends JSONObject {
    public JsonBody() {
    }

    public JsonBody(String json) {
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

    @Override
    public final JsonBody put(String key, boolean value) {
        return put(key, (Object) value);
    }

    @Override
    public final JsonBody put(String key, Object value) {
        try {
            super.put(key, value);
            return this;
        } catch (JSONException error) {
            throw new IllegalArgumentException(error.getMessage(), error);
        }
    }

    @Override
    public final String getString(String key) {
        try {
            return super.getString(key);
        } catch (JSONException error) {
            throw new IllegalArgumentException(error.getMessage(), error);
        }
    }

    /** The value if it is a number, else null. */
    public final Number optNumber(String key) {
        Object value = opt(key);
        return value instanceof Number ? (Number) value : null;
    }

    public static RuntimeException typeMismatch(String key, String expectedType, Object value, Throwable cause) {
        return new IllegalArgumentException("Value " + value + " at " + key + " is not of type " + expectedType, cause);
    }
}
