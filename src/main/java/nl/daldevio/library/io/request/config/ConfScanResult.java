/*
 * Holds one scanned network as a serializable value with no setters: its SSID, signal and authType
 * as given in the scan reply.
 */
package nl.daldevio.library.io.request.config;

import java.io.Serializable;

public class ConfScanResult implements Serializable{

	/**
	 * Fixed so serialized instances stay readable while the fields stay the same.
	 */
	private static final long serialVersionUID = -1169160958235059051L;

	private String ssid;
	private int signal;
	private int authType;

	public ConfScanResult (String ssid, int signal, int authType) {
		this.ssid = ssid;
		this.signal = signal;
		this.authType = authType;
	}

	/**
	 * @return the authType
	 */
	public int getAuthType() {
		return authType;
	}

	/**
	 * @return the signal
	 */
	public int getSignal() {
		return signal;
	}

	/**
	 * @return the ssid
	 */
	public String getSsid() {
		return ssid;
	}
}
