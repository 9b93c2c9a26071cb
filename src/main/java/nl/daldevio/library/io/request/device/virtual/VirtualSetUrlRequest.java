/*
 * Sets a virtual switch to call a URL when turned on or off. The constructor converts the full URL
 * once into a slash-separated path through getSpecUrl, which by default gives the HTTP form.
 * getUrl then appends that path after "sw/<id>/seturl/<on|off>/". getTCPUrl and getUDPUrl build
 * the shorter "tcp/host/port/" and "udp/host/port/" forms.
 */
package nl.daldevio.library.io.request.device.virtual;

import android.net.Uri;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import nl.daldevio.library.device.VirtualSwitch;
import nl.daldevio.library.device.virtual.VirtualProtocol;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.device.DeviceActionRequest;
import nl.daldevio.library.io.response.generic.DaldeVioResponse;
import nl.daldevio.library.util.Base64;

public class VirtualSetUrlRequest extends DeviceActionRequest {

	protected String url;
	private boolean isOn;
	protected VirtualProtocol type;

	public VirtualSetUrlRequest(ConnectionInfo connection, VirtualSwitch virtualSwitch, String fullUrl, VirtualProtocol type, boolean isOn) {
		super(connection, virtualSwitch);
		this.type = type;
		// getSpecUrl is called from the constructor, so an override runs before that subclass's
		// own fields are initialised.
		this.url = getSpecUrl(fullUrl, type);
		this.isOn = isOn;
	}

	protected String getSpecUrl(String fullUrl, VirtualProtocol type) {
		return getHTTPUrl(fullUrl, type);
	}

	@Override
	protected String getUrl() {
		return super.getUrl() +
				"sw/" +
				getDevice().getId() +
				"/seturl/" +
				(isOn ? "on" : "off") +
				"/" +
				url;
	}

	protected String getHTTPUrl(String fullUrl, VirtualProtocol type) {
		// A null or empty URL gives an empty path, so getUrl then ends in "/seturl/<on|off>/".
		if (fullUrl == null || fullUrl.equals("")) {
			return "";
		}

		String host, path, query, auth;

		Uri mUri = Uri.parse(fullUrl);
		host = mUri.getHost();

		int port = mUri.getPort();

		// Uri.getPort returns -1 when no port is written, and 80 is used whatever the scheme.
		if (port == -1) {
			port = 80; //default
		}

		path = mUri.getPath();
		Log.d("MainActivity", "mPath=" + path);

		query = "";
		if (mUri.getQuery() != null) {
			query = mUri.getQuery();
			try {
				// Encoding turns '=' and '&' into escapes, so the whole query stays one path
				// segment. If encoding throws, the raw query is kept.
				query = URLEncoder.encode(query, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		Log.d("MainActivity", "mQuery=" + query);

		String authority = mUri.getAuthority();
		Log.d("MainActivity", "mHost=" + host);

		// Any type other than HTTPGET, including null, selects "http_post".
		String restUrl = (type == VirtualProtocol.HTTPGET ? "http" : "http_post") + "/" + host + "/" + port + "/";

		if (path != null && !path.equals("")) {
			// One leading slash is dropped, and the remaining slashes become ';' so the whole path
			// is one segment, for example "/a/b" becomes "a;b".
			path = path.charAt(0) == '/' ? path.substring(1, path.length()) : path;
			restUrl += path.replace("/", ";");
		}

		if (query != null) {
			restUrl += "/" + query;
		} else {
			restUrl += "/";
		}

		// user info before '@' is appended Base64-encoded, with '/' swapped for ';'
		if (authority != null) {
			// Only an authority containing '@' adds this segment. Everything before the first '@',
			// password included, is encoded using the platform default charset and appended after
			// the query.
			int strAtIndex = authority.indexOf('@');
			if (strAtIndex != -1) {
				auth = authority.substring(0, strAtIndex);
				String encodedStr = Base64.encodeBytes(auth.getBytes());
				char[] charArray = encodedStr.toCharArray();

				for (int i = 0; i < charArray.length; i++) {
					if (charArray[i] == '/') {
						charArray[i] = ';';
					}
				}
				encodedStr = String.valueOf(charArray);
				restUrl += "/" + encodedStr;
			}
		}

		return restUrl;
	}

	protected String getTCPUrl(String fullUrl) {
		if (fullUrl == null || fullUrl.equals("")) {
			return "";
		}

		String host;
		int port;

		Uri mUri = Uri.parse(fullUrl);
		host = mUri.getHost();

		port = mUri.getPort();

		if (port == -1) {
			port = 80; //default
		}

		return "tcp/" + host + "/" + port + "/";
	}

	protected String getUDPUrl(String fullUrl) {
		if (fullUrl == null || fullUrl.equals("")) {
			return "";
		}
		String host;
		int port;

		Uri mUri = Uri.parse(fullUrl);
		host = mUri.getHost();

		port = mUri.getPort();

		if (port == -1) {
			port = 80; //default
		}

		return "udp/" + host + "/" + port + "/";
	}

	@Override
	public void execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {
		// The response is built only to check the reply, and its exceptions reach the caller.
		new DaldeVioResponse(executeRequest());
	}

	public boolean isOn() {
		return isOn;
	}
}
