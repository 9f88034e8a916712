// Stands in for kotlin.coroutines.Continuation (R8 name i1.d_2).
package i1;

import kotlin.coroutines.Continuation;

public interface d_2 extends Continuation<Object> {
}
