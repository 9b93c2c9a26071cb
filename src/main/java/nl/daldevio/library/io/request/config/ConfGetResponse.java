package nl.daldevio.library.io.request.config;

import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.response.generic.DaldeVioObjectResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Obtains configuration parameters from DaldeVio
 */
public class ConfGetResponse extends DaldeVioObjectResponse {

	boolean dhcp = false;
	String ip = "";
	String subnet = "";
	String gateway = "";
	String port = "";
	boolean adhoc = false;
	String ssidHex = "";
	String phraseHex = "";
	String token = "";
	String email = "";
	Double lat = null;
	Double lon = null;
	boolean sendWeatherData = false;
	String nfname = "";					// Name of sender of notifications
	int geofenceHomeUsers = 0;			// Number of users "at home" within geofence
	int geofenceAwayUsers = 0;			// Number of users "away" from geofence

	public ConfGetResponse(String jsonData) throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException
	{
		super(jsonData);

		try {
			dhcp = parseBoolean(response.getString("dhcp"));
			ip = response.getString("ip");
			subnet = response.getString("subnet");
			gateway = response.getString("gateway");
			port = response.getString("port");
			adhoc = parseBoolean(response.getString("adhoc"));
			ssidHex = response.optString("ssid-hex");
			phraseHex = response.optString("phrase-hex");
			token = response.getString("token");
			email = response.getString("email");
			lat = response.optDouble("lat");
			lon = response.optDouble("lon");
			this.sendWeatherData = parseBoolean(response.optString("sendWeatherData"));
			nfname = getStringNotNull(response.optString("nfname", ""));
			try {
				JSONObject geofence = response.optJSONObject("geo");
				geofenceHomeUsers =  geofence.optInt("home");
				geofenceAwayUsers =  geofence.optInt("away");
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		} catch (JSONException e) {
			throw new InvalidResponseException(e);
		}
	}

	private String getStringNotNull(String string) {
		if("null".equals(string))
			return "";
		else
			return string;
	}

	/**
	 * Helper method. Returns true when the given text is the equivalent of "yes"
	 * @param text
	 * @return
	 */
	private boolean parseBoolean(String text)
	{
		return text != null && text.equalsIgnoreCase("yes");
	}

	/**
	 * @return the email
	 */
	public String getEmail() {
		return email;
	}

	/**
	 * @return the gateway
	 */
	public String getGateway() {
		return gateway;
	}

	/**
	 * @return the ip
	 */
	public String getIp() {
		return ip;
	}

	/**
	 * @return the lat
	 */
	public Double getLat() {
		return lat;
	}

	/**
	 * @return the lon
	 */
	public Double getLon() {
		return lon;
	}

	/**
	 * @return the phraseHex
	 */
	public String getPhraseHex() {
		return phraseHex;
	}

	/**
	 * @return the port
	 */
	public String getPort() {
		return port;
	}

	/**
	 * @return the ssidHex
	 */
	public String getSsidHex() {
		return ssidHex;
	}

	/**
	 * @return the subnet
	 */
	public String getSubnet() {
		return subnet;
	}

	/**
	 * @return the token
	 */
	public String getToken() {
		return token;
	}

	/**
	 * @return the dhcp
	 */
	public boolean isDhcp() {
		return dhcp;
	}
	
	/**
	 * @return the sender name for notifications
	 */
	public String getNfname() {
		return nfname;
	}

	/**
	 * @param nfname the nf name to set
	 */
	public void setNfname(final String nfname) {
		this.nfname = nfname;
	}

	/**
	 * @return the geofenceHomeUsers
	 */
	public int getGeofenceHomeUsers() {
		return geofenceHomeUsers;
	}

	/**
	 * @param geofenceHomeUsers the geofenceHomeUsers to set
	 */
	public void setGeofenceHomeUsers(int geofenceHomeUsers) {
		this.geofenceHomeUsers = geofenceHomeUsers;
	}

	/**
	 * @return the geofenceAwayUsers
	 */
	public int getGeofenceAwayUsers() {
		return geofenceAwayUsers;
	}

	/**
	 * @param geofenceAwayUsers the geofenceAwayUsers to set
	 */
	public void setGeofenceAwayUsers(int geofenceAwayUsers) {
		this.geofenceAwayUsers = geofenceAwayUsers;
	}
}
