package nl.daldevio.android.util;

import android.content.res.Configuration;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import java.nio.charset.Charset;

import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.DeviceParcel;
import nl.daldevio.library.device.loxx.LoxxStance;

public final class ScreenUtils {

	/*
	 * Keys under which the application reports its state (see DaldeVioApplication)
	 */
	public static final String KEY_CONNECTION_INFO = "connection_info";
	public static final String KEY_HANDSHAKE = "handshake";
	public static final String KEY_STATE_FLAG = "state_flag";
	public static final String KEY_STATUS_FLAG = "status_flag";
	public static final String KEY_MODE_FLAG = "mode_flag";
	public static final String KEY_PRESET = "preset";
	public static final String KEY_STARTED = "started";

	private ScreenUtils() { }

	/**
	 * @return true when the screen is large (a tablet)
	 */
	public static boolean isTablet() {
		DaldeVioApplication application = DaldeVioApplication.getInstance();
		// Without an application instance the screen counts as not a tablet.
		if (application == null) {
			return false;
		}
		// The mask takes the size class from screenLayout; large and xlarge both count as a
		// tablet.
		int size = application.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * On tablets a fragment moves between the frames with its saved state; views that keep their own state
	 * (pagers) should not save it then.
	 */
	public static boolean shouldDisableSaveState() {
		return isTablet();
	}

	/**
	 * @return the text shown as an error (red)
	 */
	public static CharSequence toStyledText(String text) {
		SpannableString styled = new SpannableString(text);
		// The span covers the whole text; exclusive edges leave text inserted at either end
		// uncolored.
		styled.setSpan(new ForegroundColorSpan(Color.RED), 0, styled.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return styled;
	}

	/**
	 * @return the rainfall in mm, rounded to one decimal
	 */
	public static double convertRainfall(double rainfall) {
		// E.g. 2.35 gives 23.5, rounded to 24, so 2.4; Math.round rounds halves up, so -0.05 gives
		// 0.0.
		return Math.round(rainfall * 10) / 10.0;
	}

	/**
	 * @return true when the Loxx mode is one of the night modes
	 */
	public static boolean isNight(String mode) {
		LoxxStance stance = LoxxStance.getModeByValue(mode);
		return stance == LoxxStance.Night || stance == LoxxStance.OneNight;
	}

	/**
	 * @return the data of a HTTP POST (the content type line, then the body) as hex
	 */
	public static String buildHttpPostData(String type, String body) {
		// Type and body are joined with nothing between them, and a null body gives the type
		// alone.
		return toHex(type + (body != null ? body : ""));
	}

	/**
	 * @return the payload of a TCP or UDP message as hex
	 */
	public static String buildTcpUdpPayload(String payload) {
		return toHex(payload != null ? payload : "");
	}

	private static String toHex(String text) {
		StringBuilder hex = new StringBuilder();
		// Each UTF-8 byte becomes two lowercase hex digits, masked to 0..255 first: "A\n" gives
		// "410a", "é" gives "c3a9".
		for (byte b : text.getBytes(Charset.forName("UTF-8"))) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}

	/**
	 * @return a description of the parcel for the log
	 */
	public static String describe(DeviceParcel parcel) {
		if (parcel == null) {
			return "null";
		}
		// A null parcel gives "null" instead of throwing.
		return "name=" + parcel.getName() + ", address=" + parcel.getAddress() + ", deviceId=" + parcel.getDeviceId()
				+ ", groupId=" + parcel.getGroupId() + ", channel=" + parcel.getChannel();
	}
}
