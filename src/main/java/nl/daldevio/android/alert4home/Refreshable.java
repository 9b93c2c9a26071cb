/*
 * Declares one no-argument refresh operation for implementing classes.
 */
package nl.daldevio.android.alert4home;

public interface Refreshable {

	void refresh();
	
}
