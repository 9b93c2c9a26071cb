/*
 * Opens a dialog for describing a solar setup when the watt-peak preference is clicked. It
 * inflates a panel-count picker, a unit-wattage picker and a text field for the total, fills in
 * defaults on the preference, and attaches listeners that rewrite the total whenever either picker
 * moves. OK saves the text field's number as the watt peak; Cancel only closes the dialog. The
 * preference object is shared state: while the dialog is open, the picker listeners write count
 * and unitWatts straight into it.
 */
package nl.daldevio.android.preference;

import android.app.AlertDialog;
import android.content.Context;
import androidx.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import nl.daldevio.android.R;

/**
 * Watt peak click listener
 */
final class WattPeakClickListener implements Preference.OnPreferenceClickListener {
	/**
	 * The preference being edited; the helper listeners reach it through their owner field and
	 * read and write its values.
	 */
	final WattPeakPreference preference;

	WattPeakClickListener(WattPeakPreference preference) {
		this.preference = preference;
	}

	@Override
	public boolean onPreferenceClick(final Preference preference) {
		LayoutInflater inflater = (LayoutInflater) this.preference.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View deleteDialogView = inflater.inflate(R.layout.picker_wattpeak, null);
		final NumberPicker panelPicker = (NumberPicker) deleteDialogView.findViewById(R.id.solar_panels);
		final NumberPicker wattPicker = (NumberPicker) deleteDialogView.findViewById(R.id.solar_watt);
		final EditText wattPeakText = (EditText) deleteDialogView.findViewById(R.id.solar_wattpeak);

		AlertDialog.Builder builder = new AlertDialog.Builder(this.preference.getContext());
		builder.setTitle(R.string.pref_energylink_wattpeak);
		builder.setPositiveButton(R.string.dialog_ok, new WattPeakOkListener(this, wattPeakText));
		builder.setNegativeButton(R.string.dialog_cancel, new WattPeakCancelListener(this));
		builder.setView(deleteDialogView);

		// A missing count defaults to one panel.
		if (this.preference.count == null) {
			this.preference.count = 1;
		}

		if (this.preference.unitWatts == null) {
			// A missing unit wattage defaults to the number before the first space of the first
			// label.
			this.preference.unitWatts = Integer.parseInt(WattPeakPreference.wattPeakLabels()[0].substring(0, WattPeakPreference.wattPeakLabels()[0].indexOf(" ")));
		}

		// config panels picker
		panelPicker.setMinValue(1);
		// The panel count ranges from 1 to 50 and wraps around at both ends.
		panelPicker.setMaxValue(50);
		panelPicker.setWrapSelectorWheel(true);
		panelPicker.setValue(this.preference.count);

		// config watt picker
		wattPicker.setDisplayedValues(WattPeakPreference.wattPeakLabels());
		wattPicker.setMinValue(0);
		// The picker values are label indexes from 0 to the label count minus one; wattPeakIndex
		// maps the stored wattage back to its index.
		wattPicker.setMaxValue(wattPicker.getDisplayedValues().length - 1);
		wattPicker.setWrapSelectorWheel(false);
		wattPicker.setValue(WattPeakPreference.wattPeakIndex(this.preference.unitWatts));

		// config watt peak text
		if (this.preference.wattPeak != null) {
			wattPeakText.setText("" + this.preference.wattPeak);
		} else {
			this.preference.wattPeak = this.preference.totalWattPeak();
			wattPeakText.setText("" + this.preference.wattPeak);
		}

		// set value change listeners
		wattPicker.setOnValueChangedListener(
				new SolarWattChangeListener(this, panelPicker,
						wattPicker, wattPeakText)
		);
		panelPicker.setOnValueChangedListener(
				new SolarPanelsChangeListener(this, panelPicker,
						wattPicker, wattPeakText)
		);

		AlertDialog deleteDialog = builder.create();
		deleteDialog.show();
		// Returning false leaves the click unhandled, so the preference's own click processing
		// still runs.
		return false;
	}
}
