/*
 * Turns the JSON body of a device-list response into one flat list of typed device objects, plus
 * the response's time and preset values. The constructor hands the raw text to the base class,
 * which exposes the parsed object as this.response. It then runs one parse method per device
 * group, and each appends to the shared devices list in the order the groups are read. Any
 * JSONException raised along the way is rethrown as InvalidResponseException, so a single
 * malformed entry rejects the whole response. Callers read the results through the three getters
 * after construction.
 */
package nl.daldevio.library.io.response;

import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import nl.daldevio.library.device.AsunSwitch;
import nl.daldevio.library.device.Brel;
import nl.daldevio.library.device.Camera;
import nl.daldevio.library.device.Dimmer;
import nl.daldevio.library.device.DimmerSocket;
import nl.daldevio.library.device.EnergyLink;
import nl.daldevio.library.device.EnergyMeter;
import nl.daldevio.library.device.EnergySocket;
import nl.daldevio.library.device.HeatLink;
import nl.daldevio.library.device.Loxx;
import nl.daldevio.library.device.MeterDevice;
import nl.daldevio.library.device.RadiatorValve;
import nl.daldevio.library.device.RainMeter;
import nl.daldevio.library.device.Remote;
import nl.daldevio.library.device.Scene;
import nl.daldevio.library.device.Sensor;
import nl.daldevio.library.device.Somfy;
import nl.daldevio.library.device.Switch;
import nl.daldevio.library.device.Thermometer;
import nl.daldevio.library.device.UvMeter;
import nl.daldevio.library.device.VirtualSwitch;
import nl.daldevio.library.device.WeatherStation;
import nl.daldevio.library.device.WindMeter;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.device.loxx.LoxxStance;
import nl.daldevio.library.device.loxx.LoxxStatus;
import nl.daldevio.library.device.meter.MeterType;
import nl.daldevio.library.device.smartledlight.Smart2ChLedLight;
import nl.daldevio.library.device.smartledlight.Smart5ChLedLight;
import nl.daldevio.library.hue.HueBridge;
import nl.daldevio.library.hue.HueDimmer;
import nl.daldevio.library.hue.HueSwitch;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.response.generic.DaldeVioObjectResponse;

import org.joda.time.format.DateTimeFormat;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the whole body eagerly in the constructor, so a constructed instance always holds a
 * complete device list and later calls do no parsing.
 */
public class UberListResponse extends DaldeVioObjectResponse {

    private static final String TAG = UberListResponse.class.getSimpleName();
    /**
     * Set from optInt in parsePreset, which yields 0 when the key is absent, so after construction
     * this is never null despite its boxed type.
     */
    private Integer preset = null;
    /**
     * Set from optString, which yields an empty string rather than null when the response has no
     * "time" key.
     */
    private String time = null;
    /**
     * Filled only during construction; every parse method appends to it, so its order follows the
     * group order in the constructor and then the array order within each group.
     */
    private List<DaldeVioDevice> devices = new ArrayList<DaldeVioDevice>();

