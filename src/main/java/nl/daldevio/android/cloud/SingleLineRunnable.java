/*
 * Deferred task that switches a spinner row's title to multi-line when it runs from the view's
 * message queue.
 */
package nl.daldevio.android.cloud;

import android.widget.TextView;

final class SingleLineRunnable implements Runnable {

	final DaldeVioSpinnerAdapter adapter;
	final TextView textView;

	SingleLineRunnable(DaldeVioSpinnerAdapter daldeVioSpinnerAdapter, TextView title) {
		adapter = daldeVioSpinnerAdapter;
		textView = title;
	}

	@Override
	public final void run() {
		textView.setSingleLine(false);
	}
}
