/*
 * Reacts to edits on the SMS receiver preference screen. It copies the new string into the changed
 * preference's summary and stored value, and turns list choices into their visible label. When the
 * country changes while no number is typed, it refreshes the example-number hint. It then asks the
 * fragment to update its save menu. Returning false stops the framework from storing the value
 * itself, so each field update here is done by hand.
 */
package nl.daldevio.android.notification.configure;

import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import android.util.Log;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import nl.daldevio.android.R;

final class NotificationPreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    final SmsNotificationPreferences fragment;

    NotificationPreferenceChangeListener(SmsNotificationPreferences fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // Every preference wired to this listener must deliver a String; any other value type
        // throws ClassCastException here.
        String value = (String) newValue;
        preference.setSummary(value);

        if (preference == fragment.nameField) {
            ((EditTextPreference) preference).setText(value);
        } else if (preference == fragment.numberField) {
            fragment.numberField.setSummary(value);
            fragment.numberField.setText(value);
        } else if (preference instanceof ListPreference) {
            ListPreference pref = (ListPreference) preference;
            // The position of the chosen value in the entry values is also used as the index into
            // getEntries, so both arrays must be in the same order.
            int index = SmsNotificationPreferences.indexOfValue(pref.getEntryValues(), value);
            // set the default to the selected value
            pref.setDefaultValue(pref.getEntryValues()[index].toString());
            // set the current value
            pref.setValue(pref.getEntryValues()[index].toString());
            Log.d("test", "the listpref value is now: " + pref.getValue());
            // set the summary to the right label
            index = SmsNotificationPreferences.indexOfValue(pref.getEntryValues(), pref.getValue());
            pref.setSummary(pref.getEntries()[index]);

            // if the country changed and no number is entered, update the example number hint
            if (preference == fragment.countryField &&
                    (fragment.numberField.getText() == null || "".equals(fragment.numberField.getText()))) {
                // The country list value is used as the region code, so the hint shows that
                // region's example mobile number in national format, after the localized "example"
                // prefix and a space.
                String cc = fragment.countryField.getValue();
                PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
                Phonenumber.PhoneNumber exampleNumber = phoneUtil.getExampleNumberForType(cc, PhoneNumberUtil.PhoneNumberType.MOBILE);
                String number = fragment.getActivity().getString(R.string.example_) + " " + phoneUtil.format(exampleNumber, PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
                fragment.numberField.setExtraText(number);
                fragment.numberField.setSummary(number);
            }
        }

        fragment.updateSaveMenu();
        return false;
    }
}
