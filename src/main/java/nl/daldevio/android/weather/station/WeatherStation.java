/*
 * Holds one weather station's data, with fields marked by Gson's @Expose: identity,
 * percent-encoded text, one list per meter kind, and a Place that carries its own forecasts. The
 * single-value getters read the first meter of a kind, or the first thermometer flagged outside,
 * and return null when there is none. The add methods build a new meter and append it to the live
 * list returned by the matching list getter. Place, Forecast, the meters and Climate are inner,
 * non-static classes, so each instance needs an enclosing station.
 */
package nl.daldevio.android.weather.station;

import android.net.Uri;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

import org.joda.time.DateTime;

/**
 * Represents a weather station
 */
public class WeatherStation {

    @Expose
    private int id;
    @Expose
    private String name = "--";
    @Expose
    private String message;
    @Expose
    private String last_update;
    @Expose
    private String message_last_update;
    @Expose
    private ArrayList<Thermometer> thermometers = new ArrayList<>();
    @Expose
    private ArrayList<Windmeter> windmeters = new ArrayList<>();
    @Expose
    private ArrayList<UVMeter> uvmeters = new ArrayList<>();
    @Expose
    private ArrayList<Rainmeter> rainmeters = new ArrayList<>();
    @Expose
    private Place place = new Place();
    @Expose
    private int score;
    @Expose
    private Double coordinates_lat;
    @Expose
    private Double coordinates_lng;
    @Expose
    private String description;
    @Expose
    private Double kwh_index;

    /**
     * Returns null when there is no rain meter or when the first one has a null rainfall, so
     * callers cannot tell these cases apart; a Double keeps "unknown" distinct from 0.0.
     */
    public Double getRainfall() {
        if (getRainmeter() != null) {
            return getRainmeter().rainfall;
        } else {
            return null;
        }
    }

    public Double getWindspeed() {
        if (getWindmeter() != null) {
            return getWindmeter().wind_speed;
        } else {
            return null;
        }
    }

    public Double getUVI() {
        if (getUVMeter() != null) {
            return getUVMeter().uv;
        } else {
            return null;
        }
    }

    public Double getOutsideTemperature() {
        if (getOutsideThermometer() != null) {
            return getOutsideThermometer().temperature;
        } else {
            return null;
        }
    }

    /**
     * Scans in list order and returns the first thermometer whose flag reads "yes" in any letter
     * case, so later outside thermometers are ignored; returns null if none match.
     */
    public Thermometer getOutsideThermometer() {

        for (Thermometer thermometer : this.thermometers) {
            if (thermometer.isOutside()) {
                return thermometer;
            }
        }
        return null;
    }

    /**
     * Builds a new list on each call, holding every thermometer whose flag is null or anything
     * other than "yes".
     */
    public ArrayList<Thermometer> getIndoorThermometers() {
        ArrayList<Thermometer> indoorThermometers = new ArrayList<>();
        for (Thermometer thermometer : this.thermometers) {
            if (!thermometer.isOutside()) {
                indoorThermometers.add(thermometer);
            }
        }
        return indoorThermometers;
    }

    /**
     * Only index 0 is used; any later rain meters are reachable only through getRainmeters.
     */
    public Rainmeter getRainmeter() {
        if (this.rainmeters.size() > 0) {
            return this.rainmeters.get(0);
        }
        return null;
    }

    public Windmeter getWindmeter() {
        if (this.windmeters.size() > 0) {
            return this.windmeters.get(0);
        }
        return null;
    }

    public UVMeter getUVMeter() {
        if (this.uvmeters.size() > 0) {
            return this.uvmeters.get(0);
        }
        return null;
    }

    /**
     * Returns the stored list itself, so additions by callers, such as addRainMeter, change this
     * station.
     */
    public ArrayList<Rainmeter> getRainmeters() {
        return rainmeters;
    }

    public int getScore() {
        return score;
    }

    public ArrayList<Thermometer> getThermometers() {
        return thermometers;
    }

    public ArrayList<UVMeter> getUvmeters() {
        return uvmeters;
    }

