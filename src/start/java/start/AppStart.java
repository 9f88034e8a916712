package start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.SupportBackend;

import gr.rm.remoteassist.consent.PrivacyConsentActivity;
import gr.rm.remoteassist.ui.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric as Android does (RmsApp from the manifest, then MainActivity),
 * against the backend stand-in, and shows each screen that opens: its texts, and a PNG of it under
 * target/start/. Run with: mvn -B -ntp test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @BeforeClass
    public static void startBackend() throws IOException {
        // Started before RmsApp, so the app's server settings point at it.
        SupportBackend backend = SupportBackend.shared();
        System.out.println("Backend stand-in at " + backend.apiUrl());
    }

    @Test
    public void start() throws IOException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main.getMainLooper()).idle();
        show(main, "main");
        // A first launch has no consent yet, so the main screen opens the privacy consent screen.
        Intent next = shadowOf(main).getNextStartedActivity();
        if (next != null) {
            show(Robolectric.buildActivity(PrivacyConsentActivity.class, next).setup().get(), "privacy_consent");
        }
    }

    private static void show(Activity activity, String name) throws IOException {
        System.out.println("== Screen: " + activity.getClass().getSimpleName() + " ==");
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(picture: " + file + ")");
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
