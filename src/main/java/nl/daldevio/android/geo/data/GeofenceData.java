/*
 * Holds one geofence's account details (cloud user and hashed password), centre, radius and state
 * flags, and converts them to and from a JSONObject. GeofenceStorage keeps these objects by
 * request id and rebuilds them through the JSON constructor. GeofencePrecisionService reads the
 * override flag, calls clearOverride once a response is handled and stores the object again. Of
 * the two plain constructors, one takes a radius; the other fixes it at 900 and sets the override
 * flag.
 */
package nl.daldevio.android.geo.data;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contains all information about a geofence.
 */
public final class GeofenceData {

    private String cloudUser = "";
    private String hashedPassword = "";
    private String daldeVioName = "DaldeVio";
    private double latitude = 0.0f;
    private double longitude = 0.0f;
    private float radius = 0.0f;
    private boolean active = false;
	private boolean showNotification = true;
	/**
	 * Null until the second constructor sets it; the JSON constructor always leaves it non-null.
	 */
	private Boolean lastEventIsEnter;
	/**
	 * Stays null after either plain constructor; only the JSON constructor fills it.
	 */
	private DateTime lastTimeEventSent;
	/**
	 * GeofencePrecisionService passes this as forceNotification, so while it is true any result
	 * other than FAILED still produces a message.
	 */
	private boolean overrideShouldSendCheck;

    /**
     * Create some geofence data object.
     *  @param cloudUserName    The cloud user name.
     *  @param hashedPwd        the hashed password.
     * @param latitude        The latitude to set up the geofence
     * @param longitude        The longitude to set up the geofence
     * @param radius        The radius to set up the geofence
     */
    public GeofenceData(
            final String cloudUserName,
            final String hashedPwd,
            final String daldeVioName,
            final double latitude,
            final double longitude,
            final float radius) {
        this.cloudUser = cloudUserName;
        this.hashedPassword = hashedPwd;
        this.daldeVioName = daldeVioName;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.active = true;
    }

	/**
	 * Leaves showNotification at its field default of true.
	 */
	public GeofenceData(String cloudUser, String hashedPassword, String daldeVioName, double latitude, double longitude, Boolean lastEventIsEnter) {
		 this.cloudUser = cloudUser;
		 this.hashedPassword = hashedPassword;
		 this.daldeVioName = daldeVioName;
		 this.latitude = latitude;
		 this.longitude = longitude;
		 this.radius = 900;
		 this.active = true;
		 this.lastEventIsEnter = lastEventIsEnter;
		 this.lastTimeEventSent = null;
		 this.overrideShouldSendCheck = true;
	}

	/**
     * Create new geofencedata based on a jsonobject
     *
     * @param json the jsonobject
     */
    public GeofenceData(final JSONObject json) {
        // A JSONException from a missing or mistyped required key stops the remaining reads.
        // Fields read before it keep their values, the rest keep their defaults, and the object is
        // still built.
        try {
            cloudUser = json.getString("cloudUser");
	        hashedPassword = json.getString("hashedPassword");
			// Without the key, the field keeps its default "DaldeVio".
			if (json.has("daldeVioName"))
				daldeVioName = json.getString("daldeVioName");
            latitude = json.getDouble("latitude");
            longitude = json.getDouble("longitude");
            radius = (float) json.getDouble("radius");
            active = json.getBoolean("isActive");
			// A missing key means false here, unlike the field default of true that the other
			// constructors keep.
			showNotification = json.optBoolean("showNotification", false);
	        // With no fallback given, a missing key yields false, so the field is never null after
	        // this line.
	        lastEventIsEnter = json.optBoolean("lastEventIsEnter");
	        // The key is absent whenever toJson ran with a null time, because JSONObject.put with
	        // a null value removes the mapping.
	        if (json.has("lastTimeEventSent"))
		        lastTimeEventSent = DateTime.parse(json.optString("lastTimeEventSent")) ;
	        overrideShouldSendCheck = json.optBoolean("overrideShouldSendCheck", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a JSONObject from the geofence.
     */
    public JSONObject toJson() {
        final JSONObject json = new JSONObject();
        try {
            json.put("cloudUser", cloudUser);
            json.put("hashedPassword", hashedPassword);
			json.put("daldeVioName", daldeVioName);
            json.put("latitude", latitude);
            json.put("longitude", longitude);
            json.put("radius", radius);
            json.put("isActive", active);
			json.put("showNotification", showNotification);
	        // A null Boolean or DateTime removes the key instead of storing it, so a null
	        // lastEventIsEnter comes back as false on reload.
	        json.put("lastEventIsEnter", lastEventIsEnter);
	        json.put("lastTimeEventSent", lastTimeEventSent);
	        json.put("overrideShouldSendCheck", overrideShouldSendCheck);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return json;
    }

    public String getCloudUser() {
        return cloudUser;
    }

    public String getHashedPassword() {
        return hashedPassword;
    }


    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(final float radius) {
        this.radius = radius;
    }

    public boolean isActive() {
        return active;
    }

	public String getDaldeVioName() {
		return daldeVioName;
	}

	public boolean isShowNotification() {
		return showNotification;
	}

	public void setShowNotification(boolean showNotification) {
		this.showNotification = showNotification;
	}

	public boolean isOverrideShouldSendCheck() {
		return overrideShouldSendCheck;
	}

	public void clearOverride() {
		this.overrideShouldSendCheck = false;
	}

	@Override
    public String toString() {
        return "GeofenceData{"
                + "cloudUser='" + cloudUser + '\''
                + ", daldeVioName='" + daldeVioName + '\''
                + ", latitude=" + latitude
                + ", longitude=" + longitude
                + ", radius=" + radius
                + '}';
    }
}
