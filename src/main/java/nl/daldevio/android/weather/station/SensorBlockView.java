/*
 * Builds one clickable tile for a sensor reading from the sensorblock_wsd layout. The icon is
 * either a Climacon glyph string or a drawable resource, depending on the constructor. A null
 * value text shows a placeholder and greys the tile. setGraph picks a graph fragment from the
 * device type and stores it with the device reference and station id as arguments. A click opens
 * that fragment only when one is set, so setGraph may be called any time after construction.
 */
package nl.daldevio.android.weather.station;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import nl.daldevio.android.R;
import nl.daldevio.android.device.DeviceHelper;
import nl.daldevio.android.device.DeviceReference;
import nl.daldevio.android.graph.fragment.RainMeterPlotFragment;
import nl.daldevio.android.graph.fragment.ThermometerPlotFragment;
import nl.daldevio.android.graph.fragment.UvmeterPlotFragment;
import nl.daldevio.android.graph.fragment.WindGraphFragment;
import nl.daldevio.android.graph.plot.BaseGraphFragment;
import nl.daldevio.android.weather.graph.DeviceWeatherGraphActivity;
import nl.daldevio.android.weather.util.Climacon;
import nl.daldevio.library.device.RainMeter;
import nl.daldevio.library.device.Thermometer;
import nl.daldevio.library.device.UvMeter;
import nl.daldevio.library.device.WindMeter;
import nl.daldevio.library.device.generic.DaldeVioDevice;

public class SensorBlockView {

  /**
   * Grey used for tiles without a value; setColor compares against it by value to swap the image
   * icon.
   */
  private final int COLOR_INACTIVE = Color.parseColor("#C0C0C0");
  private RelativeLayout block;
  TextView block_text_view;
  /**
   * Set only by the glyph constructor; block_icon_view_image is set only by the drawable
   * constructor, so setColor null-checks both.
   */
  private TextView block_icon_view;
  private ImageView block_icon_view_image;
  private TextView block_graph_view;

  BaseGraphFragment graph;

  /**
   * Null means the default placeholder; the constructors read it, so a sign set afterwards does
   * not change text already shown.
   */
  private String noValueSign = null;


  Activity activity;
  /**
   * Creates a new sensor block
   * @param icon Character.toString( icon ) to get the CharSequence.
   * @param text the text that will be on the text_view
   */
  public SensorBlockView(String icon, String text, int width, int height, Fragment frag)
  {
	  activity = frag.getActivity();
	  
    LayoutInflater li = (LayoutInflater) frag.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    block = (RelativeLayout) li.inflate(R.layout.sensorblock_wsd, null, false);

    // The block is inflated without a parent, so its size comes only from these explicit layout
    // params.
    block.setLayoutParams(new ViewGroup.LayoutParams(width, height));

    block_icon_view = (TextView) block.findViewById(R.id.sensor_icon);
    block_text_view = (TextView) block.findViewById(R.id.sensor_text);
    block_graph_view = (TextView) block.findViewById(R.id.sensor_graph);


    block_icon_view.setText(icon);
    if (text != null) {
      block_text_view.setText(text);
    } else {
      block_text_view.setText(getNoValueSign());
      // The icon view is assigned above, so the glyph is greyed along with the text.
      setColor(COLOR_INACTIVE);
    }

    block_icon_view.setTypeface(Climacon.getTypeface());

    block_icon_view.setVisibility(View.VISIBLE);
    
    // The listener reads the graph at click time, so a graph set later still opens.
    block.setOnClickListener(getOnClickListener());
    
  }

