package nl.daldevio.android.alert4home;

import android.view.View;

/**
 * Re-renders the dashboard when it is clicked
 *
 */
final class DashboardClickListener implements View.OnClickListener {
    
	private DayFilterDashboard dashboard = null;

	/** Public constructor */
	public DashboardClickListener( DayFilterDashboard dashboard ) {
		this.dashboard = dashboard;
	}
	
    @Override
    public void onClick( View v ) {
                // Clicking anywhere on the container redraws all seven day buttons from scratch.
                dashboard.render();
            }
		
	
}
