/*
 * A settings entry whose icon is a colored button showing a color temperature, mapped through
 * SmartLedColors.colorForTemperature. setTemperature stores the value and redraws the icon at
 * once, and each later bind redraws it from the stored value.
 */
package nl.daldevio.android.device.smartled.base.row;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;
import android.util.AttributeSet;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;

public class ColorTempPreference extends Preference {
    /**
     * Starts at 0, which maps to the first color of the temperature table.
     */
    int temperature = 0;

    public ColorTempPreference(Context context) {
        super(context);
    }

    public ColorTempPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ColorTempPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Fetched from the application singleton as each instance is built and used only to load the
     * button drawable.
     */
    private DaldeVioApplication app = DaldeVioApplication.getInstance();

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        // Any failure while loading or coloring the drawable is swallowed, so the entry still
        // binds but keeps its previous icon.
        try {
        GradientDrawable drawable = (GradientDrawable) app.getResources().getDrawable(R.drawable.colorbutton);
                drawable.setColor(SmartLedColors.colorForTemperature(temperature));

                setIcon(drawable);
        } catch (Exception e) {
            //ignore
        }
        super.onBindViewHolder(holder);
    }

    public final void setTemperature(int newValue) {
        temperature = newValue;
        GradientDrawable drawable = (GradientDrawable) app.getResources().getDrawable(R.drawable.colorbutton);
        drawable.setColor(SmartLedColors.colorForTemperature(newValue));

        setIcon(drawable);

    }
}
