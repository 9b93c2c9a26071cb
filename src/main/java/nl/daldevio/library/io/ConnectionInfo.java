/*
 * Address of the DaldeVio to talk to: host, port and password, where the shorter constructors
 * chain down to the full one.
 */
package nl.daldevio.library.io;

public class ConnectionInfo {

	private String	hostname;
	private int		port;
	private String	password;


	public ConnectionInfo(String _hostname, int _port, String _password) {
		hostname = _hostname;
		port = _port;
		password = _password;
	}

	public ConnectionInfo(String _hostname, int _port) {
		// Without a password, the field holds an empty string, not null.
		this(_hostname, _port, "");
	}

	public ConnectionInfo(String _hostname) {
		// Without a port, 80 is used; e.g. new ConnectionInfo("host") gives port 80 and password
		// "".
		this(_hostname, 80);
	}

	public String getHostname() {
		return hostname;
	}

	public int getPort() {
		return port;
	}

	/**
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * @param _password the password to set
	 */
	public void setPassword(String _password) {
		this.password = _password;
	}

	@Override
	public String toString() {
		// The password is left out of the string form.
		return "ConnectionInfo { hostname = " + hostname + ", port = " + port + " }";
	}
}
