/*
 * Base for meter devices, carrying a meter model, a code and a version on top of the common device
 * fields. The model starts as CRESTA; code and version stay null until set.
 */
package nl.daldevio.library.device;

import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.device.meter.MeterType;

public abstract class MeterDevice extends DaldeVioDevice
{
	private MeterType model = MeterType.CRESTA;
	private String code = null;
	private Double version = null;

	public MeterDevice()
	{
		super();
	}

	public MeterDevice(final int id)
	{
		super(id);
	}

	public MeterType getModel()
	{
		return model;
	}
	
	public void setModel(MeterType model)
	{
		this.model = model;
	}
	
	public String getCode()
	{
		return code;
	}
	
	public void setCode(final String code)
	{
		this.code = code;
	}

	public void setVersion(final Double version)
	{
		this.version = version;
	}
	
	public Double getVersion()
	{
		return version;
	}
}
