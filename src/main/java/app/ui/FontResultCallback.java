package app.ui;

import android.graphics.Typeface;

/** Receives the result of a font request: the typeface, or the reason it failed. */
public interface FontResultCallback {
    void onTypefaceRetrieved(Typeface typeface);

    void accept(int reason);
}
