// Stands in for okhttp3.internal.connection.RealCall (R8 name M1.j; e is execute()).
package M1;

import I1.t_2;
import I1.v_2;
import I1.y_2;

import java.io.IOException;

import okhttp3.Call;

public final class j {
    private final Call call;

    public j(t_2 client, v_2 request, boolean forWebSocket) {
        this.call = client.newCall(request.request);
    }

    public y_2 e() {
        try {
            return new y_2(call.execute());
        } catch (IOException error) {
            // Kotlin declares no checked exceptions: the IOException goes on unchanged.
            throw sneakyThrow(error);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
