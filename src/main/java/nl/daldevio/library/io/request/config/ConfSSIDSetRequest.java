package nl.daldevio.library.io.request.config;

import java.math.BigInteger;

import nl.daldevio.library.io.ConnectionInfo;

/**
 * {@link ConfSSIDSetRequest}
 * <P>Handles a request to '/conf/ssid-hex'</P>
 */
public class ConfSSIDSetRequest extends ConfRequest {

	private String ssid;

	/**
	 * {@link ConfSSIDSetRequest}
	 * <p>Create a new '/conf/ssid-hex' request</p>
	 */
	public ConfSSIDSetRequest(ConnectionInfo connectionInfo, String ssid) {
		super(connectionInfo);
		// The SSID is stored already hex-encoded, so getSSID returns the hex form. getBytes uses
		// the default charset, and a null SSID fails here.
		this.ssid = toHex(ssid);
	}

	@Override
	protected String getUrl()
	{
		return super.getUrl()+"conf/ssid-hex/"+ssid;
	}

	private String toHex(String text) {
		return toHex(text.getBytes());
	}

	private String toHex(byte[] bytes) {
		// Signum 1 keeps a high first byte from producing a minus sign. Example: "ab" is 61 62,
		// giving "6162".
		BigInteger bi = new BigInteger(1, bytes);
		String hex = bi.toString(16);
		// Pad to an even number of hex digits
		if(hex.length() % 2 == 0)
		{
			return hex;
		}
		else
		{
			return "0" + hex;
		}
	}

	public String getSSID()
	{
		return ssid;
	}
}
