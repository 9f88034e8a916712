// Stands in for androidx.activity.result.ActivityResultLauncher (R8 name app.activity.result.d_2).
package app.activity.result;

import android.app.Activity;

import d0.D_2;

public final class d_2 {
    private final Activity activity;
    private final D_2 contract;
    private final int requestCode;

    public d_2(Activity activity, D_2 contract, int requestCode) {
        this.activity = activity;
        this.contract = contract;
        this.requestCode = requestCode;
    }

    public void X(Object input) {
        if (contract.kind == 3) {
            activity.requestPermissions(new String[]{(String) input}, requestCode);
        } else {
            activity.startActivityForResult(contract.createIntent(input), requestCode);
        }
    }

    public void launch(Object input) {
        X(input);
    }
}
