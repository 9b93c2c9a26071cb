/*
 * A preference row showing a black checkmark icon while its checked flag is set, and no icon
 * otherwise.
 */
package nl.daldevio.android.config.input;

import android.content.Context;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import nl.daldevio.android.R;

public class TimeZonePreference extends Preference {

	protected TimeZonePreference(Context context) {
		super(context);
	}

	/**
	 * Read only when the row is bound, so a change shows after the next bind.
	 */
	boolean checked;

	@Override
	public void onBindViewHolder(
			PreferenceViewHolder paramPreferenceViewHolder) {

		if (checked) {
			setIcon(R.drawable.checkmark_black);
		} else {
			setIcon(null);
		}

		// The icon is set first so the superclass binds the current choice.
		super.onBindViewHolder(paramPreferenceViewHolder);
	}
}
