/*
 * Recomputes the watt-peak total when the unit wattage picker moves, storing the panel count and
 * unit wattage on the preference and showing the new total in the text field.
 */
package nl.daldevio.android.preference;

import android.widget.EditText;
import android.widget.NumberPicker;

/**
 * Solar watt change listener
 */
final class SolarWattChangeListener implements NumberPicker.OnValueChangeListener {
	final WattPeakClickListener owner;
	final NumberPicker panelPicker;
	final NumberPicker wattPicker;
	final EditText wattPeakText;

	SolarWattChangeListener(WattPeakClickListener owner, NumberPicker panelPicker, NumberPicker wattPicker, EditText editText) {
		this.owner = owner;
		this.panelPicker = panelPicker;
		this.wattPicker = wattPicker;
		wattPeakText = editText;
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		// The panel count is read again here, since this listener fires only for the wattage
		// picker.
		owner.preference.count = panelPicker.getValue();
		// The picker value is an index into the labels; the number before the first space is
		// parsed, so "300 W" yields 300, and parseInt throws on any non-numeric prefix.
		owner.preference.unitWatts = Integer.parseInt(wattPicker.getDisplayedValues()[wattPicker.getValue()].substring(0, wattPicker.getDisplayedValues()[wattPicker.getValue()].indexOf(" ")));
		wattPeakText.setText((owner.preference.totalWattPeak()) + "");
	}
}
