/*
 * Maps weather condition codes to glyphs of a bundled icon font, choosing a day or night glyph.
 * Day and night are decided by comparing the current clock time with the sunrise and sunset
 * strings held by SunsetSunrise. When either string is null or empty, a fixed window from 06:00 to
 * 22:00 counts as day instead. The typeface is created once when the class initialises, and
 * callers draw the returned glyph with getTypeface. Codes missing from the tables give an empty
 * string.
 */
package nl.daldevio.android.weather.util;

import android.graphics.Typeface;
import android.util.Log;

import java.util.Calendar;

import nl.daldevio.android.application.DaldeVioApplication;

public class Climacon {

	private static String TAG = "Climacon";

	private static DaldeVioApplication application = DaldeVioApplication
			.getInstance();
	/**
	 * The font is loaded from the application's assets a single time, and every caller shares the
	 * same Typeface.
	 */
	static Typeface typeface = Typeface.createFromAsset(
			application.getAssets(), "fonts/climacons.ttf");

	// returns the climacon character for a weather condition code, picking the
	// day or night variant depending on the current time.
	public static String getClimaconFromCode(int apiCode) {
		// A value of zero means no load has succeeded yet, so each call starts a new load until
		// one succeeds. This call still goes on with whatever sunrise and sunset hold right now.
		if (SunsetSunrise.getLastSuccessMillis() == 0) {
			SunsetSunrise.loadSuntimes();
		}

		boolean nighttime = false;

		String sunset = SunsetSunrise.getSunset();
		String sunrise = SunsetSunrise.getSunrise();

		Calendar calendar = Calendar.getInstance();
		float hour = calendar.get(Calendar.HOUR_OF_DAY);    // 24 hour time
		float minutes = calendar.get(Calendar.MINUTE);

		if (sunset != null && !sunset.equals("") && sunrise != null
				&& !sunrise.equals("")) {
			float sunset_hours = calculateDuskDawn(sunset);
			float sunrise_hours = calculateDuskDawn(sunrise);

			// decimals
			float currentTime = hour + minutes / 60;

			// Both comparisons are strict, so the exact sunrise or sunset moment counts as night.
			// For example, with sunrise 7.25 and sunset 20.5, a time of 18.5 is day.
			if (currentTime > sunrise_hours && currentTime < sunset_hours) {
				nighttime = false;

			} else {
				nighttime = true;

			}
			Log.d(TAG, "nowtime: " + currentTime + " dawn: " + sunrise_hours
					+ " dusk: " + sunset_hours);

		} else {
			Log.d(TAG,
					"getClimacon used fallbackscenario for getting day or night climacon");
			// fallback get hours from calendar
			if (hour >= 6f && hour < 22f) {
				// 6 in the morning until 10 in the evening
				nighttime = false;
			} else {
				nighttime = true;
			}
		}

		if (!nighttime) {
			/* day code */
			switch (apiCode) {
			case 113:
				return "v";
			case 116:
				return "1";
			case 119:
				return "1";
			case 122:
				return "1";
			case 143:
				return "s";
			case 176:
				return "6";
			case 179:
				return "o";
			case 182:
				return "e";
			case 185:
				return "o";
			case 200:
				return "z";
			case 227:
				return "o";
			case 230:
				return "o";
			case 248:
				return "s";
			case 260:
				return "s";
			case 263:
				return "=";
			case 266:
				return "6";
			case 281:
				return "]";
			case 284:
				return "]";
			case 293:
				return "=";
			case 296:
				return "6";
			case 299:
				return "4";
			case 302:
				return "3";
			case 305:
				return "0";
			case 308:
				return "9";
			case 311:
				return "e";
			case 314:
				return "y";
			case 317:
				return "e";
			case 320:
				return "y";
			case 323:
				return "o";
			case 326:
				return "o";
			case 329:
				return "o";
			case 332:
				return "e";
			case 335:
				return "y";
			case 338:
				return "y";
			case 350:
				return "]";
			case 353:
				return "3";
			case 356:
				return "9";
			case 359:
				return "9";
			case 362:
				return "e";
			case 365:
				return "y";
			case 368:
				return "o";
			case 371:
				return "o";
			case 374:
				return "]";
			case 377:
				return "]";
			case 386:
				return "z";
			case 389:
				return "z";
			case 392:
				return "z";
			case 395:
				return "z";
			}
		} else {
			/* night code */
			switch (apiCode) {
			case 113:
				return "/";
			case 116:
				return "2";
			case 119:
				return "2";
			case 122:
				return "2";
			case 143:
				return "f";
			case 176:
				return "8";
			case 179:
				return "[";
			case 182:
				return "t";
			case 185:
				return "[";
			case 200:
				return "c";
			case 227:
				return "[";
			case 230:
				return "[";
			case 248:
				return "f";
			case 260:
				return "f";
			case 263:
				return "w";
			case 266:
				return "8";
			case 281:
				return "a";
			case 284:
				return "a";
			case 293:
				return "w";
			case 296:
				return "8";
			case 299:
				return "5";
			case 302:
				return "5";
			case 305:
				return "-";
			case 308:
				return "-";
			case 311:
				return "t";
			case 314:
				return "i";
			case 317:
				return "t";
			case 320:
				return "i";
			case 323:
				return "[";
			case 326:
				return "[";
			case 329:
				return "[";
			case 332:
				return "t";
			case 335:
				return "i";
			case 338:
				return "i";
			case 350:
				return "a";
			case 353:
				return "5";
			case 356:
				return "-";
			case 359:
				return "-";
			case 362:
				return "t";
			case 365:
				return "i";
			case 368:
				return "[";
			case 371:
				return "[";
			case 374:
				return "a";
			case 377:
				return "a";
			case 386:
				return "c";
			case 389:
				return "c";
			case 392:
				return "c";
			case 395:
				return "c";
			}
		}

		// This is reached for any code found in neither table.
		return "";
	}

	public static Typeface getTypeface() {
		return typeface;
	}

	/**
	 * Turns "HH:MM" (five characters) or "H:MM" into decimal hours. For example, "07:15" gives 7 +
	 * 15/60 = 7.25 and "6:45" gives 6.75. Any length other than five takes the single-digit
	 * branch. A part that is not a number throws NumberFormatException.
	 */
	private static float calculateDuskDawn(String input) {
		float hours;
		float minutes;
		float number;
		if (input.length() == 5) {
			String s_hours = input.substring(0, 2);
			String s_minutes = input.substring(3, input.length());

			hours = Integer.parseInt(s_hours);
			minutes = Integer.parseInt(s_minutes) / 60f;
			number = hours + minutes;
		} else {
			String s_hours = input.substring(0, 1);
			String s_minutes = input.substring(2, input.length());

			hours = Integer.parseInt(s_hours);
			minutes = Integer.parseInt(s_minutes) / 60f;
			number = hours + minutes;
		}
		return number;
	}

}
