/*
 * Builds a row of seven day buttons, Monday first, inside a given LinearLayout and tracks which
 * weekday is selected. The constructor picks the first selection from the application's geo
 * string, read as a "yyyy-MM-dd HH:mm" date-time, and falls back to today. render() waits through
 * a Handler until the container has a width. It then inflates one item per day, sized to a seventh
 * of that width, and colours the selected day white, today blue and the others black. A click on
 * the row re-renders it, and a click on an item goes through DayItemClickListener, which updates
 * the selection and notifies the listener.
 */
package nl.daldevio.android.alert4home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.util.DimensionUtils;

/**
 * Dashboard row with one button per weekday. Selecting a day re-renders
 * the row and passes the selected day to the listener.
 */
public final class DayFilterDashboard {

	private android.widget.LinearLayout container = null;
	
	private DaldeVioApplication app = DaldeVioApplication.getInstance();
	/**
	 * Display order of the buttons; the values are Calendar day constants, so Sunday is 1 and
	 * Monday is 2, but Monday is drawn first.
	 */
	private Integer[] dayOrder = new Integer [] { Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY };
	/**
	 * Calendar DAY_OF_WEEK value, 1 to 7, of the highlighted day; it is set in the constructor and
	 * through setSelectedDay.
	 */
	Integer selectedDay = null;
	nl.daldevio.android.device.sensor.SelectionListener sensor = null;
	
    /**
     * Public constructor
     * @param container the container in which the dashboard elements should be drawn
     * @param sensor the listener that is told which day was selected
     */
    public DayFilterDashboard( LinearLayout container, nl.daldevio.android.device.sensor.SelectionListener sensor )
    {
        this.container = container;
        // A click on the container itself only re-renders the row, without changing the selection.
        this.container.setOnClickListener(new DashboardClickListener(this) );
        this.sensor = sensor;
        
        if( selectedDay == null ) {
    		java.util.Calendar today = Calendar.getInstance();
        	if( app.getGeoString() != null ) {
		        DateFormat format = new SimpleDateFormat( "yyyy-MM-dd HH:mm" );
		        java.util.Date sensorTime;
				try {
					// A geo string of that form falling on a Wednesday sets selectedDay to
					// Calendar.WEDNESDAY (4); a string that does not parse falls back to the
					// current day.
					sensorTime = format.parse( app.getGeoString() );
					today.setTime(sensorTime);
		        	selectedDay = today.get( Calendar.DAY_OF_WEEK );
				} catch (ParseException e) {
		        	selectedDay = today.get( Calendar.DAY_OF_WEEK );
					e.printStackTrace();
				}
        	} else {
            	selectedDay = today.get( Calendar.DAY_OF_WEEK );
        	}
        }
        
    }

    public void render() {

    	// Items are sized from the container width, so a container that is not laid out yet would
    	// give zero-width buttons; the render re-posts itself every 10 ms until the width is
    	// known.
    	if( container.getWidth() == 0 ) {
    		logd( "Would render dashboard, but width == 0.");
            new Handler().postDelayed( new DashboardRenderTask(this), 10 );
    		return;
    	}
    	
        logd( "Rendering dashboard.");
        container.removeAllViews();
        
        // The row stays hidden while it is rebuilt and when there is no connection info; adding an
        // item makes it visible.
        container.setVisibility(View.GONE);
        
        if( app.getConnectionInfo() != null ) {
        	for( Integer day: dayOrder ) {
        		boolean selected = selectedDay == day;
        		
        		logd( "rendering dashblock " + day + " selected " + selected + " selectedDay " + selectedDay );
        		
                int widthSpec = View.MeasureSpec.makeMeasureSpec( android.widget.LinearLayout.LayoutParams.MATCH_PARENT, View.MeasureSpec.EXACTLY );
                int heightSpec = View.MeasureSpec.makeMeasureSpec( android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, View.MeasureSpec.EXACTLY );
                container.measure( widthSpec, heightSpec );
                logd("width vars: " + container.getWidth() + " " + container.getMeasuredWidth()  );
                
	        	// Setup the new button
	            LayoutInflater inflater = ( LayoutInflater ) app.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
	            RelativeLayout layout = ( android.widget.RelativeLayout ) inflater.inflate( R.layout.dashboard_dayfilter_item, null );
	            layout.setTag( day );
	            // Width example: a 700 px container gives 100 px items, and integer division drops
	            // any remainder; the height is 50 dp converted to pixels.
	            layout.setLayoutParams( new ViewGroup.LayoutParams( container.getWidth() / 7, (int) DimensionUtils.dpToPx( 50, app ) ));
	
	            // Draw text
	    		TextView text = (TextView) layout.findViewById( R.id.item_text );
	    		
	            java.util.Calendar cal = java.util.Calendar.getInstance();
	            // The day is set on the current calendar only to read that day's short localized
	            // name.
	            cal.set( Calendar.DAY_OF_WEEK, day );
	    		
	            String dayName = cal.getDisplayName( Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault() );
				// Upper-cases the first letter and lower-cases the rest, so an abbreviation "MA"
				// becomes "Ma".
				dayName = dayName.substring(0,1).toUpperCase() + dayName.substring(1).toLowerCase();
	    		
	            String template;
	            // The selected colour wins over today's colour when both apply to the same day.
	            if( day == selectedDay ) {
	            	template = "<font color=\"#FFFFFF\">" + dayName + "</font>";
	            } else if( day == java.util.Calendar.getInstance().get( Calendar.DAY_OF_WEEK ) ) {
	            	template = "<font color=\"#4498EB\">" + dayName + "</font>";
	            } else {
	            	template = "<font color=\"#000000\">" + dayName + "</font>";
	            }
	    		text.setText(Html.fromHtml( template ) );
	    		
	    		// Handle click
	            layout.setOnClickListener(new DayItemClickListener(this) );
	            
	            // Draw background
	            if( ! selected ) {
	            	ImageView bg = (ImageView) layout.findViewById( R.id.bg );
	                GradientDrawable drawable = (GradientDrawable) bg.getDrawable().mutate();
	                drawable.setColor( Color.parseColor( "#00FFFFFF" ) );
	                bg.setBackgroundDrawable( drawable );
	            }
	            
	            container.addView( layout );
	            
	            container.setVisibility(View.VISIBLE);
	            
        	}
        }
        
        
		// Only show the row when there are triggers
        if( DaldeVioApplication.getInstance().getTriggers() == null ) {
        	container.setVisibility( View.GONE );
        } else {
        	container.setVisibility( View.VISIBLE );
        }

	}
	
    private void logd( String text ) {
    	android.util.Log.d( "DayFilterDash", text );
    }

	public Integer getSelectedDay() {
		return selectedDay;
	}

	public void setSelectedDay(Integer selected) {
		this.selectedDay = selected;
	}
    
	/**
	 * Renders the dashboard
	 *
	 */
	static final class DashboardRenderTask implements Runnable {

		private DayFilterDashboard dashboard = null;

		/** Public constructor */
		public DashboardRenderTask( DayFilterDashboard dashboard ) {
			this.dashboard = dashboard;
		}

	    @Override
	    public void run() {
	        // Runs on the looper of the thread that called render and re-enters render, which
	        // checks the width again.
	        dashboard.render();
	    }


	}
}
