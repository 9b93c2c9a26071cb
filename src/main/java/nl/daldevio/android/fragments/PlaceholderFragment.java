package nl.daldevio.android.fragments;

import android.support.v4.app.Fragment;

public final class PlaceholderFragment extends Fragment {
}
