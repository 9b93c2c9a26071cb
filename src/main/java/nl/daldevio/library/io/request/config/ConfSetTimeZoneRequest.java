package nl.daldevio.library.io.request.config;

import nl.daldevio.library.io.ConnectionInfo;

/**
 * {@link ConfSetTimeZoneRequest}
 * <P>Handles a request to '/conf/tz'</P>
 */
public class ConfSetTimeZoneRequest extends ConfRequest {

	private int offset;

	/**
	 * {@link ConfSetTimeZoneRequest}
	 * <p>Create a new '/conf/tz' request. Sets this gateway's time zone.</p>
	 * @param connectionInfo
	 * @param offset The offset from UTC; negative values for zones west of UTC.
	 */
	public ConfSetTimeZoneRequest(ConnectionInfo connectionInfo, int offset) {
		super(connectionInfo);
		this.offset = offset;
	}

	@Override
	protected String getUrl()
	{
		// Written as a plain decimal int. Example: an offset of -5 gives "conf/tz/-5".
		return super.getUrl()+"conf/tz/"+offset;
	}
}
