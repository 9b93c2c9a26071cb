/*
 * Holds a step, a text and a wrong-password flag, so that running it later calls the activity's
 * showPasswordDialog with exactly those values.
 */
package nl.daldevio.android;

import nl.daldevio.android.api.discovery.InitializationState.Step;

final class StateChangeRunnable implements Runnable {
	final MainActivity activity;
	final Step state;
	final String text;
	final boolean wrongPassword;

	StateChangeRunnable(MainActivity activity, Step state, String text, boolean wrongPassword) {
		this.activity = activity;
		this.state = state;
		this.text = text;
		this.wrongPassword = wrongPassword;
	}

	@Override
	public final void run() {
		activity.showPasswordDialog(state,
				text, wrongPassword);
	}
}
