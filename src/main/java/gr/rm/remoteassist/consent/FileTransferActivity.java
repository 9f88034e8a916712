package gr.rm.remoteassist.consent;

import callback.ConsentResultCallback;

import listener.FileTransferClickListener;

import android.os.Bundle;

import app.activity.result.d_2;

import d0.D_2;

import h.b_2;
import h.i;

public final class FileTransferActivity extends i {
    public final d_2 filePickerLauncher = p(new D_2(1), new ConsentResultCallback(3, this));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String mode = getIntent().getStringExtra("mode");
        if (mode != null) {
            // The hash comparison only narrows the choice; the equals check decides. A null or
            // unrecognised mode falls through to finish().
            int iHashCode = mode.hashCode();
            if (iHashCode != 3440673) {
                if (iHashCode == 92796966 && mode.equals("incoming")) {
                    String messageId = getIntent().getStringExtra("id");
                    // An incoming transfer without an id cannot be answered, so the screen closes
                    // without showing a dialog.
                    if (messageId == null) {
                        finish();
                        return;
                    }
                    String fileName = getIntent().getStringExtra("name");
                    if (fileName == null) {
                        fileName = "αρχείο";
                    }
                    long size = getIntent().getLongExtra("size", -1L);
                    // Integer division truncates: 5000 bytes shows as " (4 KB)" and 500 as " (0
                    // KB)". A missing size (-1) shows no size at all.
                    String sizeStr = size >= 0 ? " (" + (size / 1024) + " KB)" : "";
                    I.i builder = new I.i(this);
                    b_2 params = (b_2) builder.c;
                    params.d = "Λήψη αρχείου";
                    params.f = "Ο τεχνικός θέλει να σας στείλει:\n\n" + fileName + sizeStr + "\n\nΑποδοχή;";
                    params.k = false;
                    FileTransferClickListener acceptListener = new FileTransferClickListener(messageId, this, 0);
                    params.g = "Αποδοχή";
                    params.h = acceptListener;
                    FileTransferClickListener rejectListener = new FileTransferClickListener(messageId, this, 1);
                    params.i = "Άρνηση";
                    params.j = rejectListener;
                    builder.b().show();
                    return;
                }
            } else if (mode.equals("pick")) {
                this.filePickerLauncher.X(new String[]{"*/*"});
                return;
            }
        }
        finish();
    }
}
