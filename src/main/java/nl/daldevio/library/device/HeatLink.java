/*
 * Holds the last known state of a heating link: pump, heating and hot-water flags, room and water
 * readings, fault codes and per-slot preset temperatures. Boxed fields stay null until set, so
 * null means no value was received. mergeStatus copies the live readings from a newer instance
 * onto this one, while code and presets are left as they were.
 */
package nl.daldevio.library.device;

import android.util.SparseArray;

import nl.daldevio.library.device.generic.DaldeVioDevice;

public class HeatLink extends DaldeVioDevice implements MergeableDevice<HeatLink> {

	private String code;
	private Boolean pumpActive;
	private Boolean heatingActive;
	private Boolean hotWaterActive;
	private Double roomSetpoint;
	private Double roomTemperature;
	private Double targetTemperature;
	private Integer targetTemperatureMinutes;
	private Double waterPressure;
	private Double waterTemperature;
	private Integer oemFaultCode;
	private Integer oemDiagnosticCode;
	/**
	 * Preset temperatures keyed by preset number, with room for four entries before growing; a
	 * slot that was never set reads back as null.
	 */
	private SparseArray<Double> presets = new SparseArray<Double>(4);

	@Override
	public DeviceType getDeviceType() {
		return DeviceType.HeatLink;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Boolean getPumpActive() {
		return pumpActive;
	}

	public void setPumpActive(Boolean pumpActive) {
		this.pumpActive = pumpActive;
	}

	public Boolean getHeatingActive() {
		return heatingActive;
	}

	public void setHeatingActive(Boolean heatingActive) {
		this.heatingActive = heatingActive;
	}

	public Boolean getHotWaterActive() {
		return hotWaterActive;
	}

	public void setHotWaterActive(Boolean hotWaterActive) {
		this.hotWaterActive = hotWaterActive;
	}

	public Double getRoomSetpoint() {
		return roomSetpoint;
	}

	public void setRoomSetpoint(Double roomSetpoint) {
		this.roomSetpoint = roomSetpoint;
	}

	public Double getRoomTemperature() {
		return roomTemperature;
	}

	public void setRoomTemperature(Double roomTemperature) {
		this.roomTemperature = roomTemperature;
	}

	public Double getTargetTemperature() {
		return targetTemperature;
	}

	public void setTargetTemperature(Double targetTemperature) {
		this.targetTemperature = targetTemperature;
	}

	public Integer getTargetTemperatureMinutes() {
		return targetTemperatureMinutes;
	}

	public void setTargetTemperatureMinutes(Integer targetTemperatureMinutes) {
		this.targetTemperatureMinutes = targetTemperatureMinutes;
	}

	public Double getWaterPressure() {
		return waterPressure;
	}

	public void setWaterPressure(Double waterPressure) {
		this.waterPressure = waterPressure;
	}

	public Double getWaterTemperature() {
		return waterTemperature;
	}

	public void setWaterTemperature(Double waterTemperature) {
		this.waterTemperature = waterTemperature;
	}

	public Integer getOemFaultCode() {
		return oemFaultCode;
	}

	/**
	 * Takes a primitive int, so the stored code is never null once this has been called.
	 */
	public void setOemFaultCode(int oemFaultCode) {
		this.oemFaultCode = oemFaultCode;
	}

	public Integer getOemDiagnosticCode() {
		return oemDiagnosticCode;
	}

	public void setOemDiagnosticCode(int oemDiagnosticCode) {
		this.oemDiagnosticCode = oemDiagnosticCode;
	}

	/**
	 * Returns null when no temperature was stored for this preset number, for example
	 * getPresetTemperature(2) before any setPresetTemperature(2, 19.5).
	 */
	public Double getPresetTemperature(int preset) {
		return presets.get(preset);
	}

	public void setPresetTemperature(int preset, double temperature) {
		presets.put(preset, temperature);
	}

	/**
	 * Copies every reading except code and presets. The two OEM codes are unboxed into the int
	 * setters, so the source must have both codes set or a NullPointerException is thrown; the
	 * other fields copy nulls through as they are.
	 */
	@Override
	public void mergeStatus(HeatLink heatLink)
	{
		setPumpActive(heatLink.getPumpActive());
		setHeatingActive(heatLink.getHeatingActive());
		setHotWaterActive(heatLink.getHotWaterActive());
		setRoomSetpoint(heatLink.getRoomSetpoint());
		setRoomTemperature(heatLink.getRoomTemperature());
		setTargetTemperature(heatLink.getTargetTemperature());
		setTargetTemperatureMinutes(heatLink.getTargetTemperatureMinutes());
		setWaterPressure(heatLink.getWaterPressure());
		setWaterTemperature(heatLink.getWaterTemperature());
		setOemFaultCode(heatLink.getOemFaultCode());
		setOemDiagnosticCode(heatLink.getOemDiagnosticCode());
	}
}
