package nl.daldevio.android.alert4home;

/**
 * The two steps that fill a trigger's preference screen.
 */
public interface PreferenceProvider {
	
	/**
	 * Add the preferences that define what fires the trigger.
	 */
	void addDevicePreferences();

	/**
	 * Add the preferences for the conditions of the trigger.
	 */
	void addCommonPreferences();
	
}
