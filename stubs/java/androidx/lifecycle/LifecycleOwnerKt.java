// Stands in for androidx.lifecycle.LifecycleOwnerKt (getLifecycleScope), for the activity stand-in.
package androidx.lifecycle;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

public final class LifecycleOwnerKt {
    public static CoroutineScope getLifecycleScope(AppCompatActivity owner) {
        // Made once per activity; the activity cancels it in onDestroy.
        if (owner.lifecycleScope == null) {
            CoroutineContext context = SupervisorKt.SupervisorJob(null).plus(Dispatchers.getMain().getImmediate());
            owner.lifecycleScope = CoroutineScopeKt.CoroutineScope(context);
        }
        return owner.lifecycleScope;
    }
}
