// Stands in for kotlin.jvm.internal.Ref.ObjectRef (R8 name r1.o_2).
package r1;

public final class o_2 {
    public Object b;
}