    /**
     * Declares the exceptions of the base constructor, which runs first on the raw text; only the
     * parsing below can add InvalidResponseException.
     */
    public UberListResponse(String response) throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {
        super(response);
        try {
            parseTime(this.response);
            parsePreset(this.response);
            // The seven groups from here through "scenes" are read with getJSONArray without a
            // has() check, so a missing key throws JSONException and the response is rejected. The
            // groups guarded by has() below may be left out.
            parseSwitches(this.response.getJSONArray("switches"));
            parseUvMeters(this.response.getJSONArray("uvmeters"));
            parseWindMeters(this.response.getJSONArray("windmeters"));
            parseRainMeters(this.response.getJSONArray("rainmeters"));
            parseThermometers(this.response.getJSONArray("thermometers"));
            parseEnergyMeters(this.response.getJSONArray("energymeters"));
            parseScenes(this.response.getJSONArray("scenes"));
            if (this.response.has("somfy")) {
                parseSomfy(this.response.getJSONArray("somfy"));
            }
            if (this.response.has("kakusensors")) {
                parseSensors(this.response.getJSONArray("kakusensors"));
            }
            if (this.response.has("cameras")) {
                parseCameras(this.response.getJSONArray("cameras"));
            }
            if (this.response.has("energylinks")) {
                parseEnergyLinks(this.response.getJSONArray("energylinks"));
            }
            if (this.response.has("heatlinks")) {
                parseHeatLinks(this.response.getJSONArray("heatlinks"));
            }
            if (this.response.has("hues")) {
                parseHues(this.response.getJSONArray("hues"));
            }
            if (this.response.has("weatherdisplays")) {
                parseWeatherDisplays(this.response.getJSONArray("weatherdisplays"));
            }
        } catch (JSONException e) {
            // Wraps every JSON error into the library's response exception, so callers never see
            // org.json exceptions from this constructor.
            throw new InvalidResponseException(e);
        }

    }

    /**
     * Reads the top-level "time" string without checking it; an absent key leaves an empty string.
     */
    private void parseTime(JSONObject object) {
        time = object.optString("time");
    }

    /**
     * An absent or non-numeric "preset" becomes 0, so 0 cannot be told apart from a missing value.
     */
    private void parsePreset(JSONObject object) {
        preset = object.optInt("preset");
    }

    /**
     * Fills the fields every device shares. "id" and "name" are required and throw if missing.
     * "favorite" counts as true only for the exact string "yes"; when the key is absent the device
     * keeps whatever default its class gives. Cameras, Hue bridges and weather displays set id and
     * name themselves and never get a favorite flag.
     */
    private void parseGeneric(DaldeVioDevice device, JSONObject object) throws JSONException {
        device.setId(object.getInt("id"));
        device.setName(object.getString("name"));
        if (object.has("favorite")) {
            device.setFavorite(object.getString("favorite").equals("yes"));
        }
    }

