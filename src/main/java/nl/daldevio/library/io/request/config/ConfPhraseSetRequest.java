package nl.daldevio.library.io.request.config;

import java.math.BigInteger;

import nl.daldevio.library.io.ConnectionInfo;

/**
 * {@link ConfPhraseSetRequest}
 * <P>Handles a request to '/conf/phrase-hex'</P>
 */
public class ConfPhraseSetRequest extends ConfRequest {

	private String phrase;

	/**
	 * {@link ConfPhraseSetRequest}
	 * <p>Create a new '/conf/phrase-hex' request</p>
	 */
	public ConfPhraseSetRequest(ConnectionInfo connectionInfo, String phrase) {
		super(connectionInfo);
		// The phrase is stored already hex-encoded, so getPhrase returns the hex form rather than
		// the plain text.
		this.phrase = toHex(phrase);
	}

	@Override
	protected String getUrl()
	{
		return super.getUrl()+"conf/phrase-hex/"+phrase;
	}

	private String toHex(String text) {
		// getBytes uses the platform default charset. A null phrase fails here, at construction.
		return toHex(text.getBytes());
	}

	private String toHex(byte[] bytes) {
		// Signum 1 reads the bytes as unsigned, so a first byte of 0x80 or higher adds no minus
		// sign. Example: "Hi" is 48 69, giving "4869".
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

	public String getPhrase()
	{
		return phrase;
	}
}
