/*
 * Lets the user set a threshold for a notification action as a direction (above or below) plus one
 * of the option's values, using two number pickers. When the view is bound, the preference's raw
 * value, such as "Below 30", is split into a direction and a value and mapped to picker indexes.
 * On a positive close those indexes are rebuilt into the same text form. The two listener classes
 * keep conditionIndex and valueIndex in step with the pickers, and buildRawValue turns those two
 * indexes back into text.
 */
package nl.daldevio.android.preference.dialog;

import android.content.Context;
import android.os.Bundle;
import androidx.preference.PreferenceDialogFragmentCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.notification.configure.event.base.ConfigOption;
import nl.daldevio.android.notification.configure.event.base.ThresholdDirection;
import nl.daldevio.android.notification.configure.action.NotificationActionValuePreference;

public final class ActionValueDialog extends PreferenceDialogFragmentCompat {
    private NotificationActionValuePreference preference;
    private NumberPicker conditionPicker;
    private NumberPicker valuePicker;

    private ConfigOption option;
    private CharSequence rawValue;
    private CharSequence value = "0";
    private ThresholdDirection direction;

    private String description = "";

    private DaldeVioApplication application = DaldeVioApplication.getInstance();

    /**
     * Index into the value picker. It is package-visible so ValueChangeListener can write it.
     */
    int valueIndex;
    /**
     * Condition picker index, where 0 means above and 1 means below. It is package-visible so
     * ConditionChangeListener can write it.
     */
    int conditionIndex;

    public ActionValueDialog() {
    }

    /**
     * Copies the preference's current state into fields and stores only the key in the arguments.
     * A fragment the framework recreates therefore starts without these fields, and
     * onCreateDialogView reloads them from getPreference().
     */
    public static ActionValueDialog newInstance(NotificationActionValuePreference preference) {
        ActionValueDialog fragment = new ActionValueDialog();

        fragment.preference = preference;
        fragment.option = preference.getOptions();
        fragment.value = preference.getValue();
        fragment.rawValue = preference.getRawValue();
        fragment.direction = preference.getComparison();

        Bundle b = new Bundle(1);
        b.putString(ARG_KEY, preference.getKey());
        fragment.setArguments(b);

        return fragment;
    }


    /**
     * Maps a direction and a number to picker indexes. Below gives 1 and anything else gives 0.
     * The value index is the first option whose value equals the parsed number, and if no option
     * matches, valueIndex keeps its previous value. The value must be a decimal integer, or
     * parseInt throws NumberFormatException.
     */
    private void restoreSelection(ThresholdDirection direction, CharSequence value) {
        this.conditionIndex = (direction == ThresholdDirection.Below) ? 1 : 0;
        int val = Integer.parseInt(value.toString());

        String[] stateOptions = new String[option.getValues().size()];

        for (int i = 0; i < stateOptions.length; i++) {
            if (option.getValues().get(i).getValue() == (val)) {
                this.valueIndex = i;
                break;
            }
        }

        // The pickers exist only after onCreateDialogView has run; before that, only the index
        // fields are updated.
        if(conditionPicker != null && valuePicker != null) {
            conditionPicker.setValue(conditionIndex);
            valuePicker.setValue(valueIndex);
        }
    }

    @Override
    protected View onCreateDialogView(Context context) {
        // Null when the fragment was built through the no-argument constructor instead of
        // newInstance, as on recreation.
        if (preference == null) {
            preference = (NotificationActionValuePreference) getPreference();
            option = preference.getOptions();
            value = preference.getValue();
            rawValue = preference.getRawValue();
            direction = preference.getComparison();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.event_value_dialog, null, false);

        TextView descriptionText = (TextView) view.findViewById(R.id.description);
        descriptionText.setText(this.description);

        this.conditionPicker = (NumberPicker) view.findViewById(R.id.action_condition);
        this.valuePicker = (NumberPicker) view.findViewById(R.id.action_value);

        conditionPicker.setValue(this.conditionIndex);
        conditionPicker.setMinValue(0);
        conditionPicker.setMaxValue(1);
        conditionPicker.setWrapSelectorWheel(false);
        conditionPicker.setDisplayedValues(new String[]{application.getString(R.string.above), application.getString(R.string.below)});
        conditionPicker.setOnValueChangedListener(new ConditionChangeListener(this));

        int i = 0;

        String[] stateOptions = new String[option.getValues().size()];

        for (i = 0; i < stateOptions.length; i++) {
            stateOptions[i] = option.getValues().get(i).getLabel();
        }

        valuePicker.setValue(this.valueIndex);
        valuePicker.setMinValue(0);
        // The picker spans index 0 to size minus one, so three option values give 0..2 with labels
        // in option order. buildRawValue relies on that same order.
        valuePicker.setMaxValue(stateOptions.length - 1);
        valuePicker.setDisplayedValues(stateOptions);
        valuePicker.setWrapSelectorWheel(false);
        valuePicker.setOnValueChangedListener(new ValueChangeListener(this));

        return view;
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);

        // Without options there is nothing to map the stored value onto.
        if (option == null) {
            return;
        }
        CharSequence value = this.rawValue;

        // Two space-separated parts, as in "Below 30", give direction Below and value "30". Any
        // other shape, such as "30", is taken whole as the value with direction Above. The first
        // part must exactly match a ThresholdDirection constant name, or valueOf throws
        // IllegalArgumentException.
        String[] split = value.toString().split(" ");

        if (split.length == 2) {
            this.direction = ThresholdDirection.valueOf(split[0]);
            this.value = split[1];
        } else {
            this.direction = ThresholdDirection.Above;
            this.value = value;
        }

        // Normalises rawValue to the two-part form, so "30" becomes "Above 30".
        this.rawValue = this.direction.toString() + " " + this.value;

        String[] stateOptions = new String[option.getValues().size()];

        int i = 0;
        for (i = 0; i < stateOptions.length; i++) {
            stateOptions[i] = option.getValues().get(i).getLabel();
        }

        // The framework calls this after onCreateDialogView, so the pickers exist and receive the
        // restored indexes.
        restoreSelection(direction, this.value);
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        // Cancelling leaves the preference untouched.
        if (!positiveResult) {
            return;
        }
        preference.setSelectedIndex(this.conditionIndex);
        preference.setValue(buildRawValue());
        preference.callChangeListener(buildRawValue());
    }

    private String buildRawValue() {
        // Inverse of the parsing in onBindDialogView: conditionIndex 1 with an option value of 30
        // at valueIndex gives "Below 30".
        String rawValue = (conditionIndex == 0) ? "Above" : "Below";
        rawValue = rawValue + " " + this.option.getValues().get(valueIndex).getValue();
        return rawValue;
    }

}
