/*
 * Shows the support code passed in the "code" intent extra, in an easier-to-read form, with a
 * ten-minute countdown. onCreate checks that the layout has all the required views, groups 6- and
 * 8-character codes with a space, starts a SupportCodeCountdownTimer, sets the action button's
 * listener and starts SupportCodeStateObserver in the lifecycle scope. expiryTimer is the state
 * shared between onCreate and onDestroy. onDestroy cancels the timer, because a CountDownTimer
 * keeps firing after its activity is gone unless it is cancelled.
 */
package gr.rm.remoteassist.ui;

import common.ActivitySupportCodeBinding;

import click.ActivityClickListener;

import util.AppUtils;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwnerKt;

import app.session.ui.SupportCodeCountdownTimer;
import app.session.ui.SupportCodeStateObserver;

import gr.rm.remoteassist.R;

import java.util.concurrent.TimeUnit;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class SupportCodeActivity extends AppCompatActivity {
    public ActivitySupportCodeBinding binding;
    /**
     * This holds the only running countdown, so it can be cancelled when it is replaced or when
     * the activity is destroyed.
     */
    public CountDownTimer expiryTimer;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_support_code, null, false);
        // Look up each required view; missingId names the one that was not found.
        int missingId = R.id.action_button;
        Button actionButton = (Button) AppUtils.findChildViewById(view, R.id.action_button);
        if (actionButton != null) {
            missingId = R.id.progress;
            if (AppUtils.findChildViewById(view, R.id.progress) != null) {
                missingId = R.id.code_text;
                TextView codeView = (TextView) AppUtils.findChildViewById(view, R.id.code_text);
                if (codeView != null) {
                    missingId = R.id.code_status_text;
                    TextView statusView = (TextView) AppUtils.findChildViewById(view, R.id.code_status_text);
                    if (statusView != null) {
                        missingId = R.id.time_left;
                        if (AppUtils.findChildViewById(view, R.id.time_left) != null) {
                            // The cast assumes the layout's root is a LinearLayout.
                            LinearLayout root = (LinearLayout) view;
                            this.binding = new ActivitySupportCodeBinding(root, actionButton, codeView, statusView);
                            setContentView(root);
                            String code = getIntent().getStringExtra("code");
                            // A missing extra becomes an empty string. Its length matches neither
                            // case below, so it is shown unchanged.
                            if (code == null) {
                                code = "";
                            }
                            ActivitySupportCodeBinding binding = this.binding;
                            String formatted = code;
                            // 6 characters split 3+3, so "123456" becomes "123 456". 8 characters
                            // split 4+4, so "12345678" becomes "1234 5678". Any other length is
                            // left as it is.
                            switch (formatted.length()) {
                                case 6:
                                    String strSubstring = formatted.substring(0, 3);
                                    Intrinsics.checkNotNullExpressionValue(strSubstring, "substring(...)");
                                    String strSubstring2 = formatted.substring(3);
                                    Intrinsics.checkNotNullExpressionValue(strSubstring2, "substring(...)");
                                    formatted = strSubstring + " " + strSubstring2;
                                    break;
                                case 8:
                                    String strSubstring3 = formatted.substring(0, 4);
                                    Intrinsics.checkNotNullExpressionValue(strSubstring3, "substring(...)");
                                    String strSubstring4 = formatted.substring(4);
                                    Intrinsics.checkNotNullExpressionValue(strSubstring4, "substring(...)");
                                    formatted = strSubstring3 + " " + strSubstring4;
                                    break;
                                default:
                                    break;
                            }

                            binding.codeText.setText(formatted);
                            // 10 minutes is 600000 ms.
                            long durationMs = TimeUnit.MINUTES.toMillis(10L);
                            CountDownTimer countDownTimer = this.expiryTimer;
                            // Any existing timer is cancelled before a new one is stored, so two
                            // countdowns never update the same screen.
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                            // start() returns the timer itself, so the field holds the running
                            // instance.
                            this.expiryTimer = new SupportCodeCountdownTimer(durationMs, this).start();
                            binding.actionButton.setOnClickListener(new ActivityClickListener(4, this));
                            // The observer runs in the lifecycle scope and stops when the activity
                            // is destroyed.
                            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SupportCodeStateObserver(this, null));
                            return;
                        }
                    }
                }
            }
        }
        // This is reached only when a lookup returned null, and it names that view's resource.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onDestroy() {
        CountDownTimer countDownTimer = this.expiryTimer;
        // Without this cancel, the timer would keep ticking and calling back into an activity that
        // has been destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
