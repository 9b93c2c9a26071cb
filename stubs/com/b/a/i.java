/*
 * Stand-in for NineOldAndroids' ValueAnimator (com.nineoldandroids.animation.ValueAnimator) under the name that a
 * code shrinker gave it. The work is handed on to com.nineoldandroids:library 2.4.0.
 * Written from the callers (nl.daldevio.android.util.ColorUtils, ColorAnimationListener).
 */
package com.b.a;

import com.nineoldandroids.animation.ValueAnimator;

public final class i extends a_2 {

    /** Told of every frame of the animation. */
    public interface b_2 {
        void a(i animation);
    }

    /**
     * Length of the animation set by c(). The caller calls c() without argument, where the shrinker had folded
     * the duration into the method; the value is not known, so one second (as the app's other fades) is used.
     */
    private static final long DURATION = 1000L;

    private final ValueAnimator valueAnimator;

    private i(ValueAnimator valueAnimator) {
        super(valueAnimator);
        this.valueAnimator = valueAnimator;
    }

    /** An animator running between the given float values. */
    public static i a(float... values) {
        return new i(ValueAnimator.ofFloat(values));
    }

    /** Sets the duration of the animation. */
    public i c() {
        valueAnimator.setDuration(DURATION);
        return this;
    }

    /** The fraction (0..1) of the animation that has passed, after the interpolator. */
    public float d() {
        return valueAnimator.getAnimatedFraction();
    }

    /** Adds a listener that is called on every frame. */
    public void a(final b_2 listener) {
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                listener.a(i.this);
            }
        });
    }
}
