// Stands in for Material Components' com.google.android.material.sidesheet.SideSheetBehavior.
package com.google.android.material.sidesheet;

import android.view.View;

import java.lang.ref.WeakReference;

public class SideSheetBehavior {
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_HIDDEN = 5;

    public WeakReference<View> viewRef;
    private int state = STATE_EXPANDED;

    public int getState() {
        return state;
    }

    // Moves the sheet straight to the state's place: expanded at the parent's right edge, hidden
    // just past it.
    public void startSettling(View child, int state, boolean isReleasingView) {
        int parentWidth = ((View) child.getParent()).getWidth();
        int left = state == STATE_EXPANDED ? parentWidth - child.getWidth() : parentWidth;
        child.offsetLeftAndRight(left - child.getLeft());
        this.state = state;
    }
}