    /**
     * Picks a concrete class for each entry from its "type" string, then fills the type-specific
     * values, the status and the shared fields, in that order.
     */
    private void parseSwitches(JSONArray array) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);

            // map devices based on array "type" entry
            DaldeVioDevice device = new Switch();
            // Any type string not matched below leaves the default Switch, so an unknown type such
            // as "foo" is still added as a plain switch rather than dropped.
            if (object.has("type")) {
                String type = object.getString("type");
                if (type.equals("dimmer")) {
                    // A dimmer that carries "hue_id" also needs "light_id"; without it getInt
                    // throws and the whole response fails.
                    if (object.has("hue_id")) {
                        HueDimmer hueDimmer = new HueDimmer();
                        hueDimmer.setHueID(object.getInt("hue_id"));
                        hueDimmer.setLightID(object.getInt("light_id"));
                        device = hueDimmer;
                    } else {
                        device = new Dimmer();
                    }
                } else if (type.equals("led2ch")) {
                    device = new Smart2ChLedLight();
                } else if (type.equals("led5ch")) {
                    device = new Smart5ChLedLight();                    
                } else if (type.equals("prodimmer")) {
                    device = new DimmerSocket();
                } else if (type.equals("proswitch")) {
                    device = new EnergySocket();
                } else if (type.equals("asun")) {
                    device = new AsunSwitch();
                    ((AsunSwitch) device).setSwitchMode(AsunSwitch.SwitchMode.fromValue(object.optInt("mode", 0)));
                } else if (type.equals("hue")) {
                    HueSwitch hueSwitch = new HueSwitch();
                    hueSwitch.setHueID(object.getInt("hue_id"));
                    hueSwitch.setLightID(object.getInt("light_id"));
                    // The "hue" type requires a "color" object; its hue, sat and bri go through
                    // the base-class parseInteger helper.
                    JSONObject colorObject = object.getJSONObject("color");
                    hueSwitch.setHue(parseInteger(colorObject, "hue"));
                    hueSwitch.setSat(parseInteger(colorObject, "sat"));
                    hueSwitch.setBri(parseInteger(colorObject, "bri"));

                    Log.d(TAG, "hue: " + hueSwitch.getHue() + " sat: " + hueSwitch.getSat() + " bri: " + hueSwitch.getBri());

                    device = hueSwitch;
                } else if (type.equals("somfy")) {
                    device = new Somfy();
                } else if (type.equals("loxx")) {
                    Loxx loxx = new Loxx();
                    // "lock", "door" and "mode" are required strings. The lock and door use the
                    // same LoxxStatus lookup, and a missing "timestamp" becomes the string
                    // "00:00".
                    loxx.setLockStatus(LoxxStatus.getStatus(object.getString("lock")));
                    loxx.setDoorStatus(LoxxStatus.getStatus(object.getString("door")));
                    loxx.setMode(LoxxStance.getModeByValue(object.getString("mode")));
                    loxx.setTimeStamp(object.optString("timestamp", "00:00"));
                    device = loxx;
                } else if (type.equals("radiator")) {
                    RadiatorValve radiatorValve = new RadiatorValve();
                    // "tte" is required for radiator valves; getDouble throws when it is missing.
                    radiatorValve.setTte(object.getDouble("tte"));
                    device = radiatorValve;
                } else if (type.equals("virtual")) {
                    device = new VirtualSwitch();
                } else if (type.equals("brel")) {
                    device = new Brel();
                }
            } else {
                // Entries without a "type" key are plain switches unless they carry "dimmer" equal
                // to "yes".
                if (object.has("dimmer") && object.getString("dimmer").equals("yes")) {
                    device = new Dimmer();
                }
            }
            // if hue switch set dimlevel
            if (device instanceof HueSwitch) {
                // Hue switches take their dim level from "color"."bri" with getInt, so a missing
                // "bri" rejects the whole response even though the earlier parseInteger read of
                // the same key was used for setBri.
                JSONObject colorObject = object.getJSONObject("color");
                ((HueSwitch) device).setDimLevel(colorObject.getInt("bri"));
            } else if (device instanceof Smart2ChLedLight || (object.has("color") && device instanceof DimmerSocket)) {

                // force integer values
                JSONObject colorObject = object.optJSONObject("color");
                // Unlike the Hue branch, a missing color object is tolerated here and defaults are
                // used instead.
                Log.d(TAG, "trying to parse color " + colorObject);
                // Defaults are hue 100 and brightness 50; sat is assigned only in the five-channel
                // branch. Example: color {"hue":200} gives hue 200 and dim level 50, and a missing
                // color object gives 100 and 50.
                int hue = 100, sat, bri = 50;
                if (colorObject != null) {
                    hue = colorObject.optInt("hue", 100);
                    bri = colorObject.optInt("bri", 50);
                }
                Log.d(TAG, "trying to set dimlevel " + bri);
                ((Dimmer) device).setDimLevel(bri);

                // Only two-channel lights get the hue value; any other device that reaches this
                // branch just gets the brightness as its dim level.
                if (device instanceof Smart2ChLedLight) {
                    ((Smart2ChLedLight) device).setHue(hue);
                }

                if (device instanceof Smart5ChLedLight) {
                    // Saturation defaults to 0 both when the color object is absent and when it
                    // lacks "sat".
                    sat = colorObject != null ? colorObject.optInt("sat", 0) : 0;
                    ((Smart5ChLedLight) device).setSaturation(sat);
                }
            } else {
                // Dimmers that took neither color branch need a numeric "dimlevel"; getInt throws
                // if it is missing.
                if (device instanceof Dimmer) {
                    ((Dimmer) device).setDimLevel(object.getInt("dimlevel"));
                }
            }

            // check if it's a switch or somfy or loxx
            if (object.has("status")) {
                // A "status" value is applied only to Switch instances and is ignored for anything
                // else.
                if (device instanceof Switch) {
                    ((Switch) device).setStatus(object.getString("status"));
                }
            }

            // Logs the device before its id and name are filled in by parseGeneric.
            Log.d(TAG, String.valueOf(device));

            // set generic parameters
            parseGeneric(device, object);

            // done
            devices.add(device);
        }
    }

    /**
     * Builds one UvMeter per entry: the shared fields first, then the current and maximum UV
     * index, then the meter-wide fields.
     */
    private void parseUvMeters(JSONArray array) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            UvMeter uvMeter = new UvMeter();
            parseGeneric(uvMeter, object);
            uvMeter.setUvIndex(parseDouble(object, "uv"));
            // The maximum value is stored together with its "uv+t" time string, which is empty
            // when the key is absent.
            uvMeter.setMaximumUvIndex(parseDouble(object, "uv+"), object.optString("uv+t"));
            parseGenericMeter(uvMeter, object);
            devices.add(uvMeter);
        }
    }

    /**
     * Builds one WindMeter per entry. The min and max speeds are each paired with their time
     * strings, the same way as the UV maximum.
     */
    private void parseWindMeters(JSONArray array) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            WindMeter windMeter = new WindMeter();
            parseGeneric(windMeter, object);
            windMeter.setWindSpeed(parseDouble(object, "ws"));
            // isNull is true both for a missing key and for an explicit JSON null, so in either
            // case the direction is simply left unset.
            if (!object.isNull("dir")) {
                windMeter.setWindDirection(object.getString("dir"));
            }
            windMeter.setWindGusts(parseDouble(object, "gu"));
            windMeter.setWindChill(parseDouble(object, "wc"));
            windMeter.setWindSpeedUnit(parseInteger(object, "unit"));
            windMeter.setMaxWindSpeed(parseDouble(object, "ws+"), object.optString("ws+t"));
            windMeter.setMinWindSpeed(parseDouble(object, "ws-"), object.optString("ws-t"));
            parseGenericMeter(windMeter, object);
            devices.add(windMeter);
        }
    }

    /**
     * Builds one RainMeter per entry from "mm" and "3h", then the meter-wide fields.
     */
    private void parseRainMeters(JSONArray array) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            RainMeter rainMeter = new RainMeter();
            parseGeneric(rainMeter, object);
            rainMeter.setMillimeters(parseDouble(object, "mm"));
            rainMeter.setHistoricMillimeters(parseDouble(object, "3h"));
            parseGenericMeter(rainMeter, object);
            devices.add(rainMeter);
        }
    }

    /**
     * Builds one Thermometer per entry. Temperature and humidity each carry a min and a max paired
     * with their time strings, and "channel" is stored as read.
     */
    private void parseThermometers(JSONArray array) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            Thermometer thermometer = new Thermometer();
            parseGeneric(thermometer, object);
            thermometer.setTemperature(parseDouble(object, "te"));
            thermometer.setHumidity(parseInteger(object, "hu"));
            thermometer.setChannel(parseInteger(object, "channel"));

            thermometer.setMaxTemperature(parseDouble(object, "te+"), object.optString("te+t"));
            thermometer.setMinTemperature(parseDouble(object, "te-"), object.optString("te-t"));
            thermometer.setMaxHumidity(parseInteger(object, "hu+"), object.optString("hu+t"));
            thermometer.setMinHumidity(parseInteger(object, "hu-"), object.optString("hu-t"));
            parseGenericMeter(thermometer, object);
            devices.add(thermometer);
        }
    }

    /**
     * Shared tail for the UV, wind, rain and temperature meters. A missing "model" maps through
     * MeterType.fromId(0), "lowBattery" is true only for "yes", and "version" defaults to 0. The
     * code is set only when the key exists, so an absent key leaves the device default rather than
     * an empty string.
     */
    private void parseGenericMeter(MeterDevice device, JSONObject object) {

        device.setModel(MeterType.fromId(object.optInt("model", 0)));
        device.setLowBattery(object.optString("lowBattery", "no").equals("yes"));
        device.setVersion(object.optDouble("version", 0));
        if (object.has("code")) {
            device.setCode(object.optString("code"));
        }
    }

    /**
     * Energy meters skip parseGenericMeter. Code and key default to empty strings, and power with
     * its min and max go through parseInteger.
     */
    private void parseEnergyMeters(JSONArray array) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            EnergyMeter energyMeter = new EnergyMeter();
            parseGeneric(energyMeter, object);
            energyMeter.setCode(object.optString("code", ""));
            energyMeter.setKey(object.optString("key", ""));
            energyMeter.setPower(parseInteger(object, "po"));
            energyMeter.setDayTotal(parseDouble(object, "dayTotal"));
            energyMeter.setMaxPower(parseInteger(object, "po+"), object.optString("po+t"));
            energyMeter.setMinPower(parseInteger(object, "po-"), object.optString("po-t"));
            devices.add(energyMeter);
        }
    }

    /**
     * Builds a HeatLink per entry from status flags, temperatures, pressure and fault codes, then
     * its preset temperatures.
     */
    private void parseHeatLinks(JSONArray array) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            HeatLink heatLink = new HeatLink();
            parseGeneric(heatLink, object);
            heatLink.setCode(object.optString("code", ""));

            // The pump, heating and hot-water flags come from the base-class on/off helper. The
            // measured values below use the null-tolerant helpers, so they can be missing without
            // failing the parse.
            heatLink.setPumpActive(parseOnOffBoolean(object, "pump"));
            heatLink.setHeatingActive(parseOnOffBoolean(object, "heating"));
            heatLink.setHotWaterActive(parseOnOffBoolean(object, "dhw"));
            heatLink.setRoomSetpoint(parseDoubleNull(object, "rsp"));
            heatLink.setRoomTemperature(parseDoubleNull(object, "rte"));
            heatLink.setTargetTemperature(parseDoubleNull(object, "tte"));
            heatLink.setTargetTemperatureMinutes(parseIntegerNull(object, "ttm"));
            heatLink.setWaterPressure(parseDoubleNull(object, "wp"));
            heatLink.setWaterTemperature(parseDoubleNull(object, "wte"));
            // Reads "ofc" a second time just to log it; the value stored comes from the read on
            // the next line.
            Log.d(TAG, "oemFault: " + parseInteger(object, "ofc"));
            heatLink.setOemFaultCode(parseInteger(object, "ofc"));
            heatLink.setOemDiagnosticCode(parseInteger(object, "odc"));

            // "presets" is required. Each preset needs an integer "id" and a numeric "te", and the
            // id is used directly as the preset slot.
            JSONArray presets = object.getJSONArray("presets");
            for (int j = 0; j < presets.length(); j++) {
                JSONObject presetObject = presets.getJSONObject(j);
                heatLink.setPresetTemperature(presetObject.getInt("id"), presetObject.getDouble("te"));
            }

            // only three presets delivered: fill in a default for preset 3
            if (presets.length() == 3) {
                heatLink.setPresetTemperature(3, 18.5);
            }

            // Added only after its presets are filled, so a bad preset entry throws before a
            // half-built HeatLink enters the list.
            devices.add(heatLink);
        }

    }

    /**
     * Builds an EnergyLink with its peak wattage, two ports and one data slot for each value of
     * EnergyLinkDataType.
     */
    private void parseEnergyLinks(JSONArray array) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            EnergyLink energyLink = new EnergyLink();
            parseGeneric(energyLink, object);
            energyLink.setCode(object.optString("code", ""));

            energyLink.setWattPeak(parseIntegerNull(object, "wp"));
            // Port strings "t1" and "t2" are required; the counts "c1" and "c2" go through the
            // null-tolerant integer helper.
            energyLink.setPort(1, EnergyLink.EnergyLinkPort.create(object.getString("t1"), parseIntegerNull(object, "c1")));
            energyLink.setPort(2, EnergyLink.EnergyLinkPort.create(object.getString("t2"), parseIntegerNull(object, "c2")));

            // Walks every data type so each one gets an entry: either parsed data or an explicit
            // null when its key is missing or JSON null.
            for (final EnergyLink.EnergyLinkDataType type : EnergyLink.EnergyLinkDataType.values()) {
                if (!object.isNull(type.getName())) {
                    // This plain data object is kept only for the power-style types; the tariff,
                    // kWh-index and gas branches replace it with a totals object.
                    EnergyLink.EnergyLinkData linkData = new EnergyLink.EnergyLinkData(type);

                    // Tariff and kWh index are read as top-level numbers under the fixed keys
                    // "tariff" and "kwhindex" and stored as the day total.
                    if (type == EnergyLink.EnergyLinkDataType.Tariff) {
                        linkData = new EnergyLink.EnergyLinkTotalData(type);
                        ((EnergyLink.EnergyLinkTotalData) linkData).setDayTotal(object.getDouble("tariff"));
                    } else if (type == EnergyLink.EnergyLinkDataType.KwhIndex) {
                        linkData = new EnergyLink.EnergyLinkTotalData(type);
                        ((EnergyLink.EnergyLinkTotalData) linkData).setDayTotal(object.getDouble("kwhindex"));
                    } else {
                        // Every other type expects a nested object under its name; getJSONObject
                        // throws if the value there is not an object.
                        JSONObject dataObject = object.getJSONObject(type.getName());
                        // Gas keeps only its last-hour and day totals. The remaining types store
                        // current power, day total, and power max and min with their time strings,
                        // using the long-integer helper.
                        if(type == EnergyLink.EnergyLinkDataType.Gas){
                            linkData = new EnergyLink.EnergyLinkTotalData(type);
                            ((EnergyLink.EnergyLinkTotalData) linkData).setLastHour(parseDouble(dataObject, "lastHour"));
                            ((EnergyLink.EnergyLinkTotalData) linkData).setDayTotal(parseDouble(dataObject, "dayTotal"));
                        }else{
                            linkData.setPower(parseLongInteger(dataObject, "po"));
                            linkData.setDayTotal(parseDouble(dataObject, "dayTotal"));
                            linkData.setPowerMax(parseLongInteger(dataObject, "po+"), dataObject.optString("po+t"));
                            linkData.setPowerMin(parseLongInteger(dataObject, "po-"), dataObject.optString("po-t"));
                        }
                    }

                    energyLink.setData(type, linkData);
                } else {
                    // Explicitly stores null so a data type missing from the response is cleared,
                    // not left as a previous value.
                    energyLink.setData(type, null);
                }
            }

            devices.add(energyLink);
        }
    }

    /**
     * Scenes get the shared fields plus, when a "camera" object exists, its camera id and camera
     * preset id.
     */
    private void parseScenes(JSONArray array) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            Scene scene = new Scene();
            parseGeneric(scene, object);
            if (object.has("camera")) {
                scene.setCameraId(parseInteger(object.getJSONObject("camera"), "id"));
                scene.setCameraPresetId(parseInteger(object.getJSONObject("camera"), "preset"));
            }
            devices.add(scene);
        }
    }

    /**
     * Somfy entries in their own array carry only the shared fields, unlike the Somfy type inside
     * "switches", which also gets a status.
     */
    private void parseSomfy(JSONArray array) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            Somfy somfy = new Somfy();
            parseGeneric(somfy, object);
            devices.add(somfy);
        }
    }

    /**
     * "type" is required for each sensor. "remote" builds a Remote, and any other string is handed
     * to the Sensor constructor.
     */
    private void parseSensors(JSONArray array) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            Sensor sensor;
            if ("remote".equals(object.getString("type"))) {
                sensor = new Remote(Sensor.SensorType.Remote);
            } else {
                sensor = new Sensor(object.getString("type"));
            }

            // A sensor whose type resolves to null is never added, so sensors of unknown type
            // vanish from the device list without an error.
            if (sensor.getType() != null) {
                parseGeneric(sensor, object);
                // "status" and "timestamp" are required strings; a missing one rejects the whole
                // response.
                sensor.setState(object.getString("status"));
                sensor.setTimestamp(object.getString("timestamp"));

                // Low battery has three states: true only for "yes", false for any other string,
                // and null when the key is absent.
                String lowBat = object.optString("lowBattery", null);
                if (lowBat != null) {
                    sensor.setLowBattery(lowBat.equals("yes"));
                } else {
                    sensor.setLowBattery(null);
                }

                String lastSeenText = object.optString("lastSeen", null);
                if (lastSeenText != null) {
                    try {
                        // Expects the pattern year-month-day then hours, minutes and seconds; a
                        // string that does not match throws IllegalArgumentException, which is
                        // swallowed, leaving last-seen unset.
                        sensor.setLastSeen(DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss").parseDateTime(lastSeenText));
                    } catch (IllegalArgumentException e) {
                    }
                }


                // A missing or JSON-null "cameraid" is stored as null, meaning no linked camera.
                if (object.isNull("cameraid")) {
                    sensor.setCameraId(null);
                } else {
                    sensor.setCameraId(object.getInt("cameraid"));
                }

                devices.add(sensor);
            }
            // else ignore unknown sensor types
        }
    }

    /**
     * Cameras do not use parseGeneric: id, name, ip, port, username and password are all required,
     * and there is no favorite flag.
     */
    private void parseCameras(JSONArray array) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            Camera camera = new Camera();
            camera.setId(object.getInt("id"));
            camera.setName(object.getString("name"));
            camera.setIp(object.getString("ip"));
            camera.setPort(object.getString("port"));
            // Username and password are percent-decoded with Uri.decode before they are stored.
            camera.setUsername(Uri.decode(object.getString("username")));
            camera.setPassword(Uri.decode(object.getString("password")));
            // Model defaults to -1 and mode to 0 when absent.
            camera.setCameraModel(object.optInt("model", -1));
            camera.setCameraMode(object.optInt("mode",0));
            // parse presets
            JSONArray presets = object.optJSONArray("presets");
            if (presets != null) {
                for (int j = 0; j < presets.length(); j++) {
                    JSONObject presetObj = presets.getJSONObject(j);
                    camera.addPreset(presetObj.getInt("id"), presetObj.getString("name"));
                }
            }
            devices.add(camera);
        }
    }

    /**
     * Each Hue bridge needs id, name, username and ip; the username is percent-decoded the same
     * way as camera credentials.
     */
    private void parseHues(JSONArray array) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            HueBridge hue = new HueBridge();
            hue.setId(object.getInt("id"));
            hue.setName(object.getString("name"));
            hue.setUsername(Uri.decode(object.getString("username")));
            hue.setIp(object.getString("ip"));
            devices.add(hue);
        }
    }

    /**
     * All four fields of a weather display are required; a missing one throws and rejects the
     * response.
     */
    private void parseWeatherDisplays(JSONArray array) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            WeatherStation weatherStationMini = new WeatherStation();
            weatherStationMini.setId(object.getInt("id"));
            weatherStationMini.setName(object.getString("name"));
            weatherStationMini.setCode(object.getString("code"));
            weatherStationMini.setModel(object.getInt("model"));

            devices.add(weatherStationMini);
        }
    }


    /**
     * Returns the internal list itself, so changes the caller makes to it also change this
     * response's state.
     */
    public List<DaldeVioDevice> getDevices() {
        return devices;
    }

    /**
     * Never null once construction has succeeded; 0 also stands for a missing preset.
     */
    public Integer getPreset() {
        return preset;
    }

    /**
     * Returns an empty string when the response carried no "time" key.
     */
    public String getTime() {
        return time;
    }

}
