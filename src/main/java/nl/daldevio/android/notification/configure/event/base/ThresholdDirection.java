/*
 * Gives the side of a threshold on which an event fires. applyValue parses these exact names back
 * with valueOf from the value string.
 */
package nl.daldevio.android.notification.configure.event.base;

public enum ThresholdDirection {
	// @formatter:off
	Above,
	Below
	// @formatter:on
}
