/*
 * Fetches graph data for a device over a given interval, with an optional mode. execute stores the
 * raw graph data from the reply and also wraps it as {"response": ...} in json; the getters return
 * both values and the setters replace them. equals compares only the device and the interval.
 */
package nl.daldevio.library.io.request.device;

import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.response.GraphResponse;

public class GraphRequest extends DeviceActionRequest
{
	private String graphData;
	private String json;
	/**
	 * Null means the URL has no mode segment.
	 */
	private String mode = null;
	private String interval;

	public GraphRequest(ConnectionInfo connectionInfo, DaldeVioDevice device, String interval)
	{
		super(connectionInfo, device);
		this.interval = interval;
		this.mode = null;
	}

	public GraphRequest(ConnectionInfo connectionInfo, DaldeVioDevice device, String interval, String mode)
	{
		super(connectionInfo, device);
		this.interval = interval;
		this.mode = mode;
	}

	@Override
	public void execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException
	{
		graphData = new GraphResponse(executeRequest()).getGraphData();
		// The data is inserted as-is, so a null graphData gives {"response": null}.
		json = "{\"response\": " + graphData + "}";
	}

	public String getGraphData()
	{
		return graphData;
	}

	public void setGraphData(String graphData)
	{
		this.graphData = graphData;
	}

	public String getInterval()
	{
		return interval;
	}

	public String getJson()
	{
		return json;
	}

	public void setJson(String json)
	{
		this.json = json;
	}

	@Override
	protected String getUrl()
	{
		// For example, type code T, id 4, interval "day" and mode "avg" give
		// ".../T/graph/4/day/avg"; without a mode the last segment is dropped.
		if (mode != null)
			return super.getUrl() + getDevice().getDeviceType().getURLCode() + "/graph/" + getDevice().getId() + "/" + interval + "/" + mode;

		return super.getUrl() + getDevice().getDeviceType().getURLCode() + "/graph/" + getDevice().getId() + "/" + interval;
	}

	@Override
	public boolean equals(Object o)
	{
		// Requires exactly the same runtime class, so a subclass instance never equals a
		// GraphRequest. The mode is not compared, so two requests that differ only in mode are
		// equal.
		if (!(o instanceof GraphRequest) || o.getClass() != getClass()) return false;
		GraphRequest r = (GraphRequest) o;
		return (r.getDevice() != null && r.getDevice().equals(this.getDevice()) && r.getInterval().equals(this.getInterval()));
	}

}
