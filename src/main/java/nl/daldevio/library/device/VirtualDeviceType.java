/*
 * Virtual device kinds, each holding an on and an off URL template whose {HOST} and {PORT}
 * placeholders are left unfilled here.
 */
package nl.daldevio.library.device;

public enum VirtualDeviceType 
{
	ThinkingCleaner("http://{HOST}:{PORT}/command.json?command=clean",
			"http://{HOST}:{PORT}/command.json?command=dock");
	
	private String onUrl;
	private String offUrl;
	
	private VirtualDeviceType(String onUrl, String offUrl)
	{
		this.onUrl = onUrl;
		this.offUrl = offUrl;
	}

	public final String getOnUrl()
	{
		return this.onUrl;
	}
	
	public final String getOffUrl()
	{
		return this.offUrl;
	}
}
