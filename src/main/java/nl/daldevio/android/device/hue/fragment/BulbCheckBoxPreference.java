/*
 * A checkbox preference that carries one HueBulb for the bridge edit screen and can show its title
 * in a custom color. setTitleColor stores the color, and onBindViewHolder applies it to the bound
 * title view.
 */
package nl.daldevio.android.device.hue.fragment;

import android.content.Context;
import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceViewHolder;
import android.widget.TextView;

import nl.daldevio.library.hue.HueBulb;

public class BulbCheckBoxPreference extends CheckBoxPreference {


    private HueBulb bulb = null;
    /**
     * A value of 0 means no custom color, so onBindViewHolder leaves the title view's color
     * untouched.
     */
    private int titleColor = 0; 
    private TextView titleView;
    private String logTag = BulbCheckBoxPreference.class.getSimpleName();
    /**
     * @param context the context
     * @param bulb the bulb shown by this preference
     */
    public BulbCheckBoxPreference(Context context, HueBulb bulb) {
        super(context);
        this.bulb = bulb;
    }

    
    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
       super.onBindViewHolder(holder);
       titleView = (TextView)holder.findViewById(android.R.id.title);
        // The color is reapplied on every bind, because the title view can be a different TextView
        // each time the row is bound.
        if (titleColor != 0)
            titleView.setTextColor(titleColor);
        
    }

    
    

    /**
     * @return the bulb
     */
    public final HueBulb getBulb() {
        return bulb;
    }


    /**
     * @param titleColor the titleColor to set
     */
    public final void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        setTitle(getTitle()); //refresh the color
    }



}
