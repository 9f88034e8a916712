// Stands in for kotlin.io.CloseableKt (R8 name Q1.l_2; l is closeFinally).
package Q1;

import java.io.Closeable;

import kotlin.io.CloseableKt;

public final class l_2 {
    public static void l(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }
}
