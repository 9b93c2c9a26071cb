package nl.daldevio.android.alert4home;

/**
 * Renders the dashboard
 *
 */
final class DashboardRenderTask2 implements Runnable {
    
	private DayFilterDashboard dashboard = null;

	/** Public constructor */
	public DashboardRenderTask2( DayFilterDashboard dashboard ) {
		this.dashboard = dashboard;
	}
	
    @Override
    public void run() {
        dashboard.render();
    }
		
	
}
