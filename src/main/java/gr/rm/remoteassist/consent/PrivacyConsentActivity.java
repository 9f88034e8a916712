/*
 * The consent flag is stored before RESULT_OK is set, so a caller that receives OK can read the
 * flag back from the repository.
 */
package gr.rm.remoteassist.consent;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.session.SessionManager;

import gr.rm.remoteassist.R;

/** Shows the privacy text; accepting stores the consent and answers RESULT_OK. */
public final class PrivacyConsentActivity extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_consent);
        findViewById(R.id.privacy_accept).setOnClickListener(v -> {
            SessionManager.repo.setConsentGranted(true);
            setResult(RESULT_OK);
            finish();
        });
        findViewById(R.id.privacy_decline).setOnClickListener(v -> {
            // Decline stores nothing, so any consent recorded earlier stays as it was.
            setResult(RESULT_CANCELED);
            finish();
        });
    }
}
