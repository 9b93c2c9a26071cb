/*
 * A list fragment that shows the current step of MainActivity's initialization task as the
 * activity title. It registers itself as the task's progress listener while attached and removes
 * itself on detach.
 */
package nl.daldevio.android.application;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.ListFragment;

import nl.daldevio.android.MainActivity;
import nl.daldevio.android.api.discovery.InitializationState;
import nl.daldevio.android.api.discovery.InitializationTask;

public final class TitledListFragment extends ListFragment implements
		InitializationTask.ProgressListener {

	private MainActivity mainActivity;

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Shows the progress indicator instead of the list, without animation.
		this.setListShownNoAnimation(false);
	}

	@Override
	public final void onResume() {
		super.onResume();
	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		// Only an exact MainActivity is accepted; any other activity, subclasses included, gets a
		// ClassCastException.
		if (activity.getClass() == MainActivity.class) {
			mainActivity = (MainActivity) activity;
			if (mainActivity.getInitTask() != null) {
				mainActivity.getInitTask().setProgressListener(this);
			}
		} else {
			throw new ClassCastException();
		}
	}

	@Override
	public final void onDetach() {
		super.onDetach();
		if (mainActivity.getInitTask() != null) {
			mainActivity.getInitTask().setProgressListener(null);
		}
	}

	@Override
	public final void onStateChanged(final InitializationState.Step state) {
		// A step can arrive while no activity is attached; it is then ignored.
		if (getActivity() != null) {
			getActivity().setTitle(state.toString());
		}
	}

}
