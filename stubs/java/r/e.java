// Stands in for R8's values array of an unboxed enum (R8 name r.e; b(n) is the values 1..n).
package r;

public final class e {
    public static int[] b(int n) {
        int[] values = new int[n];
        for (int index = 0; index < n; index++) {
            values[index] = index + 1;
        }
        return values;
    }
}
