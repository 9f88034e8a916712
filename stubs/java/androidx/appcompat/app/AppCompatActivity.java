// Stands in for androidx.appcompat.app.AppCompatActivity, on the framework's Activity.
package androidx.appcompat.app;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.ArrayList;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

public class AppCompatActivity extends Activity {
    private final ArrayList<ActivityResultContract> contracts = new ArrayList<>();
    private final ArrayList<ActivityResultCallback> callbacks = new ArrayList<>();
    // The lifecycle scope, made by androidx.lifecycle.LifecycleOwnerKt when first asked for.
    public CoroutineScope lifecycleScope;

    /**
     * Unlike AndroidX, which throws when this is called after the activity has started,
     * registration is accepted here at any time.
     */
    public final ActivityResultLauncher registerForActivityResult(ActivityResultContract contract, ActivityResultCallback callback) {
        // The request code is the registration's index.
        contracts.add(contract);
        callbacks.add(callback);
        return new ActivityResultLauncher(this, contract, contracts.size() - 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A request code not issued here throws, where AndroidX hands unknown codes on to the
        // framework.
        callbacks.get(requestCode).onActivityResult(contracts.get(requestCode).parseResult(resultCode, data));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ActivityResultContracts.RequestPermission contract = (ActivityResultContracts.RequestPermission) contracts.get(requestCode);
        callbacks.get(requestCode).onActivityResult(contract.parseResult(grantResults));
    }

    @Override
    protected void onDestroy() {
        if (lifecycleScope != null) {
            CoroutineScopeKt.cancel(lifecycleScope, null);
        }
        super.onDestroy();
    }
}
