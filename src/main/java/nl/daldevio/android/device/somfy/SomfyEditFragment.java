/*
 * Edit screen for an existing Somfy device, built on the switch edit fragment. After the base
 * setup it retitles the name preference and starts fetching the device's codes. Each code
 * operation (fetch all, list, add, edit, remove) is sent as a DeviceActionTask with this fragment
 * as its listener. Code selection allows only generated codes and uses request code 0 for adding
 * and 1 for editing, passing the existing code for edits. After the code list is populated, a
 * device with at least one code has its add entry replaced by a disabled notice.
 */
package nl.daldevio.android.device.somfy;

import android.content.Intent;
import android.os.Bundle;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import nl.daldevio.android.R;
import nl.daldevio.android.api.devices.action.DeviceActionTask;
import nl.daldevio.android.api.devices.edit.DeviceEditTask;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.code.CodeSelectionActivity;
import nl.daldevio.android.device.switchedit.SwitchEditFragment;
import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.Somfy;
import nl.daldevio.library.io.request.device.somfy.SomfyCodeAddRequest;
import nl.daldevio.library.io.request.device.somfy.SomfyCodeEditRequest;
import nl.daldevio.library.io.request.device.somfy.SomfyCodeListRequest;
import nl.daldevio.library.io.request.device.somfy.SomfyCodeRemoveRequest;
import nl.daldevio.library.io.request.device.somfy.SomfyEditRequest;
import nl.daldevio.library.io.request.device.swtch.SwitchGetAllRequest;

public final class SomfyEditFragment extends SwitchEditFragment
{
	// Variables
	private DaldeVioApplication	application;
	/**
	 * Holds only the most recently started task, because every fetch, add, edit and remove
	 * overwrites it.
	 */
	private DeviceActionTask		task;

	/**
	 * Creates a new instance of the somfy edit fragment.
	 */
	public SomfyEditFragment()
	{
		application = DaldeVioApplication.getInstance();
	}
	
	@Override
	public void onActivityCreated( final Bundle savedInstanceState )
	{
		// The retitling and code fetch come after the base call so the inherited name preference
		// and device are in place first.
		super.onActivityCreated( savedInstanceState );
		
		namePreference.setTitle( R.string.pref_somfy_name );
		namePreference.setDialogTitle( R.string.pref_somfy_name );
		namePreference.setDialogMessage( R.string.pref_somfy_name_title );
		
		// Fetches through a switch get-all request with the device cast to Somfy, so the device
		// must really be a Somfy instance.
		fetchAllCodes();
	}
	
	@Override
	protected DeviceEditTask createEditTask()
	{
		// Copies the name typed on the form into the device object before it is wrapped in the
		// edit request, so the request carries the new name.
		getDevice().setName( getCurrentParcel().getName() );
		DeviceEditTask save = new DeviceEditTask( this, new SomfyEditRequest( application.getConnectionInfo(), (Somfy)getDevice() ) );
		return save;
	}
	
	@Override
	protected void startAddCode()
	{
		// Closes any open action mode before leaving for the code selection screen.
		finishActionMode();
		
		Intent intent = new Intent( getActivity(), CodeSelectionActivity.class );
		intent.putExtra( "nl.daldevio.codes.AllowGenerateCode", true );
		intent.putExtra( "nl.daldevio.codes.AllowManualCode", false );
		intent.putExtra( "nl.daldevio.codes.AllowLearnCode", false );
		intent.putExtra( "nl.daldevio.codes.DeviceType", DeviceType.Somfy );
		startActivityForResult( intent, 0 );
	}
	
	@Override
	protected void startEditCode( String code )
	{
		finishActionMode();
		
		// The current code and the IsEditRequest flag are passed so the selection screen can edit
		// rather than add. Request code 1 sets this apart from adding, which uses 0.
		Intent intent = new Intent( getActivity(), CodeSelectionActivity.class );
		intent.putExtra( "nl.daldevio.codes.Code", code );
		intent.putExtra( "nl.daldevio.codes.IsEditRequest", true );
		intent.putExtra( "nl.daldevio.codes.AllowGenerateCode", true );
		intent.putExtra( "nl.daldevio.codes.AllowManualCode", false );
		intent.putExtra( "nl.daldevio.codes.AllowLearnCode", false );
		intent.putExtra( "nl.daldevio.codes.DeviceType", DeviceType.Somfy );
		startActivityForResult( intent, 1 );
	}
	
	@Override
	protected void populateCodes()
	{
		// The base list is built first, then adjusted. With zero codes the add entry stays; with
		// one or more codes it is swapped for the notice below.
		super.populateCodes();
		
		// Check if we reached maximum
		if( getCodes().size() > 0 )
		{
			// Get codes category
			PreferenceCategory codesCategory = (PreferenceCategory)findPreference( "codes" );
			
			// Remove add button
			Preference addPreference = findPreference( "codes_add" );
			// The original entry is removed and the disabled notice is added under the same
			// "codes_add" key, so later lookups by that key find the notice.
			codesCategory.removePreference( addPreference );
			
			// Add info button
			addPreference = new Preference( getActivity() );
			addPreference.setIcon( R.drawable.ic_action_info );
			addPreference.setTitle( R.string.maximum_reached );
			addPreference.setSummary( R.string.no_more_codes_can_be_added );
			addPreference.setKey( "codes_add" );
			addPreference.setEnabled( false );
			codesCategory.addPreference( addPreference );
		}
	}

	@Override
	protected void fetchAllCodes()
	{
		task = new DeviceActionTask( this, new SwitchGetAllRequest( application.getConnectionInfo(), (Somfy)getDevice() ) );
		task.execute();
	}
	
	@Override
	protected void fetchCodeList()
	{
		task = new DeviceActionTask( this, new SomfyCodeListRequest( application.getConnectionInfo(), (Somfy)getDevice() ) );
		task.execute();
	}
	
	@Override
	protected void addCode( String code )
	{
		// Like the other code operations, the request goes out through a fresh task whose result
		// is delivered back to this fragment.
		task = new DeviceActionTask( this, new SomfyCodeAddRequest( application.getConnectionInfo(), (Somfy)getDevice(), code) );
		task.execute();
	}
	
	@Override
	protected void editCode( String originalCode, String updatedCode )
	{
		task = new DeviceActionTask( this, new SomfyCodeEditRequest( application.getConnectionInfo(), (Somfy)getDevice(), originalCode, updatedCode ) );
		task.execute();
	}
	
	@Override
	protected void removeCode( String code )
	{
		task = new DeviceActionTask( this, new SomfyCodeRemoveRequest( application.getConnectionInfo(), (Somfy)getDevice(), code ) );
		task.execute();
	}
}
