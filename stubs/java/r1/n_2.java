// Stands in for kotlin.jvm.internal.Ref.LongRef (R8 name r1.n_2).
package r1;

public final class n_2 {
    public long b;
}
