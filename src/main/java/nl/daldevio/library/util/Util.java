package nl.daldevio.library.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import nl.daldevio.library.alert4home.TimeTrigger;
import nl.daldevio.library.device.SwitchTimer;
import nl.daldevio.library.notification.NotificationAction;

/**
 * Helpers that build parts of request URLs and read parts of responses.
 */
public class Util {

	private Util() {
	}

	/**
	 * @return the items separated by commas, e.g. "0,1,2"
	 */
	public static String commaSeperate(List<Integer> items) {
		StringBuilder builder = new StringBuilder();
		// An empty list gives "". A null item is written as "null".
		for (Integer item : items) {
			if (builder.length() > 0)
				builder.append(",");
			builder.append(item);
		}
		return builder.toString();
	}

	/**
	 * @return the timer as the DaldeVio reads it: "HH:mm", or "r"/"s" (sunrise/sunset) with a signed offset in minutes
	 */
	public static String convertTimer(SwitchTimer timer) {
		StringBuilder builder = new StringBuilder();
		if (timer.getTrigger() == SwitchTimer.Trigger.OnTime) {
			builder.append(timer.getTime());
		} else {
			// Every trigger other than OnTime and Sunrise is written as sunset.
			builder.append(timer.getTrigger() == SwitchTimer.Trigger.Sunrise ? "r" : "s");
			// Zero and positive offsets get an explicit "+", and negative ones carry their own
			// "-". So 30 minutes before sunset gives "s-30", and sunrise with offset 0 gives
			// "r+0".
			if (timer.getOffsetMinutes() >= 0)
				builder.append("+");
			builder.append(timer.getOffsetMinutes());
		}
		return builder.toString();
	}

	public static String convertTimerTriggerTime(TimeTrigger timeTrigger) {
		return convertTimer(timeTrigger.getTime());
	}

	/**
	 * @return the url part that asks the DaldeVio to check the trigger right away, or nothing
	 */
	public static String convertCheckOnStart(boolean checkOnStart) {
		return checkOnStart ? "checkonstart/" : "";
	}

	public static String convertActionValueToString(NotificationAction action) {
		NotificationAction.Type type = action.getSensorType();
		// Any type not named in the branches below falls to the last branch.
		if (type == NotificationAction.Type.Switch ||
				type == NotificationAction.Type.Scene ||
				type == NotificationAction.Type.HueSwitch ||
				type == NotificationAction.Type.EnergySocket) {
			// Any non-zero value counts as on.
			return (action.getValueDouble() == 0 ? "off" : "on");
		} else if (type == NotificationAction.Type.Dimmer ||
				type == NotificationAction.Type.SmartLEDLight ||
				type == NotificationAction.Type.Smart5ChLedLight ||
				type == NotificationAction.Type.DimmerSocket) {
			if (action.getValueDouble() == 0) {
				return "off";
			} else {
				// Double.toString keeps the decimal part, so 50 becomes "50.0".
				return Double.toString(action.getValueDouble());
			}
		} else if (type == NotificationAction.Type.RadiatorValve || type == NotificationAction.Type.HeatLink) {
			return Double.toString(action.getValueDouble());
		} else if (type == NotificationAction.Type.Loxx) {
			// Loxx sends the text value, not the number.
			return action.getValue();
		} else {
			// 0 gives "down", 1 gives "up", and every other value gives "favorite".
			if (action.getValueDouble() == 0)
				return "down";
			else if (action.getValueDouble() == 1)
				return "up";
			else
				return "favorite";
		}
	}

	/**
	 * @param hexData the data of a virtual switch's HTTP POST, as hex: the content type line, "\r\n", the body
	 * @return the content type line, or null if the data has none
	 */
	public static String getHeader(String hexData) {
		String data = fromHex(hexData);
		// Only the first "\r\n" splits the data, so the body may contain further ones.
		int end = data.indexOf("\r\n");
		if (end == -1)
			return null;
		return data.substring(0, end);
	}

	/**
	 * @param hexData the data of a virtual switch's HTTP POST, as hex: the content type line, "\r\n", the body
	 * @return the body
	 */
	public static String getBody(String hexData) {
		String data = fromHex(hexData);
		int end = data.indexOf("\r\n");
		// Without a separator, the whole data is the body.
		if (end == -1)
			return data;
		// Skips the two characters of "\r\n".
		return data.substring(end + 2);
	}

	/**
	 * @param macHex the mac address as the DaldeVio stores it: 12 hex digits
	 * @return the mac address with colons, e.g. "00:11:22:aa:bb:cc"
	 */
	public static String getMac(String macHex) {
		// A null address gives an empty string, not null.
		if (macHex == null)
			return "";
		StringBuilder builder = new StringBuilder();
		// Only whole pairs are taken, so an odd last digit is dropped. For example, "001122aabbcc"
		// gives "00:11:22:aa:bb:cc".
		for (int i = 0; i + 2 <= macHex.length(); i += 2) {
			if (builder.length() > 0)
				builder.append(":");
			builder.append(macHex.substring(i, i + 2));
		}
		return builder.toString();
	}

	private static String fromHex(String hex) {
		if (hex == null)
			return "";
		// An odd last digit is ignored. A pair that is not hex throws NumberFormatException.
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			// Each two-digit pair becomes one byte. The bytes are then read as UTF-8.
			bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		try {
			return new String(bytes, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform supports UTF-8, so this is not reached.
			throw new RuntimeException(e);
		}
	}

	/**
	 * @return the SHA-256 hash, as hex, of the id followed by the password
	 */
	public static String makeSHA256HashForCameras(String id, String password) {
		if (id == null) {
			throw new IllegalArgumentException("sha256 hash with null salt");
		}
		if (password == null) {
			throw new IllegalArgumentException("sha256 hash with null password");
		}

		try {
			final MessageDigest md = MessageDigest.getInstance("SHA-256");
			// The id goes in front of the password with nothing between them. For example, id "a"
			// with password "b" hashes "ab".
			final byte[] mdbytes = md.digest((id + password).getBytes("UTF-8"));

			// convert the bytes to hex format
			final StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < mdbytes.length; i++) {
				String hex = Integer.toHexString(0xff & mdbytes[i]);
				// Single-digit bytes are padded so that each byte gives two digits, 64 characters
				// in all.
				if (hex.length() == 1) hexString.append('0');
				hexString.append(hex);
			}
			return hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			// SHA-256 and UTF-8 are present on every Java platform, so these catches only rethrow
			// unchecked.
			throw new RuntimeException(e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
