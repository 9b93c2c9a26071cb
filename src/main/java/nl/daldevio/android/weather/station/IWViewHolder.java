/*
 * Looks up the widgets of one inflated weather-overlay template and gives them their fonts, so the
 * caller only has to fill in the text. Icon views get the Climacon glyph typeface, the temperature
 * and unit sign get an extra-light display font, and rain, UV, wind and city get OpenSans. The
 * holder keeps the root view so a pager can show it and it can later be drawn into the shared
 * image.
 */
package nl.daldevio.android.weather.station;

import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.weather.util.Climacon;

public class IWViewHolder
{
     public LinearLayout lay_top;

    public TextView 	tv_leftdigit,tv_rightdigit,tv_ic_temp,tv_ic_rain,tv_ic_uvi,tv_ic_wind,tv_ic_description,
    		tv_temp,tv_rain,tv_uvi,tv_wind,tv_description,tv_timestamp,tv_unitsign,tv_city;
    public LinearLayout lay_temp;

    /**
     * Root of the inflated template; the pager adds this exact view as a page, so one holder backs
     * one page.
     */
    public View view;
    
    /**
     * Loaded again for every holder, from the application's assets.
     */
    public Typeface fontAvent,fontOpenSans;
    

    public IWViewHolder(View view)
    {
        this.view = view;
        // Needs the application singleton to exist already; createFromAsset throws a
        // RuntimeException if the font file is not in the assets.
        fontAvent = Typeface.createFromAsset(DaldeVioApplication.getInstance().getAssets(), "fonts/ITC_Avant_Garde_Gothic_LT_Extra_Light.ttf");
        fontOpenSans = Typeface.createFromAsset(DaldeVioApplication.getInstance().getAssets(), "fonts/OpenSans-Regular.ttf");
        
        // findViewById returns null when a template lacks an id; the views given a typeface below
        // must exist, while tv_ic_description is not touched here because the fragment null-checks
        // it.
        lay_top = (LinearLayout) view.findViewById(R.id.iw_toplayout);
        tv_ic_temp = (TextView)view.findViewById(R.id.iw_ic_temp);
        tv_ic_rain = (TextView)view.findViewById(R.id.iw_ic_rain);
        tv_ic_uvi = (TextView)view.findViewById(R.id.iw_ic_uvi);
        tv_ic_wind = (TextView)view.findViewById(R.id.iw_ic_wind);
        tv_ic_description = (TextView)view.findViewById(R.id.iw_ic_description);
        tv_temp = (TextView)view.findViewById(R.id.iw_temp);
        tv_rain = (TextView)view.findViewById(R.id.iw_rain);
        tv_uvi = (TextView)view.findViewById(R.id.iw_uvi);
        tv_wind = (TextView)view.findViewById(R.id.iw_wind);
        tv_description = (TextView)view.findViewById(R.id.iw_description);
        tv_timestamp = (TextView)view.findViewById(R.id.iw_timestamp);
        tv_unitsign = (TextView) view.findViewById(R.id.iw_unitsign);
        lay_temp = (LinearLayout) view.findViewById(R.id.fav_det_temp);
        tv_city = (TextView) view.findViewById(R.id.iw_city);
        
        
        
        // The Climacon typeface shows the icon text as weather glyphs.
        tv_ic_temp.setTypeface(Climacon.getTypeface());
        tv_ic_rain.setTypeface(Climacon.getTypeface());
        tv_ic_uvi.setTypeface(Climacon.getTypeface());
        tv_ic_wind.setTypeface(Climacon.getTypeface());

        tv_temp.setTypeface(fontAvent);
        tv_unitsign.setTypeface(fontAvent);
        
        tv_rain.setTypeface(fontOpenSans);
        tv_uvi.setTypeface(fontOpenSans);
        tv_wind.setTypeface(fontOpenSans);
        tv_city.setTypeface(fontOpenSans);
        
    }

}
