package nl.daldevio.android;

import nl.daldevio.android.api.discovery.InitializationState.Step;

final class StateChangeRunnable implements Runnable {
	final MainActivity activity;
	final Step state;
	final String text;
	final boolean flag;

	StateChangeRunnable(MainActivity activity, Step state, String text, boolean flag) {
		this.activity = activity;
		this.state = state;
		this.text = text;
		this.flag = flag;
	}

	@Override
	public final void run() {
		activity.showPasswordDialog(state,
				text, flag);
	}
}
