/*
 * Turns a compass abbreviation into its localized name by comparing it against the sixteen points
 * from N through NNW and returning the matching string resource. Any other text yields "?".
 */
package nl.daldevio.android.device.wind;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;

public final class WindDirectionFormatter {

	/**
	 * Matching is exact and case-sensitive, so "nne" returns "?". A null direction throws
	 * NullPointerException at the first equals call. The strings come from the application
	 * singleton, which must already exist.
	 */
	public static String formatDirection(String direction) {
		DaldeVioApplication application = DaldeVioApplication.getInstance();
		
		if (direction.equals("N")) {
			return application.getString(R.string.wind_n);
		}

		if (direction.equals("NNE")) {
			return application.getString(R.string.wind_nne);
		}

		if (direction.equals("NE")) {
			return application.getString(R.string.wind_ne);
		}

		if (direction.equals("ENE")) {
			return application.getString(R.string.wind_ene);
		}

		if (direction.equals("E")) {
			return application.getString(R.string.wind_e);
		}

		if (direction.equals("ESE")) {
			return application.getString(R.string.wind_ese);
		}

		if (direction.equals("SE")) {
			return application.getString(R.string.wind_se);
		}

		if (direction.equals("SSE")) {
			return application.getString(R.string.wind_sse);
		}

		if (direction.equals("S")) {
			return application.getString(R.string.wind_s);
		}

		if (direction.equals("SSW")) {
			return application.getString(R.string.wind_ssw);
		}

		if (direction.equals("SW")) {
			return application.getString(R.string.wind_sw);
		}

		if (direction.equals("WSW")) {
			return application.getString(R.string.wind_wsw);
		}

		if (direction.equals("W")) {
			return application.getString(R.string.wind_w);
		}

		if (direction.equals("WNW")) {
			return application.getString(R.string.wind_wnw);
		}

		if (direction.equals("NW")) {
			return application.getString(R.string.wind_nw);
		}

		if (direction.equals("NNW")) {
			return application.getString(R.string.wind_nnw);
		}

		return "?";		
	}
}
