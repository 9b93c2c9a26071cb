/*
 * Represents a sensor with a type, a state, a text timestamp, an optional camera link and a
 * last-seen time. State can be set directly or parsed from a status string through
 * State.fromString, and the type can come from its URL code. mergeStatus refreshes only state and
 * timestamp from another instance, leaving type, camera and lastSeen untouched.
 */
package nl.daldevio.library.device;

import nl.daldevio.library.device.generic.DaldeVioDevice;

import org.joda.time.DateTime;

public class Sensor extends DaldeVioDevice implements Awareness, MergeableDevice<Sensor>
{

	private SensorType type = null;
	private State state = State.Unknown;

	private String timestamp = null;
	private Integer cameraId = null;
	
	private DateTime lastSeen = null;

	public Sensor() {
		super();
	}

	public Sensor(final int id, final String state, final String timestamp) {
		super(id);
		setState(state);
		setTimestamp(timestamp);
	}

	public Sensor(final int id, final State state, final String timestamp) {
		super(id);
		setState(state);
		setTimestamp(timestamp);
	}

	public Sensor(final SensorType type)
	{
		super();
		this.type = type;
	}

	/**
	 * An unrecognised or null URL code gives a null type, because fromURLCode returns null when
	 * nothing matches.
	 */
	public Sensor(final String urlCode) {
		this(SensorType.fromURLCode(urlCode));
	}

	public SensorType getType() {
		return type;
	}

	public void setState(final State state) {
		this.state = state;
	}

	public void setState(final String state)
	{
		setState(State.fromString(state));
	}

	@Override
	public State getState() {
		return state;
	}

	public void setTimestamp(final String timestamp) {
		this.timestamp = timestamp;
	}

	@Override
	public String getTimestamp() {
		return timestamp;
	}

	@Override
	public DeviceType getDeviceType() {
		return DeviceType.Sensor;
	}

	@Override
	public void mergeStatus(final Sensor sensor) {
		setState(sensor.getState());
		setTimestamp(sensor.getTimestamp());
	}

	public void setCameraId(final Integer id) {
		cameraId = id;
	}

	/**
	 * Unboxes cameraId, so call this only after hasCamera() returns true.
	 */
	public int getCameraId() {
		return cameraId;
	}

	public boolean hasCamera()
	{
		return (cameraId != null);
	}

	@Override
	public String toString() {
		return super.toString()+ " [" + getType() +", camera="+cameraId+"]";
	}

	@Override
	public SubType getSubType() {
		return getType();
	}

	public void setType(SensorType type) {
		this.type = type;
	}

	public DateTime getLastSeen() {
		return lastSeen;
	}

	public void setLastSeen(DateTime lastSeen) {
		this.lastSeen = lastSeen;
	}

	public enum State {
		Unknown,
		Active,
		Active2,
		Inactive;

		/**
		 * Maps yes or 1 to Active, no or 2 to Inactive and 0 to Active2; the words ignore case,
		 * the digits must match exactly, and null or anything else gives Unknown. For example YES
		 * gives Active.
		 */
		public static State fromString(final String s) {
			if (s == null) {
				return Unknown;
			} else if (s.equalsIgnoreCase("yes") || s.equals("1")) {
				return Active;
			} else if (s.equalsIgnoreCase("no") || s.equals("2")) {
				return Inactive;
			}  else if (s.equals("0")) {
				return Active2;
			}
			return Unknown;
		}
	}

	public enum SensorType implements SubType {
		Motion("motion"),
		Doorbell("doorbell"),
		Contact("contact"),
		LightIntensity("light"),
		Smoke("smoke"),
		Smoke868("smoke868"),
		Remote("remote"),
		Contact868("contact868"),
		Leakage("leakage"),
		;

		private String code;

		SensorType(String code) {
			this.code = code;
		}

		public final String getURLCode()
		{
			return code;
		}

		/**
		 * Case-sensitive linear match on the URL code; for example smoke868 returns Smoke868,
		 * while Smoke returns null.
		 */
		public static SensorType fromURLCode(final String code) {
			for (SensorType t : values()) {
				if (t.getURLCode().equals(code)) {
					return t;
				}
			}
			return null;
		}
	}

}
