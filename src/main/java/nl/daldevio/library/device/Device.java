/*
 * Declares what every device exposes: its type, its name and its numeric id.
 */
package nl.daldevio.library.device;

public interface Device
{
	DeviceType getDeviceType();
	
	String getName();
	
	int getId();
}
