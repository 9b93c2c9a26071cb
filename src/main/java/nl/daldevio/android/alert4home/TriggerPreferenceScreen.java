/*
 * Ties a preference fragment to a TriggerPreferences helper. rebuildScreen installs a fresh, empty
 * preference screen and then has the helper build its categories. showTrigger hands a trigger to
 * the helper.
 */
package nl.daldevio.android.alert4home;

import androidx.preference.PreferenceFragmentCompat;

import nl.daldevio.library.alert4home.Trigger;

public final class TriggerPreferenceScreen
{
    private PreferenceFragmentCompat fragment;
    private TriggerPreferences helper;

    public TriggerPreferenceScreen(PreferenceFragmentCompat fragment, TriggerPreferences helper)
    {
        this.fragment = fragment;
        this.helper = helper;
    }

    public final void rebuildScreen()
    {
        // The new screen replaces the fragment's current one before buildCategories runs.
        this.fragment.setPreferenceScreen(this.fragment.getPreferenceManager().createPreferenceScreen(this.fragment.getActivity()));
        this.helper.buildCategories();
    }

    public final void showTrigger(Trigger trigger)
    {
        this.helper.setTrigger(trigger);
    }
}
