// Stands in for kotlin.jvm.internal.Lambda (R8 name r1.h_2).
package r1;

import kotlin.jvm.internal.Lambda;

public abstract class h_2 extends Lambda<Object> {
    public h_2(int arity) {
        super(arity);
    }
}
