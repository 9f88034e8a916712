// Stands in for kotlin.Pair (R8 name e1.b_2; kotlin.Pair is final, so it is kept in pair).
package e1;

import kotlin.Pair;

public final class b_2 {
    public final Pair pair;

    public b_2(Object first, Object second) {
        this.pair = new Pair(first, second);
    }
}
