/*
 * Edit-text preference that can show a drawable in the row's pref_icon view when it is bound; only
 * the context-only constructor picks an icon, and the attribute-based constructors leave none.
 */
package nl.daldevio.android.config.input;

import android.content.Context;
import androidx.preference.PreferenceViewHolder;
import android.util.AttributeSet;
import android.widget.ImageView;

import nl.daldevio.android.R;
import nl.daldevio.android.preference.HWEditTextPreference;

public class IconEditTextPreference extends HWEditTextPreference {

	/**
	 * Zero means no icon, and onBindViewHolder then leaves the icon view untouched.
	 */
	int iconResId = 0;

	public IconEditTextPreference(Context context) {
		super(context);
		iconResId = R.drawable.ic_action_pass;
	}

	public IconEditTextPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IconEditTextPreference(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onBindViewHolder(PreferenceViewHolder paramPreferenceViewHolder) {
		super.onBindViewHolder(paramPreferenceViewHolder);
		if (iconResId != 0) {
			// Runs after the base binding so the icon set here is not replaced by it.
			ImageView icon = (ImageView) paramPreferenceViewHolder.findViewById(R.id.pref_icon);
			icon.setImageResource(iconResId);
		}
	}

}
