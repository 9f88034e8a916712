/*
 * Asks the user to agree to screen sharing. The accept and deny buttons get
 * ScreenShareClickListener with modes 0 and 1. resultLauncher sends the result of any activity it
 * starts to ConsentResultCallback with mode 4. Pressing back asks SessionManager to prefetch a
 * code before the activity closes.
 */
package gr.rm.remoteassist.consent;

import callback.ConsentResultCallback;

import listener.ScreenShareClickListener;

import app.session.SessionManager;

import android.os.Bundle;
import android.widget.Button;

import gr.rm.remoteassist.R;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

public final class ScreenShareConsentActivity extends AppCompatActivity {
    /**
     * This is registered when the field is set up, before the activity starts, as the result API
     * requires.
     */
    public final ActivityResultLauncher resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ConsentResultCallback(4, this));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consent);
        ((Button) findViewById(R.id.accept_button)).setOnClickListener(new ScreenShareClickListener(this, 0));
        ((Button) findViewById(R.id.deny_button)).setOnClickListener(new ScreenShareClickListener(this, 1));
    }

    @Override
    public final void onBackPressed() {
        SessionManager.prefetchCode();
        super.onBackPressed();
    }
}
