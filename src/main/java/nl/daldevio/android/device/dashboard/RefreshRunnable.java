/*
 * Delayed render that skips the work when the fragment is no longer visible, unlike
 * RenderRunnable.
 */
package nl.daldevio.android.device.dashboard;

final class RefreshRunnable implements Runnable {
	final AwarenessFragment fragment;

	RefreshRunnable(AwarenessFragment f) {
		fragment = f;
	}

	@Override
	public final void run() {
		if (fragment.isVisible()) {
			fragment.awareness.render();
		}
	}
}
