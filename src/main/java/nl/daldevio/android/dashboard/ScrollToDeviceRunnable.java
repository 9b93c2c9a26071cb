/*
 * Scrolls the dashboard row so the tile tagged with the given device starts at the left edge. The
 * tile's left offset within the row is used as the horizontal scroll position.
 */
package nl.daldevio.android.dashboard;

import android.view.View;

import nl.daldevio.library.device.generic.DaldeVioDevice;

final class ScrollToDeviceRunnable implements Runnable {
	final DashboardFragment fragment;
	final DaldeVioDevice device;

	ScrollToDeviceRunnable(DashboardFragment fragment, DaldeVioDevice device) {
		this.fragment = fragment;
		this.device = device;
	}

	@Override
	public void run() {
		View t = fragment.dynamicLayout.findViewWithTag(device);
		int coordinate = t.getLeft();
		fragment.scrollView.smoothScrollTo(coordinate, 0);
	}
}
