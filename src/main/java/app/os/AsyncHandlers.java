package app.os;

import android.os.Handler;
import android.os.Looper;

public final class AsyncHandlers {
    /** A handler whose messages are not held back by sync barriers. */
    public static Handler createAsync(Looper looper) {
        return Handler.createAsync(looper);
    }
}
