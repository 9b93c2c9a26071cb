/*
 * Stores a newly entered name in the fragment's parcel and refreshes summaries and preview.
 * Returning true lets the preference keep the value.
 */
package nl.daldevio.android.device.switchedit;

import androidx.preference.Preference;

final class SwitchNameChangeListener
	implements androidx.preference.Preference.OnPreferenceChangeListener
{
	final SwitchAddFragment fragment;

	SwitchNameChangeListener( SwitchAddFragment fragment )
	{
		this.fragment = fragment;
	}

	public final boolean onPreferenceChange( Preference preference, Object obj )
	{
		fragment.parcel.setName( (String)obj );
		fragment.refreshPreview();
		return true;
	}
}
