// Stands in for the JSON array of the uploaded logs (R8 name Y1.a_2), handed on to org.json.JSONArray.
package Y1;

import org.json.JSONArray;
import org.json.JSONException;

public class a_2 extends JSONArray {
    public a_2(String json) {
        // JSONArray(String) throws the checked JSONException, which a constructor can't catch
        // around super(): parse first, then copy the elements in.
        try {
            JSONArray parsed = new JSONArray(json);
            for (int index = 0; index < parsed.length(); index++) {
                put(parsed.opt(index));
            }
        } catch (JSONException error) {
            throw new IllegalArgumentException(error.getMessage(), error);
        }
    }
}
