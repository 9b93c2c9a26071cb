/*
 * Empty Fragment subclass that adds nothing to the base Fragment's behaviour.
 */
package nl.daldevio.android.fragments;

import androidx.fragment.app.Fragment;

public final class PlaceholderFragment extends Fragment {
}
