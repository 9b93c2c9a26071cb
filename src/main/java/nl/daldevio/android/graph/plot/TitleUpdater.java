/*
 * Runnable that the graph fragment posts with a delay; it sets the graph title from the current
 * page's interval label, formatted through graphs_page.
 */
package nl.daldevio.android.graph.plot;

import android.widget.TextView;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;

final class TitleUpdater implements Runnable {
	final BaseGraphFragment fragment;

	TitleUpdater(BaseGraphFragment graphFragment) {
		fragment = graphFragment;
	}

	@Override
	public final void run() {
		// The delayed post may run after the fragment is hidden or detached, so the update is
		// skipped in those cases.
		if (fragment.isVisible() && fragment.getActivity() != null) {
			TextView title = (TextView) fragment.getView().findViewById(R.id.graphtitle);
			String resourceName = fragment.getIntervals().get(fragment.getViewPager().getCurrentItem()).getLabel();
			DaldeVioApplication application = DaldeVioApplication.getInstance();
			try {
				// The interval label is looked up as a string resource name, and any lookup or
				// format error leaves the title unchanged.
				int resId = application.getResources().getIdentifier(resourceName, "string", application.getPackageName());
				String newTitle = application.getString(resId);
				title.setText(String.format(application.getString(R.string.graphs_page), newTitle));
			} catch (Exception e) {
				//failed to reconstruct title. Leave it as it is
			}
		}
	}
}