    public ArrayList<Windmeter> getWindmeters() {
        return windmeters;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    public String getLastUpdate() {
        return last_update;
    }

    public String getMessageLastUpdate() {
        return message_last_update;
    }

    /**
     * Extends Climate, so it also carries current conditions such as pressure and
     * wwo_weather_code.
     */
    public class Place extends Climate {

        @Expose
        public String name;
        @Expose
        public int id;
        @Expose
        public double coordinates_lat;
        @Expose
        public double coordinates_lng;
        @Expose
        public String country;
        @Expose
        public int place_id;
        @Expose
        private ArrayList<Forecast> forecasts;

        /**
         * Joins with no space, e.g. name "Delft" and country "NL" give "Delft(NL)"; a null country
         * prints as "null".
         */
        public String getLocation() {
            return name + "(" + country + ")";
        }

        public ArrayList<Forecast> getForecasts() {
            return forecasts;
        }

        public void setForecasts(ArrayList<Forecast> forecasts) {
            this.forecasts = forecasts;
        }

        /**
         * Uri.decode turns percent-escapes such as "%20" back into characters; the country is not
         * decoded.
         */
        public String getNameDecode() {
            return Uri.decode(name);
        }

        public String getLocationDecoded() {
            return Uri.decode(name) + "(" + country + ")";
        }


    }

    public Place getPlace() {
        return place;
    }

    /**
     * Overwrites fields on the existing Place object in place; forecasts, place_id and the other
     * Climate fields keep their old values.
     */
    public void setPlace(int id, String name, String country, double coordinates_lat, double coordinates_lng, int wwo_weather_code, int pressure) {
        this.place.name = name;
        this.place.id = id;
        this.place.country = country;
        this.place.coordinates_lat = coordinates_lat;
        this.place.coordinates_lng = coordinates_lng;
        this.place.wwo_weather_code = wwo_weather_code;
        this.place.pressure = pressure;
    }

    public class Forecast extends Climate {

        @Expose
        public int weather_place_id;
        @Expose
        public String datetime;
        @Expose
        public String time;
        @Expose
        public double temperature_max_c;
        @Expose
        public double temperature_max_f;
        @Expose
        public double temperature_min_c;
        @Expose
        public double temperature_min_f;

        /**
         * Takes the text before the first space as the date, so datetime must be non-null and
         * begin with an ISO-style date that Joda can parse; the day name uses the default locale.
         */
        public String getDay() {
            DateTime dateTime = new DateTime(datetime.split(" ")[0]);
            return dateTime.dayOfWeek().getAsText();
        }

        /**
         * Passing a null locale makes Joda fall back to the default locale for the short day name.
         */
        public String getDayShort() {
            DateTime dateTime = new DateTime(datetime.split(" ")[0]);
            return dateTime.dayOfWeek().getAsShortText(null);
        }

        public String getDateTime() {
            return datetime;
        }

        public String getTime() {
            return time;
        }
    }

    /**
     * Shared by Place and Forecast; each measure is held in both metric and imperial units where
     * the source gives both.
     */
    public class Climate {
        @Expose
        public String weather_description;
        @Expose
        public double temperature_c;
        @Expose
        public double temperature_f;
        @Expose
        public double precipitation_mm;
        @Expose
        public int wind_degree;
        @Expose
        public String wind_direction;
        @Expose
        public int wind_speed_kmph;
        @Expose
        public int wind_speed_mph;
        @Expose
        public int cloudcover;
        @Expose
        public int humidity;
        @Expose
        public int pressure;
        @Expose
        public int wwo_weather_code;
        @Expose
        public int visibility;
    }

    /**
     * Package-private base for every meter kind, giving each an id, a local_id and a name.
     */
    class Meter {
        @Expose
        public int id;
        @Expose
        public int local_id;
        @Expose
        public String name;
    }

    public class Rainmeter extends Meter {
        @Expose
        public Double rainfall;
    }

    public class Windmeter extends Meter {
        @Expose
        public Double wind_speed;
        @Expose
        public String wind_direction;
        @Expose
        public Double wind_chill;
        @Expose
        public Double wind_gust;

        public Double getWindspeed() {
            return this.wind_speed;
        }

        public String getWind_direction() {
            return this.wind_direction;
        }
    }

    public class UVMeter extends Meter {
        @Expose
        public Double uv;

        public Double getUVI() {
            return this.uv;
        }
    }

    /**
     * The outside flag is stored as the text "yes" or "no" rather than a boolean.
     */
    public class Thermometer extends Meter {
        @Expose
        public Double temperature;
        @Expose
        public Double humidity;
        @Expose
        public String outside;

        /**
         * There is no no-argument constructor, so every Thermometer is created with its flag set.
         */
        public Thermometer(boolean outside) {
            isOutside(outside);
        }

        /**
         * A null flag counts as indoor, and "YES" counts as outside.
         */
        public boolean isOutside() {
            return this.outside != null ? this.outside.equalsIgnoreCase("yes") : false;
        }

        /**
         * Overloads the name isOutside as a setter that writes only "yes" or "no".
         */
        public void isOutside(boolean isOutside) {
            if (isOutside) {
                this.outside = "yes";
            } else {
                this.outside = "no";
            }
        }
    }

    /**
     * The new thermometer goes at the end of the list, so it becomes the outside thermometer only
     * if no earlier one is flagged outside; its humidity stays null.
     */
    public void addThermometer(Double temperature, boolean isOutside) {
        Thermometer thermometer = new Thermometer(isOutside);
        thermometer.temperature = temperature;
        thermometer.isOutside(isOutside);
        this.getThermometers().add(thermometer);
    }

    /**
     * Appended at the end, so getRainfall reports this value only when the list was empty before.
     */
    public void addRainMeter(Double rainfall) {
        Rainmeter rainmeter = new Rainmeter();
        rainmeter.rainfall = rainfall;
        this.getRainmeters().add(rainmeter);
    }

    public void addUVMeter(Double uv) {
        UVMeter uvMeter = new UVMeter();
        uvMeter.uv = uv;
        this.getUvmeters().add(uvMeter);
    }

    /**
     * Only wind_speed is set; direction, chill and gust stay null.
     */
    public void addWindMeter(Double windSpeed) {
        Windmeter windMeter = new Windmeter();
        windMeter.wind_speed = windSpeed;
        this.getWindmeters().add(windMeter);
    }

    public String getMessageDecoded() {
        return Uri.decode(message);
    }

    /**
     * The station's own coordinates, kept apart from the place's coordinates and nullable because
     * they are boxed Doubles.
     */
    public Double getExactLat() {
        return coordinates_lat;
    }

    public void setExactLat(Double coordinates_lat) {
        this.coordinates_lat = coordinates_lat;
    }

    public Double getExactLng() {
        return coordinates_lng;
    }

    public void setExactLng(Double coordinates_lng) {
        this.coordinates_lng = coordinates_lng;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Decodes percent-escapes in the stored description on every call; the field itself stays
     * encoded.
     */
    public String getDescriptionDecoded() {
        return Uri.decode(description);
    }

    public Double getKWHIndex() {
        return kwh_index;
    }

    public void setKWHIndex(Double kwh_index) {
        this.kwh_index = kwh_index;
    }
}
