package nl.daldevio.library.io.request.config;

import nl.daldevio.library.io.ConnectionInfo;

/**
 * {@link ConfAdHocRequest}
 * <P>Handles a request to '/conf/adhoc'</P>
 */
public class ConfAdHocRequest extends ConfRequest {

	private boolean enabled;
	private boolean reboot;

	/**
	 * {@link ConfAdHocRequest}
	 * <p>Create a new 'conf/adhoc/*' request</p>
	 * @param connectionInfo
	 * @param enabled
	 * @param reboot
	 */
	public ConfAdHocRequest(ConnectionInfo connectionInfo, boolean enabled, boolean reboot) {
		// The path is appended straight onto the base URL with no separator of its own.
		super(connectionInfo);

		this.enabled = enabled;
		this.reboot = reboot;
	}

	@Override
	protected String getUrl()
	{
		// Example: enabled=true, reboot=true gives "conf/adhoc/yes/reboot"; enabled=false,
		// reboot=false gives "conf/adhoc/no".
		return super.getUrl()+"conf/adhoc/"+toString(enabled)+getRebootString(reboot);
	}

	private String getRebootString(boolean reboot)
	{
		if(reboot)
			return "/reboot";
		else
			return "";
	}

	/**
	 * This overload takes a boolean and is not Object.toString(). It writes "yes" or "no", the
	 * same words ConfGetResponse reads back.
	 */
	private String toString(boolean adhoc)
	{
		if(adhoc)
			return "yes";
		else
			return "no";
	}
}
