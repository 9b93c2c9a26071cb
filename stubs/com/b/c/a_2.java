/*
 * Stand-in for NineOldAndroids' ViewHelper (com.nineoldandroids.view.ViewHelper) under the name that a code
 * shrinker gave it. The work is handed on to com.nineoldandroids:library 2.4.0.
 * Written from the callers (nl.daldevio.android.device.heatlink.HeatLinkDetailsFragment, PageChangeListener).
 */
package com.b.c;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public final class a_2 {

    private a_2() {
    }

    /** Sets the horizontal translation of the view. */
    public static void a(View view, float translationX) {
        ViewHelper.setTranslationX(view, translationX);
    }

    /** Sets the vertical translation of the view. */
    public static void b(View view, float translationY) {
        ViewHelper.setTranslationY(view, translationY);
    }
}
