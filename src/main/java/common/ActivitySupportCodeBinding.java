/*
 * An immutable holder of the support-code screen's views, filled once by the constructor so screen
 * code can reach them without repeated findViewById lookups.
 */
package common;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The views of layout activity_support_code. */
public final class ActivitySupportCodeBinding {
    public final LinearLayout root;
    public final Button actionButton;
    public final TextView codeText;
    public final TextView tvStatus;

    public ActivitySupportCodeBinding(LinearLayout root, Button actionButton, TextView codeText, TextView tvStatus) {
        this.root = root;
        this.actionButton = actionButton;
        this.codeText = codeText;
        this.tvStatus = tvStatus;
    }
}
