package viewbinding;

import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

/** The views of layout activity_main. */
public final class ActivityMainBinding {
    public final ScrollView root;
    public final Button primaryButton;
    public final Button secondaryButton;
    public final TextView infoText;
    public final TextView statusText;

    public ActivityMainBinding(ScrollView root, Button primaryButton, Button secondaryButton, TextView infoText, TextView statusText) {
        this.root = root;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.infoText = infoText;
        this.statusText = statusText;
    }
}
