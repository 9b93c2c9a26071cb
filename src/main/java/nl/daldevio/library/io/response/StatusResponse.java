/*
 * Builds a flat list of device status objects from the status JSON object held by the superclass,
 * and keeps the reported time and preset alongside it. The constructor reads each device category
 * in a fixed sequence. It hands each array to an update method that converts the entries and
 * appends them to the shared devices list, so the list follows that sequence and, within a
 * category, the array order. Any JSONException from a required array or field is wrapped in
 * InvalidResponseException, so a response is either fully parsed or not created at all.
 */
package nl.daldevio.library.io.response;

import java.util.ArrayList;
import java.util.List;

import nl.daldevio.library.device.Dimmer;
import nl.daldevio.library.device.EnergyLink;
import nl.daldevio.library.device.EnergyMeter;
import nl.daldevio.library.device.HeatLink;
import nl.daldevio.library.device.Loxx;
import nl.daldevio.library.device.RainMeter;
import nl.daldevio.library.device.Sensor;
import nl.daldevio.library.device.Switch;
import nl.daldevio.library.device.Thermometer;
import nl.daldevio.library.device.UvMeter;
import nl.daldevio.library.device.WindMeter;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.device.loxx.LoxxStance;
import nl.daldevio.library.device.loxx.LoxxStatus;
import nl.daldevio.library.device.smartledlight.Smart2ChLedLight;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.response.generic.DaldeVioObjectResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatusResponse extends DaldeVioObjectResponse {
	
	/**
	 * Copied from the optional "time" key; optString makes it an empty string rather than null
	 * when the key is absent.
	 */
	private String time;
	/**
	 * Starts as null, but parsePreset overwrites it during construction, so it only becomes null
	 * again if a caller passes null to setPreset.
	 */
	private Integer preset = null;
	private ArrayList<DaldeVioDevice> devices = new ArrayList<DaldeVioDevice>();

	public StatusResponse(String json) throws ErrorInCloudResponseException,
			ErrorInResponseException, InvalidResponseException {
		super(json);
	
		
		try {
			updateTime(response.optString("time"));
			parsePreset(response);
			// The six arrays from switches to uvmeters are required: getJSONArray throws when one
			// is missing, which aborts construction, while the last three categories are read only
			// when present.
			updateSwitches(response.getJSONArray("switches"));
			updateEnergyMeters(response.getJSONArray("energymeters"));
			updateThermometers(response.getJSONArray("thermometers"));
			updateWindMeters(response.getJSONArray("windmeters"));
			updateRainMeters(response.getJSONArray("rainmeters"));
			updateUvMeters(response.getJSONArray("uvmeters"));
			if (response.has("kakusensors")) updateSensors(response.getJSONArray("kakusensors"));
			if (response.has("energylinks")) updateEnergyLinks(response.getJSONArray("energylinks"));
			if (response.has("heatlinks")) updateHeatLinks(response.getJSONArray("heatlinks"));
		} catch (JSONException e) {
			e.printStackTrace();
			throw new InvalidResponseException(e);
		}
		
		System.err.println("-- StatusResponse: Have status for " + devices.size() + " devices.");
	}
	
	private void parsePreset(JSONObject response) {
		// optInt yields 0 when "preset" is missing or not numeric, so a response without a preset
		// reports 0, not null.
		preset = response.optInt("preset");
	}

	private void updateTime(String time) {
		this.time = time;
	}

	private void updateSwitches(JSONArray devices) throws JSONException {
		for (int i = 0; i < devices.length(); i++) {
			JSONObject jsonDevice = devices.getJSONObject(i);
			// Checks run in order: a type of "dimmer" or a "dimmer" field equal to "yes" wins,
			// then led2ch, then loxx, and anything else becomes a plain Switch; the has() test
			// keeps parseString from running on an absent key.
			if (jsonDevice.optString("type").equals("dimmer") || (jsonDevice.has("dimmer") && parseString(jsonDevice, "dimmer").equals("yes"))) {
				this.devices.add(new Dimmer(jsonDevice.getInt("id"),parseString(jsonDevice, "status"),parseInteger(jsonDevice, "dimlevel")));
			} else if (jsonDevice.optString("type").equals("led2ch")) {
				JSONObject color = jsonDevice.optJSONObject("color");
				// Defaults apply both when "color" is missing and for each missing key, e.g.
				// {"color":{"hue":30}} gives hue 30 and bri 50; the constructor below takes bri
				// before hue.
				int hue = 100; int bri = 50; 
				if (color != null) {
					hue = color.optInt("hue", 100);
					bri = color.optInt("bri", 50);
				}
				this.devices.add(new Smart2ChLedLight(jsonDevice.getInt("id"),parseString(jsonDevice, "status"), bri, hue));
			} else if ("loxx".equals(jsonDevice.optString("type"))){
				// Loxx entries need "lock", "door" and "mode" strings; getString throws if any is
				// absent, failing the whole response.
				this.devices.add(new Loxx(jsonDevice.getInt("id"), LoxxStatus.getStatus(jsonDevice.getString("lock")),
						LoxxStatus.getStatus(jsonDevice.getString("door")),	LoxxStance.getModeByValue(jsonDevice.getString("mode"))));
			} else {
				this.devices.add(new Switch(jsonDevice.getInt("id"),parseString(jsonDevice, "status")));
			}
		}
	}
	
	private void updateEnergyMeters(JSONArray devices) throws JSONException {
		for (int i = 0; i < devices.length(); i++) {
			JSONObject jsonDevice = devices.getJSONObject(i);
			this.devices.add(new EnergyMeter(jsonDevice.getInt("id"), parseInteger(jsonDevice, "po")));
		}
	}
	
	private void updateHeatLinks(JSONArray devices) throws JSONException {
		for (int i = 0; i < devices.length(); i++) {
			JSONObject jsonDevice = devices.getJSONObject(i);
			HeatLink heatlink = new HeatLink();
			heatlink.setId(jsonDevice.getInt("id"));
			// Measurement fields go through the Null-suffixed parsers, whereas the two OEM codes
			// below use plain parseInteger.
			heatlink.setPumpActive(parseOnOffBoolean(jsonDevice, "pump"));
			heatlink.setHeatingActive(parseOnOffBoolean(jsonDevice, "heating"));
			heatlink.setHotWaterActive(parseOnOffBoolean(jsonDevice, "dhw"));
			heatlink.setRoomSetpoint(parseDoubleNull(jsonDevice, "rsp"));
			heatlink.setRoomTemperature(parseDoubleNull(jsonDevice, "rte"));
			heatlink.setTargetTemperature(parseDoubleNull(jsonDevice, "tte"));
			heatlink.setTargetTemperatureMinutes(parseIntegerNull(jsonDevice, "ttm"));
			heatlink.setWaterPressure(parseDoubleNull(jsonDevice, "wp"));
			heatlink.setWaterTemperature(parseDoubleNull(jsonDevice, "wte"));
			heatlink.setOemFaultCode(parseInteger(jsonDevice, "ofc"));
			heatlink.setOemDiagnosticCode(parseInteger(jsonDevice, "odc"));
			
			this.devices.add(heatlink);
		}
	}
	
	private void updateEnergyLinks(JSONArray devices) throws JSONException {
		for (int i = 0; i < devices.length(); i++) {
			JSONObject jsonDevice = devices.getJSONObject(i);
			EnergyLink energylink = new EnergyLink();
			energylink.setId(jsonDevice.getInt("id"));
			// Every data type is visited, so each gets an entry: a missing or JSON-null key stores
			// null via the else branch instead of leaving the type absent.
			for(EnergyLink.EnergyLinkDataType dataType : EnergyLink.EnergyLinkDataType.values()) {
				if(!jsonDevice.isNull(dataType.getName())) {
					EnergyLink.EnergyLinkData data = new EnergyLink.EnergyLinkData(dataType);
					// Tariff and KwhIndex are plain numbers read straight from the "tariff" and
					// "kwhindex" keys into a total-only object, replacing the default data created
					// above.
					if(dataType == EnergyLink.EnergyLinkDataType.Tariff) {
						data = new EnergyLink.EnergyLinkTotalData(dataType);
						((EnergyLink.EnergyLinkTotalData)data).setDayTotal(jsonDevice.getDouble("tariff"));
					} else if(dataType == EnergyLink.EnergyLinkDataType.KwhIndex) {
						data = new EnergyLink.EnergyLinkTotalData(dataType);
						((EnergyLink.EnergyLinkTotalData)data).setDayTotal(jsonDevice.getDouble("kwhindex"));
					} else {
						JSONObject dataObject = jsonDevice.getJSONObject(dataType.getName());
						// Gas carries only lastHour and dayTotal, so it also swaps in the total
						// variant; every other type is read as power, day total and the maximum
						// and minimum power, each paired with an optString timestamp that is empty
						// when absent.
						if(dataType == EnergyLink.EnergyLinkDataType.Gas) {
							data = new EnergyLink.EnergyLinkTotalData(dataType);
							((EnergyLink.EnergyLinkTotalData)data).setLastHour(parseDouble(dataObject, "lastHour"));
							((EnergyLink.EnergyLinkTotalData)data).setDayTotal(parseDouble(dataObject, "dayTotal"));
						} else {
							data.setPower(parseLongInteger(dataObject, "po"));
							data.setDayTotal(parseDouble(dataObject, "dayTotal"));
							data.setPowerMax(parseLongInteger(dataObject, "po+"), dataObject.optString("po+t"));
							data.setPowerMin(parseLongInteger(dataObject, "po-"), dataObject.optString("po-t"));
						}
					}
					energylink.setData(dataType, data);
				}else {
					energylink.setData(dataType, null);
				}
			}
			this.devices.add(energylink);
		}
	}

	private void updateThermometers(JSONArray devices) throws JSONException {
		for (int i = 0; i < devices.length(); i++) {
			JSONObject jsonDevice = devices.getJSONObject(i);
			this.devices.add(new Thermometer(jsonDevice.getInt("id"), parseDouble(jsonDevice, "te"), parseInteger(jsonDevice, "hu")));
		}
	}

	private void updateRainMeters(JSONArray devices) throws JSONException {
		for (int i = 0; i < devices.length(); i++) {
			JSONObject jsonDevice = devices.getJSONObject(i);
			this.devices.add(new RainMeter(jsonDevice.getInt("id"), parseDouble(jsonDevice, "mm"), parseDouble(jsonDevice, "3h")));
		}
	}

	private void updateWindMeters(JSONArray devices) throws JSONException {
		for (int i = 0; i < devices.length(); i++) {
			JSONObject jsonDevice = devices.getJSONObject(i);			
			this.devices.add(new WindMeter(jsonDevice.getInt("id"), parseDouble(jsonDevice, "ws"), parseString(jsonDevice, "dir"), parseDouble(jsonDevice, "gu"), parseDouble(jsonDevice, "te"), parseInteger(jsonDevice, "unit")));
		}
	}

	private void updateUvMeters(JSONArray devices) throws JSONException {
		for (int i = 0; i < devices.length(); i++) {
			JSONObject jsonDevice = devices.getJSONObject(i);			
			this.devices.add(new UvMeter(jsonDevice.getInt("id"), parseDouble(jsonDevice, "uv")));
		}
	}

	private void updateSensors(JSONArray devices) throws JSONException {
		for (int i = 0; i < devices.length(); i++) {
			JSONObject jsonDevice = devices.getJSONObject(i);			
			this.devices.add(new Sensor(jsonDevice.getInt("id"), parseString(jsonDevice, "status"), parseString(jsonDevice, "timestamp")));
		}
	}
	
	/**
	 * Returns the internal list itself, so changes made by the caller show up in this response.
	 */
	public List<DaldeVioDevice> getDevices() {
		return devices;
	}

	public String getTime() {
		return time;
	}

	/**
	 * 0 rather than null when the JSON had no preset; see parsePreset.
	 */
	public Integer getPreset() {
		return preset;
	}

	public void setPreset(Integer preset) {
		this.preset = preset;
	}

}
