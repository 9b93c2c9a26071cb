/*
 * Adapts the generic switch-add form to a Somfy device. The base fragment builds the form, keeps
 * the parcel and drives saving. These overrides swap in Somfy texts, limit code selection to
 * generated codes and drop the live preview. The save sends a Somfy add request built from the
 * parcel's name and address.
 */
package nl.daldevio.android.device.somfy;

import android.content.Intent;

import nl.daldevio.android.R;
import nl.daldevio.android.adddevice.form.DeviceAddTask;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.code.CodeSelectionActivity;
import nl.daldevio.android.device.switchedit.SwitchAddFragment;
import nl.daldevio.android.preference.HWEditTextPreference;
import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.io.request.device.somfy.SomfyAddRequest;

public final class SomfyAddFragment extends SwitchAddFragment
{
	// Variables
	private DaldeVioApplication	application;

	/**
	 * Creates a new instance of the somfy add fragment.
	 */
	public SomfyAddFragment()
	{
		// Held for the connection info that createSaveTask passes into the add request.
		application = DaldeVioApplication.getInstance();
	}
	
	@Override
	protected void initViews()
	{
		// The base call loads the preference XML, and the "name" lookup below depends on that
		// having happened first.
		super.initViews();
		
		// Name preference
		final HWEditTextPreference namePreference = (HWEditTextPreference)findPreference( "name" );
		namePreference.setTitle( R.string.pref_somfy_name );
		namePreference.setDialogTitle( R.string.pref_somfy_name );
		namePreference.setDialogMessage( R.string.pref_somfy_name_title );
	}
	
	@Override
	protected void openCodeSelection()
	{
		final Intent intent = new Intent( getActivity(), CodeSelectionActivity.class );
		// Only generating a code is offered here, because manual entry and learning are switched
		// off. The base onActivityResult does not check the request code, so the returned code
		// becomes the parcel address.
		intent.putExtra( "nl.daldevio.codes.AllowGenerateCode", true );
		intent.putExtra( "nl.daldevio.codes.AllowManualCode", false );
		intent.putExtra( "nl.daldevio.codes.AllowLearnCode", false );
		intent.putExtra( "nl.daldevio.codes.DeviceType", DeviceType.Somfy );
		startActivityForResult( intent, 0 );
	}

	/**
	 * Left empty, so refreshPreview never adds the preview category or test preference for Somfy
	 * devices, even once both name and code are set.
	 */
	@Override
	protected void addPreview()
	{
		// Not applicable
	}
	
	@Override
	protected DeviceAddTask createSaveTask()
	{
		// Saving is only enabled by the base isSaveEnabled when both name and address are
		// non-empty, so both values reach the request filled in.
		DeviceAddTask save = new DeviceAddTask( this, new SomfyAddRequest( application.getConnectionInfo(), getParcel().getName(), getParcel().getAddress() ) );
		return save;
	}
	
	@Override
	protected String getProgressTitle()
	{
		return getString( R.string.pref_somfy_adding_title );
	}
	
	@Override
	protected String getProgressMessage()
	{
		return getString( R.string.pref_somfy_adding_message );
	}
	
	@Override
	protected String getSuccessMessage()
	{
		return getString( R.string.pref_somfy_adding_success );
	}
	
	@Override
	protected int getTitleResId()
	{
		return R.string.pref_add_somfy;
	}
}
