package nl.daldevio.android.device.remote;

import androidx.preference.Preference;

/**
 * Writes each new name directly onto the edited remote, then refreshes the name summary and the
 * options menu.
 */
final class RemoteEditPreferenceChangeListener implements Preference.OnPreferenceChangeListener {

    //region Fields

    /**
     * The reference to the fragment.
     */
    final RemoteEditFragment fragment;

    //endregion


    //region Constructors

    /**
     * Constructor.
     *
     * @param fragment The reference to the fragment.
     */
    RemoteEditPreferenceChangeListener(RemoteEditFragment fragment) {
        this.fragment = fragment;
    }

    //endregion


    //region Overrides

    /// <remarks>
    /// newValue is typecast to String explicitly. Since Java doesn't do
    /// that implicitly.
    /// </remarks>
    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        fragment.remote.setName((String) newValue);
        fragment.refreshSummary();
        // Returning true lets the preference accept and store the new value.
        return true;
    }

    //endregion

}
