// Stands in for androidx.lifecycle.LifecycleOwnerKt (R8 name androidx.lifecycle.H_2; e is lifecycleScope).
package androidx.lifecycle;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

public final class H_2 {
    public static CoroutineScope e(h.i owner) {
        // Made once per activity; the activity cancels it in onDestroy.
        if (owner.lifecycleScope == null) {
            CoroutineContext context = SupervisorKt.SupervisorJob(null).plus(Dispatchers.getMain().getImmediate());
            owner.lifecycleScope = CoroutineScopeKt.CoroutineScope(context);
        }
        return owner.lifecycleScope;
    }
}
