/*
 * Runs one deferred step chosen by kind: kind 0 hands value to a FontResultCallback, and any other
 * kind settles a SideSheetBehavior's view toward the state given by value.
 */
package app.ui;

import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

/**
 * Runs one of two small tasks, chosen by {@code kind}, on {@code target} with {@code value}.
 */
public final class SideSheetRunnable implements Runnable {

    public final int kind;

    public final Object target;

    public final int value;

    public SideSheetRunnable(Object target, int value, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((FontResultCallback) this.target).accept(this.value);
                return;
            default:
                SideSheetBehavior behavior = (SideSheetBehavior) this.target;
                // If the behavior currently holds no view, the settle request is skipped.
                View view = (View) behavior.viewRef.get();
                if (view != null) {
                    behavior.startSettling(view, this.value, false);
                }
        }
    }
}
