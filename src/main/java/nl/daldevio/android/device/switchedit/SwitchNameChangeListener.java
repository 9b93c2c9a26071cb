package nl.daldevio.android.device.switchedit;

import android.support.v7.preference.Preference;

final class SwitchNameChangeListener
	implements android.support.v7.preference.Preference.OnPreferenceChangeListener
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
