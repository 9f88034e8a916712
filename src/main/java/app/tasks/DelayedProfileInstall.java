package app.tasks;

import android.content.Context;

import androidx.profileinstaller.ProfileInstaller;

/** Writes the app's ART profile with profileinstaller, off the main thread. */
public final class DelayedProfileInstall implements Runnable {
    public final Context context;
    public final int kind;

    public DelayedProfileInstall(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        new Thread(() -> ProfileInstaller.writeProfile(context), "rms-profile").start();
    }
}
