// Stands in for okhttp3.ResponseBody (R8 name I1.z_2; t is string()).
package I1;

import java.io.IOException;

import okhttp3.ResponseBody;

public final class z_2 {
    private final ResponseBody body;

    public z_2(ResponseBody body) {
        this.body = body;
    }

    public String t() {
        try {
            return body.string();
        } catch (IOException error) {
            throw sneakyThrow(error);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
