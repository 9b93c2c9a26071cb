/*
 * Opens the code-learning screen when the code preference is tapped, started from the parent of
 * the fragment that hosts the trigger preference.
 */
package nl.daldevio.android.alert4home;

import androidx.preference.Preference;

import nl.daldevio.android.activity.ContentActivity;

final class CodeTriggerClickListener implements Preference.OnPreferenceClickListener
{
    final CodeTriggerPreference preference;

    CodeTriggerClickListener(final CodeTriggerPreference preference)
    {
        this.preference = preference;
    }

    @Override
    public final boolean onPreferenceClick(final Preference clickedPreference)
    {
        ContentActivity.start(this.preference.getFragment().getParentFragment(), LearnCodeFragment.class);
        // Returning false marks the click as not consumed, so the preference's own default click
        // handling can still run.
        return false;
    }
}
