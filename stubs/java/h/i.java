// Stands in for androidx.appcompat.app.AppCompatActivity (R8 name h.i), on the framework's Activity.
package h;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResultCallback;

import app.activity.result.d_2;

import d0.D_2;

import java.util.ArrayList;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

public class i extends Activity {
    private final ArrayList<D_2> contracts = new ArrayList<>();
    private final ArrayList<ActivityResultCallback> callbacks = new ArrayList<>();
    // The lifecycle scope, made by androidx.lifecycle.H_2 when first asked for.
    public CoroutineScope lifecycleScope;

    public final d_2 p(D_2 contract, ActivityResultCallback callback) {
        // The request code is the registration's index.
        contracts.add(contract);
        callbacks.add(callback);
        return new d_2(this, contract, contracts.size() - 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbacks.get(requestCode).onActivityResult(contracts.get(requestCode).parseResult(resultCode, data));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        callbacks.get(requestCode).onActivityResult(contracts.get(requestCode).parsePermissionResult(grantResults));
    }

    @Override
    protected void onDestroy() {
        if (lifecycleScope != null) {
            CoroutineScopeKt.cancel(lifecycleScope, null);
        }
        super.onDestroy();
    }
}
