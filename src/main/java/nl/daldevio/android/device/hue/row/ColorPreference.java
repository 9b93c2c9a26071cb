/*
 * Preference whose icon is a tinted copy of the colorbutton drawable. setColor tints a fresh
 * drawable, sets it as the icon and records the colour. Each bind repeats the tint from the stored
 * colour before the normal binding runs, so the icon follows the last colour that was set.
 */
package nl.daldevio.android.device.hue.row;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;
import android.util.AttributeSet;
import android.util.Log;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;

public class ColorPreference extends Preference {
    private static final String TAG = "ColorPreference";
    /**
     * Colour applied on every bind; it stays 0 until setColor is called.
     */
    int color = 0;
    private DaldeVioApplication application = DaldeVioApplication.getInstance();

    public ColorPreference(Context context) {
        super(context);
    }

    public ColorPreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ColorPreference(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder preferenceViewHolder) {
        // If the load fails, or the drawable is not a GradientDrawable, the exception thrown here
        // is swallowed and binding still goes ahead.
        try {
            GradientDrawable gradientDrawable = (GradientDrawable) application.getResources().getDrawable(R.drawable.colorbutton);
            gradientDrawable.setColor(this.color);
            setIcon(gradientDrawable);
        } catch (Exception unused) {
            // Leave the icon as it is if the drawable can't be tinted
        }
        super.onBindViewHolder(preferenceViewHolder);
    }

    public final void setColor(int i) {
        // On this path a failed cast is not caught, so the exception reaches the caller.
        GradientDrawable gradientDrawable = (GradientDrawable) this.application.getResources().getDrawable(R.drawable.colorbutton);
        gradientDrawable.setColor(i);
        setIcon(gradientDrawable);
        this.color = i;
        String str = TAG;
        Log.d(str, "setting color " + i);
    }
}
