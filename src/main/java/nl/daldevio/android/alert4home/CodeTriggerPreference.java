/*
 * Fills a trigger's preference screen with the code-trigger entry. The entry shows the learned
 * code, or a prompt to learn one, and tapping it opens the learning screen. Instead of adding
 * common preferences, this subclass removes the condition category from the screen.
 */
package nl.daldevio.android.alert4home;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import nl.daldevio.android.R;
import nl.daldevio.library.alert4home.CodeTrigger;

public final class CodeTriggerPreference extends TriggerPreferences
{
    public CodeTriggerPreference(final PreferenceFragmentCompat fragment, final CodeTrigger trigger,
                                 final boolean addample)
    {
        super(fragment, trigger, addample);
    }

    @Override
    public final void addDevicePreferences()
    {
        final Preference preference = new Preference(this.getActivity());
        preference.setTitle(this.getString(R.string.code));
        preference.setSummary(this.getString(R.string.learn_code));
        // Without a learned code the summary keeps the learn prompt. Otherwise it shows the code
        // followed directly by the command, with no separator between them.
        if (((CodeTrigger) this.getTrigger()).getCode() != null) {
            preference.setSummary(((CodeTrigger) this.getTrigger()).getCode() + ((CodeTrigger) this.getTrigger()).getCommand());
        }

        preference.setIcon(R.drawable.ic_action_trigger_code);
        preference.setOnPreferenceClickListener(new CodeTriggerClickListener(this));
        this.triggerCategory.addPreference(preference);
    }

    @Override
    public final void addCommonPreferences()
    {
        // Code triggers get no condition section, so the category the base class provides is taken
        // off the screen.
        this.getPreferenceScreen().removePreference(this.conditionCategory);
    }
}
