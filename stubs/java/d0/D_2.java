// Stands in for androidx.activity.result.contract.ActivityResultContracts (R8 name d0.D_2):
// kind 1 OpenDocument, 3 RequestPermission, 4 StartActivityForResult.
package d0;

import android.app.Activity;
import android.content.Intent;

public final class D_2 {
    public final int kind;

    public D_2(int kind) {
        this.kind = kind;
    }

    public Intent createIntent(Object input) {
        if (kind == 1) {
            return new Intent(Intent.ACTION_OPEN_DOCUMENT)
                    .addCategory(Intent.CATEGORY_OPENABLE)
                    .setType("*/*")
                    .putExtra(Intent.EXTRA_MIME_TYPES, (String[]) input);
        }
        return (Intent) input;
    }

    public Object parseResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        if (kind == 1) {
            return data == null ? null : data.getData();
        }
        return data == null ? new Intent() : data;
    }

    public Object parsePermissionResult(int[] grantResults) {
        return grantResults.length > 0 && grantResults[0] == 0;
    }
}
