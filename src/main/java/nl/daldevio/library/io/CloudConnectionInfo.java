/*
 * Connection details for the cloud route, which identifies a unit by session and serial instead of
 * a hostname. It also builds the user agent string from a fixed base plus a suffix that is shared
 * across the whole process.
 */
package nl.daldevio.library.io;

public class CloudConnectionInfo extends ConnectionInfo {

    public static final String CLOUD_URL           = "https://cloud.acme.example/";
    public static final String BASE_USERAGENTSTRING = "Acme Library (Java);";
    /**
     * Static, so one value serves every instance and every call to getUserAgentString.
     */
    private static String extraAgentString    = "";


	private String 	serial;
    private String  session;
	private String	email;
	private String	password;
	
	
	public CloudConnectionInfo(String _session, String _serial) {
		// The superclass gets a fixed hostname, port and password string, while the caller's
		// values are kept only in session and serial.
		super("cloud", 80, "PASSWORD_PLACEHOLDER");

		serial = _serial;
        session= _session;
	}
	
	public String getSerial() {
		return serial;
	}

    /**
     * @return the session
     */
    public String getSession() {
        return session;
    }

    /**
     * @param session the session to set
     */
    public void setSession(String session) {
        this.session = session;
    }
	
	/**
	 * @return the email
	 */
	public String getCloudEmail() {
		return email;
	}

	/**
	 * @param _cloud_email the email to set
	 */
	public void setCloudEmail(String _cloud_email) {
		this.email = _cloud_email;
	}
	
	/**
	 * @return the password
	 */
	public String getCloudPassword() {
		return password;
	}

	/**
	 * @param _cloud_password the password to set
	 */
	public void setCloudPassword(String _cloud_password) {
		this.password = _cloud_password;
	}

	@Override
	public String toString() {
		// The password is left out of this text.
		return "CloudConnectionInfo { email = " + email + ", serial = " + serial + ", session = " + session + " }";
	}

    public static String getUserAgentString() {
        return BASE_USERAGENTSTRING + extraAgentString;
    }

    public static void setExtraAgentString(String extraAgentString) {
        CloudConnectionInfo.extraAgentString = extraAgentString;
    }
}
