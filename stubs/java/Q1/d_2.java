// Stands in for kotlin.ResultKt (R8 name Q1.d_2; W is throwOnFailure).
package Q1;

import kotlin.ResultKt;

public final class d_2 {
    public static void W(Object result) {
        ResultKt.throwOnFailure(result);
    }
}
