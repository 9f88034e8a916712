/*
 * Sets up process-wide session state when the app starts. Before any activity runs, it gives
 * SessionManager the application context and a SessionRepository built from that same context.
 */
package gr.rm.remoteassist;

import app.session.SessionManager;

import app.repo.SessionRepository;

import android.app.Application;
import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class RmsApp extends Application {
    @Override
    public final void onCreate() {
        super.onCreate();
        // The application context lives as long as the process, so storing it in a static field
        // does not hold on to any activity.
        Context appContext = getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(appContext, "getApplicationContext(...)");
        SessionManager.appContext = appContext;
        SessionManager.repo = new SessionRepository(appContext);
    }
}
