/*
 * Click handler for one day button. It reads the day stored as the view's Integer tag and makes it
 * the dashboard's selected day. It then re-renders the row so the highlight moves, and reports
 * that day to the dashboard's selection listener.
 */
package nl.daldevio.android.alert4home;

import android.view.View;

/**
 * Handles clicks on dashboard elements
 *
 */
final class DayItemClickListener implements View.OnClickListener {
    
	private DayFilterDashboard dashboard = null;

	/** Public constructor */
	public DayItemClickListener( DayFilterDashboard dashboard ) {
		this.dashboard = dashboard;
	}
	
    @Override
    public void onClick( View v ) {
            	Integer tag = (Integer) v.getTag();
            	dashboard.setSelectedDay( tag );
                dashboard.render();
                dashboard.sensor.onItemSelected( dashboard.selectedDay );
            }

}
