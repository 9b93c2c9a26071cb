/*
 * Sets up the time domain of a BaseGraphPlot for a GraphInterval: boundaries, step and label
 * format. configureDomain dispatches on the interval. The year and day-count helpers anchor the
 * window to the largest x value, or to the current time when there are no series. Each interval
 * pairs a step in milliseconds with a Format class for its labels.
 */
package nl.daldevio.android.graph.plot;

import android.util.Log;

import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.XYStepMode;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.graph.GraphInterval;

import org.joda.time.DateTime;

/**
 * Calculate the domainvalues from the intervals and line up the DomainFormatter 
 */

public final class DomainHelper {
    
	static String TAG = "DomainHelper";

    /**
     * Resolved once, when the class is initialized, and used only to look up label strings.
     */
    private static DaldeVioApplication application = DaldeVioApplication.getInstance();
    
    /**
	 * Sets domain boundaries, step, value format and label for the given interval.
	 */

	public static void configureDomain(GraphInterval interval, BaseGraphPlot plot) {
		Log.d(TAG, "Calculating Domain with Interval: " + interval);

		// Only logs every point of every series; the plot is not changed here.
		for (ColoredSeries graph : plot.seriesList) {
			Log.d(TAG, "[DUMP] series size: " + graph.size());
			for (int i = 0; i < graph.size(); i++) {
				Log.d(TAG, "[DUMP] Plotting graphseries: " + graph.getX(i) + " | " + graph.getY(i));
			}
		}

		switch (interval) {
			case Year:
				configureYearDomain(plot);
				break;
				
			case Month:
				// Gives a 31-day window labelled with day and month.
				configureDomainDays(plot, 31);
				
				// set labels
				setDayMonthFormat(plot);
				break;

			case Week:
				configureDomainDays(plot, 7);
				
				// set labels
				plot.setDomainValueFormat(new WeekdayFormat());
				plot.setDomainLabel(
						application
							.getResources()
								.getString(R.string.day));
				break;

			case DayWindDir:
			// DayWindDir falls through to Day, which only sets a step of 1.44E07 ms (4 hours) and
			// the time labels, without setting boundaries.
			case Day:
				plot.setDomainStep(XYStepMode.INCREMENT_BY_VAL,
						1.44E07);
				plot.setDomainValueFormat(new TimeFormat());
				plot.setDomainLabel(application.getResources().getString(
						R.string.time));
				break;
			
		}
	}

	private static void configureYearDomain(BaseGraphPlot plot) {

		Log.d(TAG, "size" + plot.seriesList.size());
		
		for(int i=0;i<plot.seriesList.size();i++)
		{
			for(int j=0;j<plot.seriesList.get(i).size();j++)
			{
				Log.d(TAG, "Les Numberos is: " + plot.seriesList.get(i).getX(j));
			}
		}
				
		// Without series the window is the eleven months up to now. Otherwise it runs from eleven
		// months before the largest x to one month after it, so a maximum on 15 June spans from 15
		// July of the year before to 15 July.
		if (plot.seriesList.isEmpty()) {
			DateTime dateTime = DateTime.now();
			DateTime subtractedDateTime = dateTime
					.minusMonths(11);
			plot.setDomainBoundaries(subtractedDateTime.getMillis(),
					dateTime.getMillis(), BoundaryMode.FIXED);
			Log.d(TAG, "graphserieslist is empty");
		} else {
			
			Log.d(TAG, "graphserieslist size: " + plot.seriesList.size());

			Number max = plot.getMaxX();

			Log.d(TAG, "CalculateYear maxX is: " + max);

			DateTime dateTime = new DateTime(max.longValue());
			
			Log.d(TAG, dateTime.toString());

			DateTime subtractedDateTime = dateTime
					.minusMonths(11);

			Log.d(TAG, subtractedDateTime.toString());

			plot.setDomainLowerBoundary(subtractedDateTime.getMillis(),
					BoundaryMode.FIXED);

			DateTime addedDateTime = dateTime.plusMonths(1);
			plot.setDomainUpperBoundary(addedDateTime.getMillis(),
					BoundaryMode.FIXED);

			Log.d(TAG, " lower bound= " + subtractedDateTime.getYear() + "-"
					+ subtractedDateTime.getMonthOfYear() + "-" + subtractedDateTime.getDayOfMonth()
					+ " " + subtractedDateTime.getHourOfDay() + ":"
					+ subtractedDateTime.getMinuteOfHour());
			Log.d(TAG, " upper bound= " + addedDateTime.getYear() + "-"
					+ addedDateTime.getMonthOfYear() + "-" + addedDateTime.getDayOfMonth() + " "
					+ addedDateTime.getHourOfDay() + ":" + addedDateTime.getMinuteOfHour());
		
			Log.d(TAG,"DOMAINSTEP MONTHMILLIS");
		}
		
		// Format domains
		plot.setDomainValueFormat(new MonthFormat());
		plot.setDomainLabel(application.getResources().getString(
				R.string.month));
		
		// 2.628E09 ms is about 30.4 days, an average month, so the ticks are not tied to calendar
		// month starts.
		plot.setDomainStep(XYStepMode.INCREMENT_BY_VAL, 2.628E09); // Use one month interval
	}
	
    /**
     * Subtracts number_of_days - 1 so the window counts the end day: with 7 and a largest x on a
     * Sunday, the lower bound is the Monday before at the same time of day.
     */
    public static void configureDomainDays(BaseGraphPlot plot, int number_of_days) {

        // Without data the domain ends now; otherwise only the lower boundary
        // is set, relative to the highest x value.
        DateTime dateTime;
		if (plot.seriesList.isEmpty()){
			dateTime = DateTime.now();
			long subtractedYear = dateTime.minusDays(number_of_days - 1).getMillis();
			plot.setDomainBoundaries(subtractedYear, dateTime.getMillis(),
					BoundaryMode.FIXED);

			Log.d(TAG, "graphserieslist is empty");
		} else {
			
			Number max = plot.getMaxX();
			
			dateTime = new DateTime(max.longValue())
					.minusDays(number_of_days - 1);
			
			Log.d(TAG, "dateTime lower: " + dateTime);
			long time = dateTime.getMillis();
			plot.setDomainLowerBoundary(time, BoundaryMode.FIXED);
        }
        // Steps one day, 8.64E07 ms.
        plot.setDomainStep(XYStepMode.INCREMENT_BY_VAL, 8.64E07);
		
    }
    
    /**
     * Uses day-and-month labels on the domain axis.
     */
    public static void setDayMonthFormat(BaseGraphPlot plot) {
    	plot.setDomainValueFormat(new DayMonthFormat());
	}
	    
    
}
