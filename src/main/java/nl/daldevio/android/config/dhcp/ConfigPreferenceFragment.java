/*
 * Base for config wizard preference screens. It keeps the host cast to ConfigActivity and,
 * whenever the options menu is built, enables the activity's next item if one exists.
 */
package nl.daldevio.android.config.dhcp;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import nl.daldevio.android.config.ConfigActivity;
import nl.daldevio.android.preference.PreferenceScreenFragment;

public abstract class ConfigPreferenceFragment extends PreferenceScreenFragment 
{
	public ConfigActivity activity;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The cast runs before super.onCreate so the field is already set for later callbacks; a
		// host that is not a ConfigActivity throws ClassCastException here.
		this.activity = (ConfigActivity) getActivity();
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	    if(activity.getNextMenuItem() != null) {
            activity.getNextMenuItem().setEnabled(true);
        }
	    
	    super.onCreateOptionsMenu(menu, inflater);
	}
}
