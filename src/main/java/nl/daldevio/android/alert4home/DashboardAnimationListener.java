/*
 * Animation callback for the schedule screen's dashboard. Only a repeat does any work: it
 * refreshes the owner's filters, reloads the owner's list from the application's triggers and
 * repopulates it. Start and end do nothing.
 */
package nl.daldevio.android.alert4home;

import android.util.Log;
import android.view.animation.Animation;

final class DashboardAnimationListener implements Animation.AnimationListener {
	private final ScheduleFragment	owner;

	DashboardAnimationListener(ScheduleFragment scheduleFragment) {
		this.owner = scheduleFragment;
	}

	public final void onAnimationEnd(Animation animation) {}

	public final void onAnimationRepeat(Animation animation) {
		Log.d(ScheduleFragment.logTag, "Render dashboard from OnDashBoardClicked");
		owner.refreshFilters();

		owner.setObjects(owner.application.getTriggers());
		owner.populate();
	}

	public final void onAnimationStart(Animation animation) {}
}