  /**
   * Creates a new sensor block
   * @param icon Drawable's resourceId
   * @param text the text what will be on the text_view
   * @param width the width from the block
   * @param height the height from the block
   * @param frag the Fragment
   */
  public SensorBlockView(int icon, String text, int width, int height, Fragment frag){
    activity = frag.getActivity();
    LayoutInflater li = (LayoutInflater) frag.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    block = (RelativeLayout) li.inflate(R.layout.sensorblock_wsd, null, false);

    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
    block.setLayoutParams(params);

    block_icon_view_image = (ImageView) block.findViewById(R.id.sensor_icon_image);
    block_text_view = (TextView) block.findViewById(R.id.sensor_text);
    block_graph_view = (TextView) block.findViewById(R.id.sensor_graph);

    block_icon_view_image.setImageResource(icon);
    block_icon_view_image.setVisibility(View.VISIBLE);

    if(text != null) {
      block_text_view.setText(text);
    } else {
      block_text_view.setText(getNoValueSign());
      // With COLOR_INACTIVE, setColor replaces the given image with the inactive solar icon,
      // whatever resource was passed.
      setColor(COLOR_INACTIVE);
    }
    block.setOnClickListener(getOnClickListener());

  }

  public RelativeLayout getView() {
    return block;
  }

  /**
   * Changes the color of the text parts in the view.
   * @param color the new color
   */
  public void setColor(int color) {
    if (block_icon_view != null) {
      block_icon_view.setTextColor(color);
    }
    // If color == COLOR_INACTIVE => set image to solar inactive
    if (block_icon_view_image != null && color == COLOR_INACTIVE) {
      block_icon_view_image.setImageResource(R.drawable.ic_block_solar_inactive);
    }
    block_text_view.setTextColor(color);
  }

  private String getNoValueSign() {
    if (noValueSign != null) {
      return noValueSign;
    }
    return "--"; // default is 2 minus signs unless set otherwise
  }

  public void setNoValueSign(String sign) {
    noValueSign = sign;
  }

  public void setGraph(DaldeVioDevice device, int id) {

	// A null fragment means the device type has no graph; the tile then does nothing on click.
	BaseGraphFragment graphFragment = getGraphFragment(device);

	if(graphFragment == null)
    {
    	graph = null;
    	
    }
    else 
    {
    	Bundle args = new Bundle();
        // The device goes into the arguments wrapped as a parcelable DeviceReference together with
        // the station id.
        args.putParcelable("nl.daldevio.device", new DeviceReference(device));
        args.putInt("nl.daldevio.android.weatherstationid", id);
		
        graphFragment.setArguments(args);
		
		graph = graphFragment;
		
        // The graph indicator is shown only when a graph exists.
        block_graph_view.setBackgroundResource(R.drawable.ic_graph);
    }
  }

  private BaseGraphFragment getGraphFragment(DaldeVioDevice device) 
  {
	// The first matching type wins: a device that is both a Thermometer and a RainMeter gets the
	// thermometer plot.
	if (device instanceof WindMeter) {
	  return new WindGraphFragment();
	} else if (device instanceof Thermometer) {
	  return new ThermometerPlotFragment();
	} else if (device instanceof RainMeter) {
	  return new RainMeterPlotFragment();
	} else if (device instanceof UvMeter) {
	  return new UvmeterPlotFragment();
	}
	return null;
  }

  
  public BaseGraphFragment getGraph() {
    return graph;
  }
  
  /**
   * Create OnClickListener
   * @return OnClickListener
   */
  public View.OnClickListener getOnClickListener()
  {
      return new View.OnClickListener()
      {
          @Override
          public void onClick(View v)
          {

              Log.d("SensorBlockView", "Clicked SensorBlock: " +
                      (block_text_view != null? (String) block_text_view.getText() : ""));

              // Only open if there is a graph
              if(getGraph() != null) {

                // Start the fragment
                DeviceHelper.openFragmentWithBackStack((FragmentActivity)activity, graph, DeviceWeatherGraphActivity.class, "wsd");
              }
          }
      };
  }

    /**
     * Maps the active solar icon to the inactive one and back; for example, passing
     * ic_block_solar_inactive returns ic_block_solar_active, and any other resource returns -1.
     */
    public int getPartnerIconResId(int iconRes) {
        if(iconRes == R.drawable.ic_block_solar_active) {
            return R.drawable.ic_block_solar_inactive;
        } else if(iconRes == R.drawable.ic_block_solar_inactive) {
            return R.drawable.ic_block_solar_active;
        } else {
            return -1;
        }
    }
}
