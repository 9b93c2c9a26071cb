/*
 * Callback that receives the chosen sensor type, or null when the selection is cleared.
 */
package nl.daldevio.android.device.sensor;

public interface SelectionListener {
	public void onItemSelected(Object sensorType);
}
