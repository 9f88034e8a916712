/*
 * Main screen. It shows device details, wires up the two buttons and starts coroutines that watch
 * session state and consent. onCreate binds the views, fills in the info text, and launches
 * MainActivityStateObserver and ConsentCheckTask in the lifecycle scope, so both stop when the
 * activity is destroyed. requestPermissionsAndStart may ask for the notification permission, then
 * starts PairingCodeLoader. A configuration change starts a capture format update in
 * SessionManager's own scope rather than the activity's.
 */
package gr.rm.remoteassist.ui;

import viewbinding.ActivityMainBinding;

import callback.ConsentResultCallback;

import common.PermissionResultCallback;

import click.ActivityClickListener;

import util.AppUtils;
import util.PermissionUtils;

import app.session.SessionManager;
import app.session.UpdateCaptureFormat;

import app.session.ui.ConsentCheckTask;
import app.session.ui.MainActivityStateObserver;
import app.session.ui.MainClickListener;
import app.session.ui.PairingCodeLoader;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwnerKt;

import gr.rm.remoteassist.R;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class MainActivity extends AppCompatActivity {
    public ActivityMainBinding binding;
    /**
     * The permission result goes to PermissionResultCallback with mode 2. resultLauncher sends its
     * results to ConsentResultCallback with mode 5, passing this activity.
     */
    public final ActivityResultLauncher notificationPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new PermissionResultCallback(2));
    public final ActivityResultLauncher resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ConsentResultCallback(5, this));

    public final void requestPermissionsAndStart() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33. A result other than
        // PERMISSION_GRANTED triggers the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && PermissionUtils.checkPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            this.notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
        }
        // launch() on the permission launcher returns at once, so loading the pairing code starts
        // without waiting for the user to answer the permission prompt.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PairingCodeLoader(this, null));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_main, null, false);
        // Look up each required view; missingId names the one that was not found.
        int missingId = R.id.primary_button;
        Button primaryButton = (Button) AppUtils.findChildViewById(view, R.id.primary_button);
        if (primaryButton != null) {
            missingId = R.id.secondary_button;
            Button secondaryButton = (Button) AppUtils.findChildViewById(view, R.id.secondary_button);
            if (secondaryButton != null) {
                missingId = R.id.info_text;
                TextView infoView = (TextView) AppUtils.findChildViewById(view, R.id.info_text);
                if (infoView != null) {
                    missingId = R.id.status_text;
                    TextView statusView = (TextView) AppUtils.findChildViewById(view, R.id.status_text);
                    if (statusView != null) {
                        // The cast assumes the layout's root is a ScrollView. A different root
                        // type throws ClassCastException here.
                        ScrollView root = (ScrollView) view;
                        this.binding = new ActivityMainBinding(root, primaryButton, secondaryButton, infoView, statusView);
                        setContentView(root);
                        ActivityMainBinding binding = this.binding;
                        StringBuilder sb = new StringBuilder();
                        // Each entry is "label: value" on its own line. The version is written in
                        // the code as 0.2.0, not read from the package.
                        sb.append(getString(R.string.label_model)).append(": ").append(AppUtils.getDeviceModel()).append("\n");
                        sb.append(getString(R.string.label_android)).append(": ").append(AppUtils.getOsVersion()).append("\n");
                        sb.append(getString(R.string.label_version)).append(": 0.2.0").append("\n");
                        sb.append(getString(R.string.label_id)).append(": ").append(AppUtils.getDeviceIdentifier(this)).append("\n");
                        String string = sb.toString();
                        Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
                        binding.infoText.setText(string);
                        binding.primaryButton.setOnClickListener(new ActivityClickListener(3, this));
                        binding.secondaryButton.setOnClickListener(new MainClickListener());
                        // Both coroutines run in the lifecycle scope and are cancelled when the
                        // activity is destroyed.
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MainActivityStateObserver(this, null));
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ConsentCheckTask(this, null));
                        return;
                    }
                }
            }
        }
        // This is reached only when a lookup failed. It names the missing view's resource so a
        // mismatched layout is easy to find.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        Intrinsics.checkNotNullParameter(newConfig, "newConfig");
        super.onConfigurationChanged(newConfig);
        // The update runs in SessionManager.scope on sessionQueue, so it follows the other session
        // work on that context and is not cancelled with this activity.
        BuildersKt.launch(SessionManager.scope, SessionManager.sessionQueue, CoroutineStart.DEFAULT, new UpdateCaptureFormat(2, null));
    }
}
