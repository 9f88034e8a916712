/*
 * Handles the two file transfer cases chosen by the "mode" intent extra. In "incoming" mode it
 * shows a dialog for a file offered by the technician, and the choice goes to
 * FileTransferClickListener with the message id. In "pick" mode it opens the system document
 * picker, whose result goes to ConsentResultCallback. Any other mode, or no mode at all, closes
 * the activity at once.
 */
package gr.rm.remoteassist.consent;

import callback.ConsentResultCallback;

import listener.FileTransferClickListener;

import android.app.AlertDialog;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

public final class FileTransferActivity extends AppCompatActivity {
    /**
     * The launcher is registered while the field is set up, because registerForActivityResult has
     * to be called before the activity starts.
     */
    public final ActivityResultLauncher filePickerLauncher = registerForActivityResult(new ActivityResultContracts.OpenDocument(), new ConsentResultCallback(3, this));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String mode = getIntent().getStringExtra("mode");
        if (mode != null) {
            int hash = mode.hashCode();
            // The hash only narrows which branch runs. An equals check inside each branch confirms
            // the exact string, and a mismatch falls through to finish.
            if (hash != 3440673) {
                if (hash == 92796966 && mode.equals("incoming")) {
                    String messageId = getIntent().getStringExtra("id");
                    // Without an id the answer cannot be linked to the transfer, so the activity
                    // closes without showing a dialog.
                    if (messageId == null) {
                        finish();
                        return;
                    }
                    String fileName = getIntent().getStringExtra("name");
                    if (fileName == null) {
                        fileName = "αρχείο";
                    }
                    // -1 means the size is unknown, and the size text is left out. Division is by
                    // whole numbers: 1536 bytes shows as 1 KB and 500 bytes as 0 KB.
                    long size = getIntent().getLongExtra("size", -1L);
                    String sizeStr = size >= 0 ? " (" + (size / 1024) + " KB)" : "";
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Λήψη αρχείου");
                    builder.setMessage("Ο τεχνικός θέλει να σας στείλει:\n\n" + fileName + sizeStr + "\n\nΑποδοχή;");
                    // The dialog cannot be dismissed with back or by touching outside it, so one
                    // of the two buttons must be chosen.
                    builder.setCancelable(false);
                    builder.setPositiveButton("Αποδοχή", new FileTransferClickListener(messageId, this, 0));
                    builder.setNegativeButton("Άρνηση", new FileTransferClickListener(messageId, this, 1));
                    builder.create().show();
                    return;
                }
            } else if (mode.equals("pick")) {
                this.filePickerLauncher.launch(new String[]{"*/*"});
                return;
            }
        }
        finish();
    }
}
