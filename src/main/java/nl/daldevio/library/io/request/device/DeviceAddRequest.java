/*
 * Registers a new device by name and type, then builds a matching local device object. execute
 * sends "<type code>/add/<escaped name>" and stores the id from the reply. createDevice then turns
 * that id, the name and the type into a device instance. Calls must come in that order, because
 * createDevice throws while the id is still -1. Type and name can be changed through setters
 * beforehand, and the new values feed both the URL and the created device.
 */
package nl.daldevio.library.io.request.device;

import nl.daldevio.library.device.Brel;
import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.EnergyMeter;
import nl.daldevio.library.device.RainMeter;
import nl.daldevio.library.device.Scene;
import nl.daldevio.library.device.Somfy;
import nl.daldevio.library.device.Thermometer;
import nl.daldevio.library.device.UvMeter;
import nl.daldevio.library.device.WeatherStation;
import nl.daldevio.library.device.WindMeter;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.hue.HueBridge;
import nl.daldevio.library.hue.HueSwitch;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.generic.AuthenticatedDaldeVioRequest;
import nl.daldevio.library.io.response.DeviceAddResponse;

public abstract class DeviceAddRequest extends AuthenticatedDaldeVioRequest
{
	/**
	 * -1 means the add has not been executed yet; execute overwrites it with the id from the
	 * reply.
	 */
	private int        id   = -1;
	private String     name;
	private DeviceType type;

	public DeviceAddRequest(ConnectionInfo connectionInfo, String name, DeviceType type)
	{
		super(connectionInfo);
		this.name = name;
		this.type = type;
		setMaxRetries(1);
	}

	public void setDeviceType(DeviceType type)
	{
		this.type = type;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	protected int getId()
	{
		return id;
	}

	@Override
	protected String getUrl()
	{
		// Reads the current type and name, so setters called after construction change the path; a
		// null type throws here.
		return super.getUrl() + type.getURLCode() + "/add/" + getEscapedName();
	}

	protected String getBaseUrl()
	{
		return super.getUrl();
	}

	public String getEscapedName()
	{
		return escapeSpaces(name);
	}

	/**
	 * If the reply yields -1 as the id, createDevice still treats the add as not done.
	 */
	public int execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException
	{
		id = new DeviceAddResponse(executeRequest()).getDeviceId();
		return id;
	}

	public DaldeVioDevice createDevice()
	{
		// Enforces the call order: before execute runs, id still holds its initial -1.
		if (id == -1)
		{
			throw new RuntimeException("A call to execute() should be made before calling createDevice()");
		}
		DaldeVioDevice device;
		// Only these eleven types can be built here; any other type reaches default and throws,
		// and a null type throws a NullPointerException at the switch.
		switch (type)
		{
			case Scene:
				device = new Scene();
				break;

			case Somfy:
				device = new Somfy();
				break;

			case Brel:
				device = new Brel();
				break;

			case EnergyMeter:
				device = new EnergyMeter();
				break;

			case RainMeter:
				device = new RainMeter();
				break;

			case Thermometer:
				device = new Thermometer();
				break;

			case UvMeter:
				device = new UvMeter();
				break;

			case WindMeter:
				device = new WindMeter();
				break;

			case HueBridge:
				device = new HueBridge();
				break;

			case HueSwitch:
				device = new HueSwitch();
				break;

			case WeatherStation:
				device = new WeatherStation();
				break;

			default:
				throw new RuntimeException("Unknown device type " + type + " in createDevice()");
		}
		// The object gets the id from the reply and the plain name, not the escaped form used in
		// the URL.
		device.setId(id);
		device.setName(name);
		return device;
	}

}
