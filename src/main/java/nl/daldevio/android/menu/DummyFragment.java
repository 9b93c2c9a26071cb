/*
 * Shows a placeholder screen whose only content is a text view set to the "title" argument, or to
 * "Unknown" when no title was passed.
 */
package nl.daldevio.android.menu;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import nl.daldevio.android.R;

public final class DummyFragment extends Fragment {

	public static DummyFragment newInstance(final String name) {
		DummyFragment fragment = new DummyFragment();
		
		Bundle args = new Bundle();
		// The key must match the one read in onActivityCreated; a fragment created without
		// newInstance has no "title" and shows "Unknown".
		args.putString("title", name);
		
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.dummy, null);
	}
		
	@Override
	public final void onActivityCreated(final Bundle savedInstanceState) {
		// The view inflated in onCreateView exists by this point, so the text view can be looked
		// up and filled here.
		super.onActivityCreated(savedInstanceState);
		
		((TextView)this.getView().findViewById(R.id.dummy_text)).setText(this.getArguments().containsKey("title") ? this.getArguments().getString("title") : "Unknown");
		
	}

}
