// Stands in for androidx.appcompat.app.AlertDialog.Builder (R8 name I.i), on the framework's AlertDialog.
package I;

import android.app.AlertDialog;
import android.content.Context;

import h.b_2;

public final class i {
    private final Context context;
    public final b_2 c = new b_2();

    public i(Context context) {
        this.context = context;
    }

    public AlertDialog b() {
        return new AlertDialog.Builder(context)
                .setTitle(c.d)
                .setMessage(c.f)
                .setCancelable(c.k)
                .setPositiveButton(c.g, c.h)
                .setNegativeButton(c.i, c.j)
                .create();
    }
}
