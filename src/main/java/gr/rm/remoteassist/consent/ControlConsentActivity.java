/*
 * Asks the user whether remote control may be granted and keeps that screen in step with the
 * current permission state. onCreate binds the hint, the settings button and the enable button,
 * and gives each button a ControlClickListener with its own mode: 0 for settings, 1 for enable, 2
 * for deny. onResume runs refreshVisibility, so the screen is checked again each time it comes
 * back into view. Leaving with the back button reports a denial to SessionManager.
 */
package gr.rm.remoteassist.consent;

import util.PermissionUtils;

import listener.ControlClickListener;

import app.session.SessionManager;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import gr.rm.remoteassist.R;

import kotlin.jvm.internal.Intrinsics;

public final class ControlConsentActivity extends AppCompatActivity {
    public TextView hintView;
    public Button openSettings;
    public Button enable;

    /**
     * The hint and the settings button show only while control is not yet granted.
     */
    public final void refreshVisibility() {
        // The permission is checked on each call and never cached, so a change made elsewhere
        // shows up on the next refresh.
        boolean granted = PermissionUtils.isControlGranted(this);
        TextView textView = this.hintView;
        if (textView == null) {
            // This call throws, so the null assignment after it never runs; using the field before
            // onCreate has bound it fails here with the property name.
            Intrinsics.throwUninitializedPropertyAccessException("hint");
            textView = null;
        }
        textView.setVisibility(granted ? View.GONE : View.VISIBLE);
        Button button = this.openSettings;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("openSettings");
            button = null;
        }
        button.setVisibility(granted ? View.GONE : View.VISIBLE);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_control_consent);
        View viewById = findViewById(R.id.consent_hint);
        Intrinsics.checkNotNullExpressionValue(viewById, "findViewById(...)");
        this.hintView = (TextView) viewById;
        View viewById2 = findViewById(R.id.open_accessibility_settings);
        Intrinsics.checkNotNullExpressionValue(viewById2, "findViewById(...)");
        this.openSettings = (Button) viewById2;
        View viewById3 = findViewById(R.id.grant_control_consent);
        Intrinsics.checkNotNullExpressionValue(viewById3, "findViewById(...)");
        this.enable = (Button) viewById3;
        Button button = this.openSettings;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("openSettings");
            button = null;
        }
        // The integer tells a shared listener class which button it serves; the deny button below
        // uses 2.
        button.setOnClickListener(new ControlClickListener(this, 0));
        Button button2 = this.enable;
        if (button2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("enable");
            button2 = null;
        }
        button2.setOnClickListener(new ControlClickListener(this, 1));
        ((Button) findViewById(R.id.deny_button)).setOnClickListener(new ControlClickListener(this, 2));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Refreshing here, not only in onCreate, updates the buttons when the user returns from
        // the settings screen.
        refreshVisibility();
    }

    @Override
    public final void onBackPressed() {
        // The denial is reported before super runs, so SessionManager hears of it before the
        // activity finishes.
        SessionManager.onControlDenied();
        super.onBackPressed();
    }
}
