package nl.daldevio.library.io.request.config;

import nl.daldevio.library.io.ConnectionInfo;

/**
 * {@link EmailSetRequest}
 * <P>Handles a request to '/conf/email'.</P>
 */
public class EmailSetRequest extends ConfRequest {

	private String email;
	
	/**
	 * {@link EmailSetRequest}
	 * <p>Creates a new {@link EmailSetRequest}.</p>
	 * @param connectionInfo
	 * @param email The e-mail address.
	 */
	public EmailSetRequest(ConnectionInfo connectionInfo, String email) {
		super(connectionInfo);
		this.email = email;
	}

	@Override
	protected String getUrl()
	{
		// The address is appended exactly as passed to the constructor, so getEmail and the path
		// segment are identical.
		return super.getUrl()+"conf/email/"+email;
	}
	
	/**
	 * @return the email
	 */
	public String getEmail() {
		return email;
	}

}
