/*
 * Static checks for virtual switch settings (HTTP URLs, host:port pairs, MAC addresses) and
 * filling of URL placeholders from a DeviceParcel.
 */
package nl.daldevio.android.device.settings;

import android.net.Uri;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import nl.daldevio.android.device.DeviceParcel;

public final class VirtualUrlUtils {
	public static boolean isValidHttpUrl(String url) {
		if (null == url) {
			return false;
		} else if (!url.startsWith("http://")) {
			return false;
		} else {
			try {
				new URL(url);
				return true;
			} catch (MalformedURLException e) {
				return false;
			}
		}
	}

	public static String replaceUrlPlaceholders(String url, DeviceParcel parcel) {
		if (url == null) {
			return null;
		} else {
			// The _ENC placeholders get Uri.encode, so user "a b" fills {USER_ENC} as "a%20b"; a
			// null field value makes String.replace throw NullPointerException.
			return url.replace("{HOST}", parcel.getFirmwareVersion()).replace("{USER_ENC}", Uri.encode(parcel.getHost())).replace("{USER}", parcel.getHost()).replace("{PASS_ENC}", Uri.encode(parcel.getPath())).replace("{PASS}", parcel.getPath()).replace("{PORT}", parcel.getPort());
		}
	}

	public static boolean isValidHostPort(String hostPort) {
		try {
			URI uri = new URI("my://" + hostPort);
			if (uri.getHost() != null && uri.getPort() != -1 && "".equals(uri.getPath()) && uri.getQuery() == null) {
				return true;
			} else {
				throw new URISyntaxException(uri.toString(), "URI must have host and port parts and cannot contain path or query");
			}
		} catch (URISyntaxException e) {
			return false;
		}
	}

	public static boolean isValidMac(String mac) {
		if (mac == null) {
			return false;
		}
		// Needs six uppercase hex pairs; each separator may be ':' or '-' independently, and
		// lowercase fails.
		return mac.matches("^([0-9A-F]{2}[:-]){5}([0-9A-F]{2})$");
	}
}
