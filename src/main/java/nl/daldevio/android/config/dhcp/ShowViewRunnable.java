/*
 * Makes the owning ConnectTask's fragment progress bar visible, and skips that step when
 * getProgressBar returns null.
 */
package nl.daldevio.android.config.dhcp;

import android.view.View;

final class ShowViewRunnable implements Runnable {
		final ConnectFragment.ConnectTask owner;

		ShowViewRunnable(ConnectFragment.ConnectTask connecttask)  {
			owner = connecttask;
		}

		@Override
        public final void run() {
			if(owner.fragment.getProgressBar() != null) {
				owner.fragment.getProgressBar().setVisibility(View.VISIBLE);
			} 
		}
	}
