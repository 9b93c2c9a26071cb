/*
 * Shows a fixed layout whose text view displays a string passed in at creation.
 */
package nl.daldevio.android.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import nl.daldevio.android.R;

/**
 * A placeholder fragment containing a simple view.
 */
public final class PlaceholderFragment extends Fragment {

	/**
	 * The text goes into the arguments Bundle under the key text, so it survives recreation of the
	 * fragment; onActivityCreated reads it back.
	 */
	public static PlaceholderFragment newInstance(final String name) {

		final Bundle arg = new Bundle();
		arg.putString("text", name);
		final PlaceholderFragment placeholderFragment = new PlaceholderFragment();
		placeholderFragment.setArguments(arg);
		return placeholderFragment;
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

		// With a null parent no container layout params are applied; the fragment manager still
		// attaches the returned view.
		final View viewById = inflater.inflate(R.layout.placeholder, null);
		return viewById;
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so getView is set; this needs the fragment to be created
		// through newInstance, because the text is read from its arguments.
		final TextView myTextView = (TextView) getView().findViewById(R.id.dummy_text);
		final String text = getArguments().getString("text");
		myTextView.setText(text);
	}
}
