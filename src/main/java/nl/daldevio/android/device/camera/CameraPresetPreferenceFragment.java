/*
 * Builds the screen for saving a camera preset: a name field capped at 12 characters and a
 * position category holding a live-view entry and a description. The name and live listeners share
 * the menu, menuInflater and namePreference fields to toggle the save item, which is enabled only
 * while a name is set. Pressing save sends a CameraAddPresetRequest through DeviceActionTask;
 * onResult then registers the preset on the camera, sends it a numeric command through
 * CameraCommandTask and goes back. onActivityResult takes a preset name back from a started
 * activity.
 */
package nl.daldevio.android.device.camera;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import nl.daldevio.android.R;
import nl.daldevio.android.api.TaskResult;
import nl.daldevio.android.api.devices.action.DeviceActionListener;
import nl.daldevio.android.api.devices.action.DeviceActionTask;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.DeviceReferenceHelper;
import nl.daldevio.android.preference.HWEditTextPreference;
import nl.daldevio.android.preference.PreferenceScreenFragment;
import nl.daldevio.library.device.Camera;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.io.request.device.DeviceActionRequest;
import nl.daldevio.library.io.request.device.camera.CameraAddPresetRequest;

public class CameraPresetPreferenceFragment extends PreferenceScreenFragment implements DeviceActionListener
{	
    protected HWEditTextPreference namePreference;
    protected Preference livePreference;
	private Preference descriptionPreference;
	private PreferenceCategory category;

	private String fragmentTag = "CameraPresetPreferenceFragment";

	protected Menu menu;
	protected MenuInflater menuInflater;
	/**
	 * Always this; lets the listeners reach the fragment through fragment.fragment.
	 */
	protected PreferenceFragmentCompat fragment = this;

