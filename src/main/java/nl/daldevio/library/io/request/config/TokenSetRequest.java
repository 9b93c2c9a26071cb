package nl.daldevio.library.io.request.config;

import nl.daldevio.library.io.ConnectionInfo;

/**
 * {@link TokenSetRequest}
 * <P>Handles a request to '/conf/token'.</P>
 */
public class TokenSetRequest extends ConfRequest {

	private String token;

	/**
	 * {@link TokenSetRequest}
	 * <p>Creates a new {@link TokenSetRequest}.</p>
	 * @param connectionInfo
	 * @param token The token.
	 */
	public TokenSetRequest(ConnectionInfo connectionInfo, String token) {
		super(connectionInfo);
		this.token = token;
	}

	@Override
	protected String getUrl()
	{
		// The token is appended exactly as passed to the constructor, so getToken and the path
		// segment are identical.
		return super.getUrl()+"conf/token/"+token;
	}

	/**
	 * @return the token
	 */
	public String getToken() {
		return token;
	}

}
