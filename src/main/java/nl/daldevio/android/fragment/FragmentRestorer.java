package nl.daldevio.android.fragment;

import android.os.Bundle;

/**
 * Interface you can specify in your dialogs and implement in your activities
 * so that when the user taps on the dialog it will open the fragment you want him to be at
 */
public interface FragmentRestorer {
	/**
	 * @param args Arguments for the fragment
	 */
	void restoreFragment(Bundle args);
}
