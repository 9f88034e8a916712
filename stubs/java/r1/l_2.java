// Stands in for kotlin.jvm.internal.Ref.BooleanRef (R8 name r1.l_2).
package r1;

public final class l_2 {
    public boolean b;
}
