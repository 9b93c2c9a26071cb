/*
 * Opens the fragment's code selection when the code preference is clicked, and returns true to
 * mark the click handled.
 */
package nl.daldevio.android.device.switchedit;

import androidx.preference.Preference;

final class SwitchCodeClickListener
	implements Preference.OnPreferenceClickListener
{
	final SwitchAddFragment fragment;

	SwitchCodeClickListener( SwitchAddFragment fragment )
	{
		this.fragment = fragment;
	}

	public final boolean onPreferenceClick( Preference preference )
	{
		fragment.openCodeSelection();
		return true;
	}
}
