// Stands in for okhttp3.Request.Builder (R8 name I.d_2).
package I;

import I1.v_2;

import okhttp3.Request;
import okhttp3.RequestBody;

public final class d_2 {
    private final Request.Builder builder = new Request.Builder();

    public d_2 p(String url) {
        builder.url(url);
        return this;
    }

    public d_2 j(String method, RequestBody body) {
        builder.method(method, body);
        return this;
    }

    public d_2 i(String name, String value) {
        builder.header(name, value);
        return this;
    }

    public v_2 a() {
        return new v_2(builder.build());
    }
}
