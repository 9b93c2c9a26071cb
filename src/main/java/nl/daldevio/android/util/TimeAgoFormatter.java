/*
 * Describes how far a date lies from now as a localized phrase. It picks one string resource by
 * thresholds and appends the time_ago_suffix resource. Dates in the future are measured by the
 * same absolute distance.
 */
package nl.daldevio.android.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import java.util.Date;

import nl.daldevio.android.R;

public final class TimeAgoFormatter {
	protected Context context;
	
	public TimeAgoFormatter(Context c){
		context = c;
	}

	/**
	 * Shows a formatted string representing the difference in time between the specified timestamp and now. 
	 * @param ts The timestamp to compare with now
	 * @return The formatted difference
	 */
	public final String format(Date ts){
		// get values		
		long past = ts.getTime();
		long now = new Date().getTime();
	
		// calc difference
		long difference = now-past;
		
		// resources
	    Resources r = context.getResources();
		String suffix = r.getString(R.string.time_ago_suffix);
		
		// calc units
	    double seconds = Math.abs(difference) / 1000;
	    double minutes = seconds / 60;
	    double hours = minutes / 60;
	    double days = hours / 24;
	    // Years count 365-day blocks, so 1.5 years is about 548 days.
	    double years = days / 365;
	    
	    // calc prefix
	    String time;
	    // Each branch takes the first threshold passed. For example, 100000 ms gives 100 whole
	    // seconds (long division), which is 1.67 minutes, so the minutes phrase is used with 2.
	    if (seconds < 45) time = r.getString(R.string.time_ago_seconds, Math.round(seconds));
	    else if (seconds < 90) time = r.getString(R.string.time_ago_minute, 1);
	    else if (minutes < 45) time = r.getString(R.string.time_ago_minutes, Math.round(minutes));
	    else if (minutes < 90) time = r.getString(R.string.time_ago_hour, 1);
	    else if (hours < 24) time = r.getString(R.string.time_ago_hours, Math.round(hours));
	    else if (hours < 42) time = r.getString(R.string.time_ago_day, 1);
	    else if (days < 7) time = r.getString(R.string.time_ago_days, Math.round(days));
	    else if (days < 14) time = r.getString(R.string.time_ago_week, 1);
	    else if (days < 30) {
	    	// Days are cut to whole days before an int division by 7, so 20.9 days gives 2 weeks.
	    	time = r.getString(R.string.time_ago_weeks, Math.round((int)days / 7));
		    Log.d("TimeAgo", Math.round(days / 7) + " is " + days + " / 7");
	    }
	    else if (days < 45) time = r.getString(R.string.time_ago_month, 1);
	    else if (days < 365) time = r.getString(R.string.time_ago_months, Math.round(days / 30));
	    else if (years < 1.5) time = r.getString(R.string.time_ago_year, 1);
	    else time = r.getString(R.string.time_ago_years, Math.round(years));
		
		// concat strings
		StringBuilder output = new StringBuilder();
		output.append(time);
		// The suffix is left out when the phrase equals the time_ago_day resource read without
		// format arguments.
		if (suffix != null && suffix.length() > 0 && !time.equals(r.getString(R.string.time_ago_day))) output.append(" " + suffix);
		
		return output.toString().trim();
	}
}
