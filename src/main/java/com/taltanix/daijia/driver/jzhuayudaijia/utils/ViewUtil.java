package com.taltanix.daijia.driver.jzhuayudaijia.utils;

import android.animation.ObjectAnimator;
import android.view.View;

public class ViewUtil {

    /**
     * Turns the view from one angle to the other (degrees) and leaves it there.
     */
    public static void rotateView(View view, float fromDegrees, float toDegrees) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", fromDegrees, toDegrees);
        // Must start on the UI thread; the view keeps toDegrees after the 300 ms run.
        animator.setDuration(300);
        animator.start();
    }
}
