package nl.daldevio.android.device.remote;

import androidx.preference.Preference;

/**
 * Keeps the add fragment's parcel name in step with the name entry and refreshes the preview after
 * each change.
 */
final class RemoteAddPreferenceChangeListener implements Preference.OnPreferenceChangeListener {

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
    RemoteAddPreferenceChangeListener(RemoteAddFragment fragment) {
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
        fragment.parcel.setName((String) newValue);
        fragment.refreshPreview();
        // Returning true lets the preference accept and store the new value.
        return true;
    }

    //endregion

}
