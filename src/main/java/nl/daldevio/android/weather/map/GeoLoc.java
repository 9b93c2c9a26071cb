/*
 * Holds a geographic place. Gson fills the exposed fields from the geolocation API, using the
 * no-argument constructor and then the fields. The four-argument constructor makes an exact
 * position with no name. getLatLng turns the coordinates into a Maps LatLng for the map. The tag
 * is kept apart from the API data: it has no @Expose and is left out of toString.
 */
package nl.daldevio.android.weather.map;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;

/**
 * A geographic location: a place as the Gisgraphy geolocation API sends it, or an exact position.
 */
public class GeoLoc {
    @Expose
    String name;
    @Expose
    String asciiName;
    @Expose
    String countryCode;
    @Expose
    double lat;
    @Expose
    double lng;
    /**
     * Only setTag writes this field, and nothing here reads it.
     */
    String tag;

    public GeoLoc() {
    }

    /**
     * name stays null here; only asciiName is given.
     */
    public GeoLoc(double lat, double lng, String asciiName, String countryCode) {
        this.lat = lat;
        this.lng = lng;
        this.asciiName = asciiName;
        this.countryCode = countryCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAsciiName() {
        return asciiName;
    }

    public void setAsciiName(String asciiName) {
        this.asciiName = asciiName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    /**
     * Sets both coordinates in one call, so no reader sees a new latitude paired with an old
     * longitude from separate setter calls.
     */
    public void setLatLng(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    /**
     * Builds a new LatLng on each call, so later changes to lat or lng don't reach a LatLng
     * fetched earlier.
     */
    public LatLng getLatLng() {
        return new LatLng(lat, lng);
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        return "GeoLoc{name=" + name + ", asciiName=" + asciiName + ", countryCode=" + countryCode + ", lat=" + lat + ", lng=" + lng + "}";
    }
}
