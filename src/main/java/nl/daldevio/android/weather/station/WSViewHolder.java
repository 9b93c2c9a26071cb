/*
 * Looks up the widgets of a weather station detail view once, so callers can set them through
 * public fields without repeated findViewById calls. The holder keeps the root view next to the
 * widgets. A field stays null when the layout has no view with its id.
 */
package nl.daldevio.android.weather.station;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import nl.daldevio.android.R;

public class WSViewHolder {

    public LinearLayout lay_midsegment;
    public LinearLayout lay_temp;
    public TextView tv_timestamp, tv_feed, tv_city, tv_rightdigit, tv_leftdigit, tv_cloudiness, tv_weatherdescription, tv_unitsign, tv_description;

    /**
     * Root of the detail view the fields below were looked up from.
     */
    public View view;
   
    public WSViewHolder(View view)
    {
        this.view = view;

        // Each lookup is cast to the widget type the caller expects, so a layout with a different
        // view type under an id throws ClassCastException here.
        lay_midsegment = (LinearLayout) view.findViewById(R.id.fav_det_midsegment);
        lay_temp = (LinearLayout) view.findViewById(R.id.fav_det_temp);
        tv_leftdigit = (TextView) view.findViewById(R.id.fav_det_temp_leftdigit);
        tv_rightdigit = (TextView) view.findViewById(R.id.fav_det_temp_rightdigit);
        tv_feed = (TextView) view.findViewById(R.id.fav_det_comment);
        tv_city = (TextView) view.findViewById(R.id.fav_det_city);
        tv_timestamp = (TextView) view.findViewById(R.id.fav_det_lastupdate);
        tv_cloudiness = (TextView) view.findViewById(R.id.fav_det_cloudiness);
        tv_unitsign = (TextView) view.findViewById(R.id.fav_det_unitsign);
        tv_weatherdescription = (TextView) view.findViewById(R.id.fav_det_weatherdesc);
        tv_description = (TextView) view.findViewById(R.id.wsd_station_description);
      


    }

   public WSViewHolder populateView(WeatherStation weatherStation) {

      return this;
   }

}
