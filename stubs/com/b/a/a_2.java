/*
 * Stand-in for NineOldAndroids' Animator (com.nineoldandroids.animation.Animator) under the name that a code
 * shrinker gave it. The work is handed on to com.nineoldandroids:library 2.4.0.
 * Written from the callers (nl.daldevio.android.util.ColorUtils, BackgroundRestoreListener).
 */
package com.b.a;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

public abstract class a_2 {

    /** Listener that is told when the animation has ended (BackgroundRestoreListener restores the view there). */
    public interface a_3 {
        void a();
    }

    final Animator animator;

    a_2(Animator animator) {
        this.animator = animator;
    }

    /** Adds a listener that is called once the animation ends. */
    public final void a(final a_3 listener) {
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                listener.a();
            }
        });
    }

    /** Starts the animation. */
    public final void a() {
        animator.start();
    }
}
