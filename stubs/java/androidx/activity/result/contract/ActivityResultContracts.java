// Stands in for androidx.activity.result.contract.ActivityResultContracts: the contracts the
// screens register.
package androidx.activity.result.contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public final class ActivityResultContracts {
    /** Input: the Intent to start; result: its data (empty when it has none), or null when not OK. */
    public static class StartActivityForResult extends ActivityResultContract {
        @Override
        public Intent createIntent(Context context, Object input) {
            return (Intent) input;
        }

        @Override
        public Object parseResult(int resultCode, Intent intent) {
            if (resultCode != Activity.RESULT_OK) {
                return null;
            }
            return intent == null ? new Intent() : intent;
        }
    }

    /** Input: the mime types (String[]); result: the picked document's Uri, or null. */
    public static final class OpenDocument extends ActivityResultContract {
        @Override
        public Intent createIntent(Context context, Object input) {
            return new Intent(Intent.ACTION_OPEN_DOCUMENT)
                    .addCategory(Intent.CATEGORY_OPENABLE)
                    .setType("*/*")
                    .putExtra(Intent.EXTRA_MIME_TYPES, (String[]) input);
        }

        @Override
        public Object parseResult(int resultCode, Intent intent) {
            return resultCode != Activity.RESULT_OK || intent == null ? null : intent.getData();
        }
    }

    /** Input: the permission; result: whether it was granted. The launcher asks for it directly. */
    public static final class RequestPermission extends ActivityResultContract {
        @Override
        public Intent createIntent(Context context, Object input) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Object parseResult(int resultCode, Intent intent) {
            throw new UnsupportedOperationException();
        }

        public Object parseResult(int[] grantResults) {
            return grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        }
    }
}
