// Stands in for okhttp3.Response (R8 name I1.y_2; e is the code, h the body).
package I1;

import java.io.Closeable;

import okhttp3.Response;
import okhttp3.ResponseBody;

public final class y_2 implements Closeable {
    private final Response response;
    public final int e;
    public final z_2 h;

    public y_2(Response response) {
        this.response = response;
        this.e = response.code();
        ResponseBody body = response.body();
        this.h = body == null ? null : new z_2(body);
    }

    @Override
    public void close() {
        response.close();
    }
}
