// Stands in for androidx.appcompat.app.AlertController.AlertParams (R8 name h.b_2).
package h;

import android.content.DialogInterface;

public final class b_2 {
    public CharSequence d;
    public CharSequence f;
    public boolean k = true;
    public CharSequence g;
    public DialogInterface.OnClickListener h;
    public CharSequence i;
    public DialogInterface.OnClickListener j;
}
