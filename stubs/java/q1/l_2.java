// Stands in for kotlin.jvm.functions.Function1 (R8 name q1.l_2).
package q1;

import kotlin.jvm.functions.Function1;

public interface l_2 extends Function1<Object, Object> {
    Object l(Object a);

    @Override
    default Object invoke(Object a) {
        return l(a);
    }
}
