// Stands in for kotlin.jvm.functions.Function2 (R8 name q1.p_2).
package q1;

import kotlin.jvm.functions.Function2;

public interface p_2 extends Function2<Object, Object, Object> {
    Object i(Object a, Object b);

    @Override
    default Object invoke(Object a, Object b) {
        return i(a, b);
    }
}
