package util;

import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;

import gr.rm.remoteassist.control.RemoteControlService;

public final class PermissionUtils {
    public static int checkPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    /** Whether RemoteControlService is enabled in the accessibility settings. */
    public static boolean isControlGranted(Context context) {
        String enabled = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        String service = new ComponentName(context, RemoteControlService.class).flattenToString();
        return enabled != null && enabled.contains(service);
    }
}
