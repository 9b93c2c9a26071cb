/*
 * Puts back the background drawable a view had before a color animation once that animation ends.
 * It uses setBackgroundDrawable below API level 16 and setBackground from 16 on.
 */
package nl.daldevio.android.util;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

final class BackgroundRestoreListener extends AnimatorListenerAdapter {

	final View view;
	final Drawable current;
	
	BackgroundRestoreListener(View view, Drawable current) {
		this.view = view;
		this.current = current;
	}
	
	@Override
	public final void onAnimationEnd(Animator animation) {
		// Restore background so the color we're using doesn't have preference any longer
	    if (Build.VERSION.SDK_INT < 16) view.setBackgroundDrawable(current);
	    else view.setBackground(current);
	}
	
}
