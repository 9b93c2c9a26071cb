/*
 * Form for adding a switch. The user sets a name and picks a code, and both are kept in a
 * DeviceParcel. Once both are filled, a preview category with a test preference appears that can
 * send to that code before saving. The name and code listeners write into the parcel or open code
 * selection, and every change goes through refreshPreview, which rewrites summaries, rebuilds the
 * preview and reloads options. The parcel survives recreation as bytes in the saved state.
 * Subclasses replace the save task, the texts, the code selection and the preview.
 */
package nl.daldevio.android.device.switchedit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import android.util.Log;

import nl.daldevio.android.R;
import nl.daldevio.android.api.TaskResult;
import nl.daldevio.android.api.devices.action.DeviceActionListener;
import nl.daldevio.android.adddevice.form.DeviceAddTask;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.code.CodeSelectionActivity;
import nl.daldevio.android.device.AbstractDeviceAddFragment;
import nl.daldevio.android.device.DeviceParcel;
import nl.daldevio.android.preference.AlphaNumericalEditTextPreference;
import nl.daldevio.android.preference.TestPreference;
import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.Switch;
import nl.daldevio.library.device.swtch.SwitchType;
import nl.daldevio.library.io.request.device.DeviceActionRequest;
import nl.daldevio.library.io.request.device.swtch.SwitchAddRequest;
import nl.daldevio.library.io.request.device.swtch.SwitchSendRequest;

public class SwitchAddFragment extends AbstractDeviceAddFragment implements DeviceActionListener
{
	/** Preferences */
	protected PreferenceCategory category;
	
	/** Parcel that contains current selected information */
	public DeviceParcel					parcel	= new DeviceParcel();
	
	/** Run-time objects */
	public TestPreference				testPreference;
	/**
	 * Package-private so SwitchSendClickListener can read the connection info for its test
	 * request.
	 */
	DaldeVioApplication				application	= DaldeVioApplication.getInstance();

	/** Controls */
    private AlphaNumericalEditTextPreference		namePreference	= null;
    /**
     * Both controls are assigned in initViews, and refreshPreview uses them unchecked, so
     * initViews must run before any refresh.
     */
    private Preference codePreference = null;

	/** Tag used for logging. */
	private String						logTag					= "DimmerSocketAddFragment";
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onActivityCreated( final Bundle savedInstanceState )
	{
		super.onActivityCreated( savedInstanceState );
		
		// If the stored bytes do not decode into a parcel, the fresh empty parcel stays in place.
		if( savedInstanceState != null )
		{
			// Restore current parcel
			final DeviceParcel newParcel =(DeviceParcel)DeviceParcel.fromBytes( savedInstanceState.getByteArray( "nl.daldevio.state.bytes" ) );
			if( newParcel != null )
			{
				parcel = newParcel;
				// Refreshes so the restored name, code and preview show on the form.
				refreshPreview();
			}
		}
	}

	protected void addPreview()
	{
		// Each call creates a new category and test preference, so refreshPreview first removes
		// any earlier preview before calling this.
		category = new PreferenceCategory( getActivity() );
		category.setTitle( getString( R.string.preview ) );
		category.setKey( "testCat" );
		getPreferenceScreen().addPreference( category );
		
		// The preview device carries only the name; the code is supplied separately from the
		// parcel when a test request is sent.
		Switch dev = new Switch();
		dev.setName( parcel.getName() );
		
		testPreference = new TestPreference( getActivity() );
		testPreference.setKey( "test" );
		testPreference.setDevice( dev );
		
		category.addPreference( testPreference );
		testPreference.setClickListener( new SwitchSendClickListener( this, dev ) );
	}
	
	@Override
	protected void initViews()
	{
		// Load preferences
		addPreferencesFromResource( R.xml.switch_add_prefs );
		
		// Attach listeners
		namePreference = (AlphaNumericalEditTextPreference) findPreference( "name" );
		namePreference.setOnPreferenceChangeListener( new SwitchNameChangeListener( this ) );
		
		codePreference = findPreference( "code" );
		codePreference.setOnPreferenceClickListener( new SwitchCodeClickListener( this ) );
	}
	
