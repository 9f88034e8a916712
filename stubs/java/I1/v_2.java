// Stands in for okhttp3.Request (R8 name I1.v_2; okhttp's Request is final, so it is kept in request).
package I1;

import okhttp3.Request;

public final class v_2 {
    public final Request request;

    public v_2(Request request) {
        this.request = request;
    }
}
