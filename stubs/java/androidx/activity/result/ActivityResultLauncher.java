// Stands in for androidx.activity.result.ActivityResultLauncher, on the framework's Activity.
package androidx.activity.result;

import android.app.Activity;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;

/**
 * Unlike AndroidX, which first checks for a synchronous result such as an already granted
 * permission, launch always asks the framework.
 */
public final class ActivityResultLauncher {
    private final Activity activity;
    private final ActivityResultContract contract;
    private final int requestCode;

    public ActivityResultLauncher(Activity activity, ActivityResultContract contract, int requestCode) {
        this.activity = activity;
        this.contract = contract;
        this.requestCode = requestCode;
    }

    public void launch(Object input) {
        if (contract instanceof ActivityResultContracts.RequestPermission) {
            activity.requestPermissions(new String[]{(String) input}, requestCode);
        } else {
            activity.startActivityForResult(contract.createIntent(activity, input), requestCode);
        }
    }
}
