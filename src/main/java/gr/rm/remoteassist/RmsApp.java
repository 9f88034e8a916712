package gr.rm.remoteassist;

import app.session.SessionManager;

import data.SessionRepository;

import android.app.Application;
import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class RmsApp extends Application {
    @Override
    public final void onCreate() {
        // The application context is stored rather than an activity, so SessionManager can hold it
        // beyond any single activity's lifetime.
        super.onCreate();
        Context appContext = getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(appContext, "getApplicationContext(...)");
        // Both fields are set here, before any activity starts, because the activities call
        // SessionManager directly.
        SessionManager.context = appContext;
        SessionManager.repository = new SessionRepository(appContext);
    }
}