	public DeviceParcel getParcel()
	{
		return parcel;
	}
	
	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		// The request code is not checked. RESULT_OK with data stores the returned "code" extra. A
		// cancel with "reset" true clears the address to "", which disables saving and hides the
		// preview.
		if( resultCode == Activity.RESULT_OK && data != null )
		{
			String code = data.getStringExtra( "code" );
			parcel.setAddress( code );
			refreshPreview();
		}
		else if( resultCode == Activity.RESULT_CANCELED && data != null && data.getBooleanExtra( "reset", false ) )
		{
			parcel.setAddress( "" );
			refreshPreview();
		}
	}
	
	@Override
	public void onSaveInstanceState( Bundle outState )
	{
		super.onSaveInstanceState( outState );
		// Stored under the same key that onActivityCreated reads back.
		outState.putByteArray( "nl.daldevio.state.bytes", parcel.toBytes() );
	}
	
	@Override
	public void onCreatePreferences( Bundle savedInstanceState, String rootKey )
	{
		// Do nothing (we handle this ourselves)
	}
	
	@Override
	protected boolean isSaveEnabled()
	{
		// For example, name "Lamp" with address "" gives false, so saving stays disabled until a
		// code is picked.
		return parcel.getName().length() != 0 && parcel.getAddress().length() != 0;
	}
	
	protected void refreshPreview()
	{
		// Clears any preview left by an earlier call before it may be rebuilt below.
		if( testPreference != null )
			getPreferenceScreen().removePreference( testPreference );
		
		if( category != null )
			getPreferenceScreen().removePreference( category );
		
		namePreference.setText( parcel.getName() );
		namePreference.setSummary( parcel.getName() );
		
		if( parcel.getAddress().length() > 0 )
			codePreference.setSummary( parcel.getAddress() );
		else
			codePreference.setSummary( R.string.pref_code_none );
		
		// The preview is added only when both values are non-empty; for example, name "Lamp"
		// without a code shows no preview.
		if( parcel != null && parcel.getName() != null && !"".equals( parcel.getName() ) )
			if( parcel.getAddress() != null && !"".equals( parcel.getAddress() ) )
				addPreview();
		
		reloadOptions();
	}
	
	protected void openCodeSelection()
	{
		Intent intent = new Intent( getActivity(), CodeSelectionActivity.class );
		// Passes only the device type, so no code options are switched on or off here, unlike the
		// Somfy override.
		intent.putExtra( "nl.daldevio.codes.DeviceType", DeviceType.Switch );
		startActivityForResult( intent, 0 );
	}

	@Override
	protected DeviceAddTask createSaveTask()
	{
		// Always adds the device with type SwitchType.Switch; subclasses that need another request
		// replace this method.
		DeviceAddTask save = new DeviceAddTask( this, new SwitchAddRequest( application.getConnectionInfo(), parcel.getName(), SwitchType.Switch, parcel.getAddress() ) );
		return save;
	}
	
	@Override
	protected String getProgressTitle()
	{
		return getString( R.string.pref_switch_adding_title );
	}
	
	@Override
	protected String getProgressMessage()
	{
		return getString( R.string.pref_switch_adding_message );
	}
	
	@Override
	protected String getSuccessMessage()
	{
		return getString( R.string.pref_switch_adding_success );
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onResult( final DeviceActionRequest request, final TaskResult result )
	{
		// Ignore results if we're invisible
		if( !isVisible() )
		{
			// Responses that arrive while the fragment is not visible are logged and dropped, so
			// the view is not touched.
			Log.d( logTag, "Ignoring " + request.getClass().getSimpleName() + " response as we're not visible." );
			return;
		}

		Log.d( logTag, "Request: " + request );
		Log.d( logTag, "Status: " + result );

		// After a test send, the preview's device view is rebound to its view holder so the row
		// redraws.
		if( request instanceof SwitchSendRequest )
			testPreference.getDeviceView().bind( testPreference.viewHolder );
	}

	@Override
	protected int getTitleResId()
	{
		return R.string.pref_add_switch;
	}
}