	/**
	 * The screen is built later, by initPreferences from onActivityCreated.
	 */
	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		
	}

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Makes onCreateOptionsMenu run, which stores menu and menuInflater for the listeners.
        setHasOptionsMenu(true);

        initPreferences();
    }

	@Override
	public void onResume() {
		super.onResume();

	}

	public void initPreferences()
	{
		// Installs a fresh screen, so each call replaces any preferences built before.
		setPreferenceScreen(getPreferenceManager().createPreferenceScreen(getActivity()));

		//New name
		namePreference = new HWEditTextPreference(fragment.getActivity());
		namePreference.setTitle(R.string.pref_energylink_name);
		namePreference.setIcon(R.drawable.ic_action_label);
		namePreference.setOnPreferenceChangeListener(new CameraPresetNameChangeListener(this));
		namePreference.setKey("HWEditTextPreference");
		InputFilter[] filterArray = new InputFilter[1];
		// Caps input at 12 characters; a 13th typed character is dropped.
		filterArray[0] = new InputFilter.LengthFilter(12);
		namePreference.setInputFilters(filterArray);
		namePreference.setSummary(R.string.prefs_cam_preset_namesummary);
		getPreferenceScreen().addPreference(namePreference);

		//Position preference
		category = new PreferenceCategory(fragment.getActivity());
		category.setTitle(R.string.prefs_cam_position);
		fragment.getPreferenceScreen().addPreference(category);

		livePreference = new Preference(fragment.getActivity());
		livePreference.setTitle(R.string.prefs_cam_preset_livepref);
		livePreference.setIcon(R.drawable.ic_action_camera);
		livePreference.setOnPreferenceClickListener(new CameraPresetLivePreferenceClickListener(this));

		descriptionPreference = new Preference(fragment.getActivity());
		descriptionPreference.setSummary(R.string.prefs_cam_preset_description);

		category.addPreference(livePreference);
		category.addPreference(descriptionPreference);
	}

    protected final DaldeVioDevice getDevice()
    {
        Bundle args = getArguments();
        // Looks the device up again on each call from the arguments bundle; callers cast the
        // result to Camera.
        return DeviceReferenceHelper.getDeviceFromBundle(args, DaldeVioApplication.getInstance().getDevices());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	// Requires data with extras; a null intent or null extras throws here.
    	String presetName = data.getExtras().getString(CameraPresetExtras.presetNameExtra);
    	namePreference.setSummary(presetName);
    	namePreference.setText(presetName);
    	
    	super.onActivityResult(requestCode, resultCode, data);
    }


	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);
		this.menu = menu;
		this.menuInflater = inflater;
		// Save starts enabled only when a name already exists.
		updateMenu(menu, inflater, hasPresetName());
	}
    
	// ************************************************************************
	// Internal methods
	// ************************************************************************
    
    protected final boolean hasPresetName() {
		// True only for a non-empty text; a null text, an absent preference or "" give false.
		return (namePreference != null && namePreference.getText() != null && !"".equals(namePreference.getText()));
	}
    
    protected static void updateMenu(Menu menu, MenuInflater menuInflater, boolean isActivated) {
		// Clearing before inflating keeps repeated calls from adding save_menu twice.
		menu.clear();
		menuInflater.inflate(R.menu.save_menu, menu);
		MenuItem saveButton = menu.findItem(R.id.menu_save);
		saveButton.setEnabled(isActivated);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if ( item.getItemId() == R.id.menu_save ) {
			// Disables save at once so a second tap cannot send another request while this one
			// runs; the outcome arrives in onResult.
			updateMenu(menu, menuInflater, false);
			
			DaldeVioApplication daldeVioApplication = DaldeVioApplication.getInstance();
	    	Toast.makeText(daldeVioApplication, R.string.prefs_cam_saving_preset, Toast.LENGTH_LONG).show();
	    	
	    	final CameraAddPresetRequest request = new CameraAddPresetRequest(
	    			daldeVioApplication.getConnectionInfo(), 
	    			(Camera)getDevice(),
	    			namePreference.getText()
	    			);
	    	
	    	DeviceActionTask task = new DeviceActionTask(this, request);
            task.execute();

		}
		
		// Every item, save included, still goes on to the superclass.
		return super.onOptionsItemSelected(item);
	}


    @Override
	public final void onResult(DeviceActionRequest request, TaskResult resultType)
	{
		//Successful save, return back
		if ( request instanceof CameraAddPresetRequest )
        {
            CameraAddPresetRequest addRequest = (CameraAddPresetRequest) request;
            
            if ( resultType.equals(TaskResult.Success) )
        	{
            	// Below, the preset is added to the camera, the command value 50 + 2 × id is sent
            	// (id 3 gives 56), and the back press returns to the parent screen.
            	final Integer presetId = addRequest.getPresetId();
            	Toast.makeText(fragment.getActivity(), getString(R.string.prefs_cam_preset_successful_save) + presetId.intValue(), Toast.LENGTH_LONG).show();
            	
            	//Register saved preset in camera object
				((Camera)getDevice()).addPreset(presetId, namePreference.getText());
				
				//Send command to camera
				sendCameraCommand(50 + (presetId.intValue() * 2));
				
				//Return to parent preference screen
				getActivity().onBackPressed();
        	}
                        
        	else {
        		addRequest.getPresetId();
        		// On failure the save item stays disabled from the click until updateMenu runs
        		// again, such as on a name change.
        		Toast.makeText(fragment.getActivity(), R.string.prefs_cam_preset_could_not_save, Toast.LENGTH_LONG).show();
        	}
        }
		
	}
	
	protected final void sendCameraCommand(int value)
	{
		Camera mCamera = (Camera)getDevice();
		// The value is passed as decimal text, e.g. 56 as "56".
		String mUrl = mCamera.getCommandUrl(String.valueOf(value));

		// From API 11 the thread pool is used so the command runs alongside other AsyncTasks
		// rather than queued on the default serial executor.
		if (Build.VERSION.SDK_INT>=11)
			new CameraCommandTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,mUrl);
		else
			new CameraCommandTask().execute(mUrl);
	}
}
