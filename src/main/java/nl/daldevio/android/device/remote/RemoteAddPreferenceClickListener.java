package nl.daldevio.android.device.remote;

import androidx.preference.Preference;

/**
 * Opens the code picker of the add fragment when the code entry is tapped.
 */
final class RemoteAddPreferenceClickListener implements Preference.OnPreferenceClickListener {

    //region Fields

    /**
     * The reference to the fragment.
     */
    final RemoteAddFragment fragment;

    //endregion


    //region Constructors

    /**
     * Constructor.
     *
     * @param fragment The reference to the fragment.
     */
    RemoteAddPreferenceClickListener(RemoteAddFragment fragment) {
        this.fragment = fragment;
    }

    //endregion


    //region Overrides

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // open code selection.
        fragment.openCodeSelection();
        // Returning true marks the click as handled.
        return true;
    }

    //endregion

}
