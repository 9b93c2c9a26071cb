/*
 * Hosts the app's navigation: selectMenuItem swaps the content-frame fragment for the chosen menu
 * entry, clears the secondary frame and closes the drawer. On resume, when connection info or
 * devices are missing, an InitializationTask is started whose callbacks record progress and post
 * error dialogs to the UI thread, unless suppressErrorMessages is set while the Shop is open. A
 * notification delivered in the launching intent is kept pending and retried on the SettingTime
 * step, on resume and on successful finish. The activity binds SyncerService between onResume and
 * onPause, and stateSaved blocks starting initialization after onSaveInstanceState.
 */
package nl.daldevio.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.app.NavUtils;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import nl.daldevio.android.alert4home.ScheduleFragment;
import nl.daldevio.android.api.discovery.InitializationState;
import nl.daldevio.android.api.discovery.InitializationTask;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.application.TitledListFragment;
import nl.daldevio.android.config.ConfigActivity;
import nl.daldevio.android.dashboard.DashboardFragment;
import nl.daldevio.android.device.DeviceCategoryListFragment;
import nl.daldevio.android.device.DeviceEditListFragment;
import nl.daldevio.android.device.DeviceEditMode;
import nl.daldevio.android.device.DeviceReference;
import nl.daldevio.android.device.camera.CameraListFragment;
import nl.daldevio.android.device.dashboard.AwarenessFragment;
import nl.daldevio.android.device.energy.EnergyListFragment;
import nl.daldevio.android.device.energylink.EnergyLinkFragment;
import nl.daldevio.android.device.heatlink.HeatLinkDetailsFragment;
import nl.daldevio.android.device.scene.SceneListFragment;
import nl.daldevio.android.device.sensor.SensorListFragment;
import nl.daldevio.android.fragment.FragmentRestorer;
import nl.daldevio.android.fragments.PlaceholderFragment;
import nl.daldevio.android.menu.DummyFragment;
import nl.daldevio.android.menu.MenuListAdapter;
import nl.daldevio.android.notification.configure.NotificationPayload;
import nl.daldevio.android.notification.configure.preference.AccountFragment;
import nl.daldevio.android.notification.gcm.RegistrationIntentService;
import nl.daldevio.android.settings.SettingsFragment;
import nl.daldevio.android.shop.ShopFragment;
import nl.daldevio.android.syncer.SyncerService;
import nl.daldevio.android.weather.favorite.DefaultFavoriteListFragment;
import nl.daldevio.android.weather.feed.UpdateFeedFragment;
import nl.daldevio.android.weather.map.SharedWeatherFragment;
import nl.daldevio.android.weather.preference.SharedWeatherPreferencesFragment;
import nl.daldevio.library.cloud.CloudState;
import nl.daldevio.library.cloud.RemoteDaldeVio;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;

/**
 * This is the main container for the application. The selected section is shown in the content frame, the menu in a
 * navigation drawer, and details in a secondary frame when the layout has one.
 *
 * The action of selecting menu items is {@link #selectMenuItem(MenuListAdapter.MenuItem2, Bundle)}
 */
public class MainActivity extends BaseActivity implements InitializationTask.InitializationCallbacks, InitializationTask.ProgressListener {

	/**
	 * Current initialization run; callbacks are detached and it is cancelled in onStop, before a
	 * new run starts, and when Settings is selected.
	 */
	private InitializationTask initTask;
	/**
	 * Last step reported by onStateChanged or restored from saved state; onFinished checks it for
	 * DiscoveryDisabled.
	 */
	private InitializationState.Step initProgress;

	/**
	 * Created lazily by showProgress and reused for every later show.
	 */
	private ProgressDialog progressDialog;

	AlertDialog alertDialog;

	/**
	 * Currently selected entry, saved with the instance state; selectMenuItem reads it as the
	 * previous item to undo Shop-only state.
	 */
	private MenuListAdapter.MenuItem2 menuItem;
    
    /**
     * Set only in onCreate from the intent; cleared only by handleNotification once the payload
     * matches the current hardware.
     */
    private boolean notificationPending;
    /**
     * The whole extras bundle is kept because NotificationPayload is parsed from it later,
     * possibly more than once.
     */
    private Bundle notificationExtras;

    DaldeVioApplication app = DaldeVioApplication.getInstance();

    /**
     * True while the Shop is selected; each initialization error callback except
     * onApplicationUpdateRequired and onDeviceNotFound returns early when it is set.
     */
    private boolean suppressErrorMessages = false;

    /**
     * Set in onSaveInstanceState and cleared in onCreate and onResume, so
     * startInitializationIfNeeded starts nothing and selects no fragment between saving state and
     * resuming.
     */
    private boolean stateSaved = false;

    /**
     * Bound in onResume and unbound in onPause.
     */
    private ServiceConnection syncerConnection = new MainServiceConnection(this);


	/**
	 * Helper to launch the MainActivity to select the specified MenuItem. 
	 * @param calling
	 */
    public static void launch(Activity calling, final MenuListAdapter.MenuItem2 item) {

        // A null item falls back to Home; the extra uses the same key onSaveInstanceState writes
        // the selected item under.
        MenuListAdapter.MenuItem2 selected = item != null ? item : MenuListAdapter.MenuItem2.Home;
       
        Intent i = new Intent(calling, MainActivity.class);
        i.putExtra("nl.daldevio.menu.item", selected);
        NavUtils.navigateUpTo(calling,i);
    }

    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	stateSaved = false;
        notificationPending = false;

        this.notificationExtras = null;

        // Only a launch intent carrying the notification flag marks a notification as pending; any
        // other launch leaves both fields reset.
        if(this.getIntent().getExtras() != null && this.getIntent().hasExtra("nl.daldevio.workflow.notification")) {
            notificationPending = true;
            this.notificationExtras = this.getIntent().getExtras();
        }

        super.onCreate(savedInstanceState);

        if(savedInstanceState != null) {
        	// Restores progress and suppression so a recreated activity keeps reporting or
        	// suppressing errors as before.
        	this.initProgress = (InitializationState.Step)savedInstanceState.getSerializable("nl.daldevio.init.progress");
            suppressErrorMessages = savedInstanceState.getBoolean("nl.daldevio.main.suppressErrorMessages");
        }


        // Each link of the chain is null-checked; in config mode ConfigActivity is opened on top
        // while this activity still finishes creating.
        if(DaldeVioApplication.getInstance() != null && DaldeVioApplication.getInstance().getSettings() != null && DaldeVioApplication.getInstance().getSettings().isStartConfigMode()) {
            Log.d("MainActivity", "opening configactivity");
        	startActivity(new Intent(this, ConfigActivity.class));
        }



        // startService can throw IllegalStateException when the app may not start services;
        // creation then continues without registration.
        try{
            startService(new Intent(this,RegistrationIntentService.class));
        }catch (IllegalStateException exception) {
        }

        app.updateRegistration();

    }
    
    @Override
    protected void onPause() {
    	super.onPause();
        try {
            // unbindService throws IllegalArgumentException when the connection is not bound, for
            // example if the bind in onResume did not happen.
            unbindService(syncerConnection);
        } catch(IllegalArgumentException exc) { exc.printStackTrace(); }
    }
    
    @Override
    protected void onStop() {
    	super.onStop();

    	// Callbacks and listener are detached before cancelling so a late result cannot touch the
    	// stopped activity.
    	if(initTask != null) {
    		this.initTask.clearCallbacks();
            this.initTask.setProgressListener(null);
            this.initTask.cancel(true);
    	}
    	
    	// Null title and message hide any progress dialog left open.
    	this.showProgress(null, null);
    }
   
   
    @Override
	public final void onStateChanged(InitializationState.Step initializationState) {

        this.initProgress = initializationState;
        
        // A pending notification waits for this step; handleNotification itself also checks that
        // handshake and device data are present.
        if(initializationState.equals(InitializationState.Step.SettingTime)) {
        	this.handleNotification();
        }
	}
    

    public final InitializationState.Step getInitProgress() {
    	return this.initProgress;
    }
    

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {

    	// The back key is handled on key-up and consumed so only onBackPressed decides between
    	// popping, finishing and opening the drawer.
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		this.onBackPressed();
    		return true;
    	} else {
    		return super.onKeyUp(keyCode, keyEvent);
    	}
    }
    
    
    /**
     * Handle backbutton behaviour. Fragments in the secondary frame that use the backstack get the default behaviour, otherwise the navigation drawer is opened.
     */
    @Override
    public void onBackPressed() {
    	
    	// If the secondary fragment uses the backstack, the back button will behave as expected. If not, it
    	// opens the navigation drawer, or finishes when the drawer is already open
    	
    	int entries = this.getSupportFragmentManager().getBackStackEntryCount();

    	// Use the alternative secondary frame when the layout has one.
    	int customFrame = this.findViewById(R.id.secondary_alt_frame) == null ? R.id.secondary_frame  : R.id.secondary_alt_frame;
    	// The fragment is looked up in whichever secondary frame the current layout provides.
    	Fragment current = this.getSupportFragmentManager().findFragmentById(customFrame);
    	
    	Bundle arguments = current != null ? current.getArguments() : null;
    	
    	// All three must hold: a detail fragment with the backstack flag but an empty backstack
    	// still opens the drawer or finishes.
    	if(arguments != null && arguments.getBoolean("nl.daldevio.android.usebackstack") && entries > 0) {
    		super.onBackPressed();
    	} else if(this.drawerLayout.isDrawerOpen(Gravity.LEFT)) {
    		finish();
    	} else {
    		this.drawerLayout.openDrawer(Gravity.LEFT);
    	}
    }
   
    
    public final InitializationTask getInitTask() {
    	return this.initTask;
    }
    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Only results flagged with a layout change are forwarded; all result extras go to the
    	// content fragment's restoreFragment.
    	if( data != null && data.hasExtra("nl.daldevio.fragment.layout_change")) {
    		
    		// Let the content fragment restore itself after the layout change
    		Log.d("MainActivity", "onactivityResult registered layout change");
    		Fragment contentFragment = this.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    		if(contentFragment != null && contentFragment instanceof FragmentRestorer) {
    			Log.d("MainActivity", "onActivityResult calls restoreFragment on contentFrame");
    			((FragmentRestorer)contentFragment).restoreFragment(data.getExtras());
    		} 
    	} 
    }

    private void handleNotification() {

    	// Nothing to do unless onCreate captured a notification that has not been consumed yet.
    	if(!this.notificationPending || this.notificationExtras == null) {
    		// No notification waiting
    		return;
    	}
    	
    	Log.d("MainActivity", "A notification needs to be handled: " + this.notificationExtras);  
    
    	// Handshake information is required, plus either connection info or the device list.
    	boolean initialized = app.getHandshakeInformation() != null && (app.getConnectionInfo() != null || app.getDevices() != null);
    	
    	if(!initialized) {
    		
    		// The notification stays pending behind a progress dialog and is retried on the
    		// SettingTime step, on resume or on successful finish.
    		this.showProgress(this.getString(R.string.loading_device_details), this.getString(R.string.please_wait_while_are_loaded_));
    		
    		Log.w("MainActivity", "Can't handle notification: Initialization has not finished. Waiting..");
    		
    		// Just wait
    		return;
    	}
    	
    	// Hides the loading dialog a previous attempt may have shown.
    	this.showProgress(null, null);
    	
    	NotificationPayload payload = NotificationPayload.fromBundle2(this.notificationExtras);
    	
    	// A payload without a serial, or with the current serial, is handled here; any other
    	// serial leaves the notification pending.
    	if(payload.getDaldeVio() != null && !payload.getDaldeVio().equals(app.getHandshakeInformation().getSerial())) {

    		// Serial set, and not of current HW
    		final RemoteDaldeVio hw = CloudState.getInstance().findDaldeVio(payload.getDaldeVio());
    		// The switch dialog is offered only when CloudState knows that hardware; the toast
    		// below is shown either way.
    		if(hw != null) {
    			NotificationPayload payload2 = NotificationPayload.fromBundle2(this.notificationExtras);
    			AlertDialog dialog = new AlertDialog.Builder(this)
    			.setTitle(this.getString(R.string.notif_change_hw_dialogtitle))
    			.setMessage(this.getString(R.string.notif_change_hw_dialogmsg, payload2.getDaldeVio()))
    			.setNegativeButton(R.string.no, null)
    			.setPositiveButton(R.string.yes, new SaveConnectionListener(this, hw))
    			.create();
    			dialog.show();
    		}

    		Toast.makeText(this, getString(R.string.notification_other_hw) , Toast.LENGTH_LONG).show();
    		return;	// Notification for other HW
    	}

    	// Cleared before the sensor check, so a payload without a sensor type is consumed without
    	// opening anything.
    	this.notificationPending = false;
    	this.notificationExtras = null;

    	if(payload.getSensorType() == null)  {
    		// No sensor type set, nothing more to show.
    		return;
    	}
    	
    	// HW Serial empty, or approved
    	DaldeVioDevice device = payload.getDevice();
    	
    	// The arguments open the device in View mode with the restore flag; selectMenuItem copies
    	// them into the new Awareness fragment.
    	if(device != null) {
    		
    		// Found sensor.
    		Bundle arguments = new Bundle();
    		arguments.putParcelable("nl.daldevio.device", new DeviceReference(device));
    		arguments.putSerializable("nl.daldevio.device.operation", DeviceEditMode.View);
    		arguments.putBoolean("nl.daldevio.fragment.restore", true);
    		
    		this.selectMenuItem(MenuListAdapter.MenuItem2.Awareness, arguments);
    		
    	} else {
			Toast.makeText(this, getString(R.string.notification_unknown_sensor) , Toast.LENGTH_LONG).show();    		
    	}
    
    }

	/**
	 *	Show a progressdialog with the specified title and message, or hide the dialog when the provided info is null
	 */
	public final void showProgress(String title, String message) {
		// Both values must be non-null to show; if either is null the dialog is hidden if showing.
		if(title != null && message != null) {
			if(progressDialog == null) {
				progressDialog = new ProgressDialog(this, R.style.Greyhound_Dialog);
				// The dialog cannot be dismissed by the user; only a later call with null values
				// hides it.
				progressDialog.setCancelable(false);
			}
			
			// A reused dialog just gets the new title and message.
			progressDialog.setTitle(title);
			progressDialog.setMessage(message);
			progressDialog.show();
		} else {
			if(progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}


    @Override
    protected void onResume() {
        super.onResume();
        stateSaved = false;

        // BIND_AUTO_CREATE starts SyncerService if it is not running yet.
        bindService(new Intent(this, SyncerService.class), syncerConnection, BIND_AUTO_CREATE);

        // May clear app state, restart initialization and select Home.
        this.startInitializationIfNeeded(false);

        this.handleNotification();



        if(this.findViewById(R.id.secondary_frame) == null && this.getSupportFragmentManager().findFragmentById(R.id.secondary_frame) != null) {
            // No secondary frame in this layout, but a fragment is still attached to it. Remove it and pass
            // its arguments and saved state to the content fragment so it can restore it.
            Fragment fragment = this.getSupportFragmentManager().findFragmentById(R.id.secondary_frame);


            Bundle currentArgs = new Bundle();

            if(fragment.getArguments() != null) {
                currentArgs.putAll(fragment.getArguments());
            }

            // The removed fragment's saved state rides along under the state key so
            // restoreFragment can rebuild it.
            currentArgs.putParcelable("nl.daldevio.fragment.state", this.getSupportFragmentManager().saveFragmentInstanceState(fragment));

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
               transaction.remove(fragment);
               // The removal is committed before the content fragment is asked to restore the
               // detail view.
               transaction.commit();

            Fragment contentFragment = this.getSupportFragmentManager().findFragmentById(R.id.content_frame);

            if(contentFragment != null && contentFragment instanceof FragmentRestorer) {
                ((FragmentRestorer)contentFragment).restoreFragment(currentArgs);
            }
        }




    }
    
   
	public final boolean startInitializationIfNeeded(boolean force) {
		
		// Starts only when not in lockdown, the activity is not finishing, state is not saved, and
		// either force is set or connection info or devices are missing.
		if(!app.isLockdown() && (force || app.getConnectionInfo() == null || app.getDevices() == null) && !isFinishing() && !stateSaved) {
			// No initialization state loaded..
			
			
			Log.i("MainActivity", "Resumed with uninitialized state. Starting initialization.");
			
			// Settings are reloaded and cached connection, device and trigger data dropped so the
			// new run starts from nothing.
			app.loadSettings();
			app.setConnectionInfo(null);
			app.setDevices(null);
			app.setTriggers(null);
			
			// A fresh CloudState replaces the old one before the run starts at CloudInitialize.
			CloudState.newInstance();
			
			this.startInitialization(InitializationState.Step.CloudInitialize);
			// Selecting Home here is why callers that get true should not select another item.
			this.selectMenuItem(MenuListAdapter.MenuItem2.Home, null);
			return true;
		}
		
		return false;
	}


	@Override
	public final void onFinished(boolean success) {

		Log.d("MainActivity", "Initialization finished!");
		// The status broadcast is sent whether or not initialization succeeded.
		Intent intent = new Intent("nl.daldevio.android.STATUS_UPDATED");
		sendBroadcast(intent);

		if(success) {
			this.handleNotification();
		} else {
			
			// Of the failures, only one that ended on DiscoveryDisabled shows an error here,
			// handing the dialog the InitialHandshake step.
			if(this.initProgress == InitializationState.Step.DiscoveryDisabled) {
				this.showInitError(this.getString(R.string.init_failed_connect_title), this.getString(R.string.init_failed_connect_msg), InitializationState.Step.InitialHandshake);
			}
		}
	}


    /**
     * Save the detail fragment state, the selected menu item and the initialization progress
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Set before anything else so initialization is not started once state has been saved.
        stateSaved = true;
        super.onSaveInstanceState(outState);

        // save content state
        Fragment secondary = this.getSupportFragmentManager().findFragmentById(R.id.secondary_frame);
        if(secondary != null) {
        	// The detail fragment's state is stored under the detail key, apart from the fragment
        	// manager's own state.
        	outState.putParcelable("nl.daldevio.detail.state", this.getSupportFragmentManager().saveFragmentInstanceState(secondary));
        }
        
        outState.putSerializable("nl.daldevio.menu.item", this.menuItem);
        outState.putSerializable("nl.daldevio.init.progress", this.initProgress);
        outState.putBoolean("nl.daldevio.main.suppressErrorMessages", this.suppressErrorMessages);
    }


    @Override
    public final boolean onMenuItemClicked(MenuItem item) {

    	// Forwards the click as a normal options-panel selection.
    	return this.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
    }
    

    void startInitialization(InitializationState.Step state) {

        Log.d("MainActivity", "Starting initialization (state=" + state + ")");
    	
    	// The old run is detached before cancelling so only the new task reports to this activity.
    	if (initTask != null) {
    		
            initTask.setProgressListener(null);
            initTask.clearCallbacks();
            initTask.cancel(true);
    	}
    	
        initTask = new InitializationTask(this, this);
        
        Fragment content = this.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        
        // When the content fragment implements ProgressListener, progress is reported to it.
        if(content instanceof InitializationTask.ProgressListener) {
        	initTask.setProgressListener((InitializationTask.ProgressListener)content);
        }
        
        // The task runs from the given step, e.g. CloudInitialize after a full reset.
        initTask.execute(state);
    }

    
	@Override
	public final String onTokenError(final InitializationState.Step initStep, final String message, final boolean wrongPassword) {

		Log.d("MainActivity", "Password required (state=" + initStep + "). Running password request dialog on UI thread..");
        // When suppressed, no dialog is shown; both paths return null.
        if(suppressErrorMessages == true) {
            Log.d("MainActivity", "Supressing errorMessage caused by PasswordRequired");
            return null;
        }
		// The dialog is posted to the UI thread with the step, message and wrong-password flag.
		this.runOnUiThread(new StateChangeRunnable(this, initStep, message, wrongPassword));
		return null;
	}


	@Override
	public final boolean onFirmwareUpdateAvailable(boolean mandatory) {
		
		Log.d("MainActivity", "Update available (required=" + mandatory + "). Running firmware update dialog on UI thread.");
        // Both paths return false, suppressed or not.
        if(suppressErrorMessages == true) {
            Log.d("MainActivity", "Supressing errorMessage caused by FirmwareUpdateAvailable");
            return false;
        }

		this.runOnUiThread(new FirmwareDialogRunnable(this, mandatory));
		return false;
	}
	
	
	@Override
	public final boolean onUnsupportedVersion() {

		Log.d("MainActivity", "Callback: Required update not available");
        if(suppressErrorMessages == true) {
            Log.d("MainActivity", "Supressing errorMessage caused by FirmwareRequiredNotAvailable");

            return false;
        }
		
		String title = this.getString(R.string.dialog_fwrqna_title);
		String text = this.getString(R.string.dialog_fwrqna_text);
		// The info dialog is handed the Handshaking step.
		InitializationState.Step initStep = InitializationState.Step.Handshaking;
		
		this.runOnUiThread(new InfoDialogRunnable(this, title, text, initStep));
		return false;
	}


	@Override
	public final void onApplicationUpdateRequired() {
		
		Log.d("MainActivity", "Callback: Application update required");
		// Not subject to suppressErrorMessages, so this dialog also appears while the Shop is
		// open.
		this.runOnUiThread(new UpdateDialogRunnable(this));
	}


	@Override
	public final void onDiscoveryFailed() {
		
		Log.d("MainActivity", "Callback: Discovery failed.");
        if(suppressErrorMessages == true) {
            Log.d("MainActivity", "Supressing errorMessage caused by failed discovery");
            return;
        }
		// The error dialog is handed the CloudInitialize step.
		this.showInitError(this.getString(R.string.init_failed_connect_title), this.getString(R.string.init_failed_connect_msg), InitializationState.Step.CloudInitialize);
	}


	@Override
	public final void onDeviceOffline(String deviceName) {
        if(suppressErrorMessages == true) {
            Log.d("MainActivity", "Supressing errorMessage caused by CloudDaldeVioUnavailable");
            return;
        }
		// The device name is formatted into the unavailable message.
		this.showInitError(this.getString(R.string.init_cloudhw_unavailable_title), this.getString(R.string.init_cloudhw_unavailable_msg, deviceName), InitializationState.Step.CloudInitialize);
	}



	@Override
	public final void onDeviceNotFound(String deviceName) {

		// Not subject to suppressErrorMessages, unlike the offline case above.
		this.showInitError(this.getString(R.string.init_cloudhw_access_denied_title), this.getString(R.string.init_cloudhw_access_denied_msg, deviceName), InitializationState.Step.CloudInitialize);
	}


	@Override
	public final void onError(InitializationState.Step progress, Exception exception) {
		
		// Logged before the suppression check, so suppressed errors still reach the log.
		Log.e("MainActivity", "Callback: Exception (progress=" + progress + ", exception=" + exception.getMessage() + ")");

        // Generic text, replaced below when the response carried an error code.
        String msg = this.getString(R.string.init_communication_error_msg2);

        if(suppressErrorMessages == true) {
            Log.d("MainActivity", "Supressing errorMessage caused by exception " + exception.getMessage());
            return;
        }

		// Map the exception
		if(exception instanceof ErrorInResponseException) {
			ErrorInResponseException errorInResponseException = (ErrorInResponseException)exception;
			// The message includes the response's error code as text.
			msg = this.getString(R.string.init_communication_error_msg, errorInResponseException.getErrorCode().toString());
		} 
		
		this.showInitError(this.getString(R.string.init_communication_error_title), msg, InitializationState.Step.CloudInitialize);
	}
	
	
	private void showInitError(String title, String message, InitializationState.Step advancedState) {
		
		// Posted to the UI thread with the given step.
		this.runOnUiThread(new MessageDialogRunnable(this, title, message, advancedState));
	}


	@Override
	public final void selectMenuItem(MenuListAdapter.MenuItem2 item, Bundle args) {
        
        Log.d("MainActivity", "Menu item selected: " + item + " (previous: " + this.menuItem + ")");

		// Broadcasts the selection before any state changes.
		Intent intent = new Intent("nl.daldevio.android.SYNC_MENU");
        intent.putExtra("item", item);
        this.sendBroadcast(intent);

		MenuListAdapter.MenuItem2 previous = this.menuItem;
		this.menuItem = item;

		// The branches are exclusive: going from Shop straight to Settings takes the Settings
		// branch, so suppressErrorMessages stays true.
		if(item == MenuListAdapter.MenuItem2.Shop) {
			suppressErrorMessages = true;
			app.setShopActive(true);
		} else if(item == MenuListAdapter.MenuItem2.Settings) {
            // Settings puts the app in lockdown and drops the connection info; the running task is
            // detached and cancelled.
            app.setLockdown(true);
            app.setConnectionInfo(null);
            
            if (initTask != null) {
        		Log.d("MainActivity", "Disabling initialization.");
                initTask.setProgressListener(null);
                initTask.clearCallbacks();
                initTask.cancel(true);
        	}
            
		} else if(app.isLockdown() && item != MenuListAdapter.MenuItem2.Info) {
			app.setLockdown(false);
			
			// E.g. picking Scenes during lockdown clears lockdown, restarts initialization and
			// shows Home; the inner Home selection skips this branch because lockdown is already
			// off.
			if(this.startInitializationIfNeeded(true) == true) {
				// Initialization restarted and already selected the home item.
				return;
			}
		} else if(previous == MenuListAdapter.MenuItem2.Shop){
			// Leaving the Shop restores error dialogs and clears the shop flag.
			suppressErrorMessages = false;
			app.setShopActive(false);
		}

        // Close the previous detailfrag if present.
        try {
            // Any detail fragment is removed; an IllegalStateException from the transaction is
            // caught so the selection continues.
            Fragment current = this.getSupportFragmentManager().findFragmentById(R.id.secondary_frame);
            if(current != null) {

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.remove(current);
                transaction.commit();
            }
        }catch(IllegalStateException ex) {

        }

        try{
            // Closing the drawer is wrapped so a failure here does not stop the fragment switch.
            drawerLayout.closeDrawer(Gravity.LEFT);
        }catch (Exception ex){
            ex.printStackTrace();
        }

		try {
			Fragment fragment;
			// Each menu entry maps to a new fragment instance; any entry not listed gets a
			// DummyFragment named after the item.
			switch(item) {
			case Account: 
				fragment = new AccountFragment();
				break;
			case Awareness: 
				fragment = new SensorListFragment();
				break;
			case Cameras: 
				fragment = new CameraListFragment();
				break;
			case Energy: 
				fragment = new EnergyLinkFragment();
				break;
			case EnergyMeters:
				fragment = new EnergyListFragment();
				break;
			case EnergyLink:
				fragment = new EnergyLinkFragment();
				break;
			case HeatLink:
				fragment = new HeatLinkDetailsFragment();
				break;
			case Favorites: 
				fragment = new DefaultFavoriteListFragment();
				break;
			case Home: 
				fragment = new DashboardFragment();
				break;
			case Initialize: 
				fragment = new TitledListFragment();
				break;
			case Info: 
				fragment = new PlaceholderFragment();
				break;
			case Schedule: 
				fragment = new ScheduleFragment();
				break;
			case Scenes: 
				fragment = new SceneListFragment();
				break;
			case Settings: 
				fragment = new SettingsFragment();
				break;
			case SharedWeather: 
				fragment = new SharedWeatherFragment();
				break;
			case SharedWeatherSettings: 
				fragment = new SharedWeatherPreferencesFragment();
				break;
			case UpdateFeed: 
				fragment = new UpdateFeedFragment();
				break;
			case Weather: 
				fragment = new AwarenessFragment();
				break;
			case EditSensor:
				fragment = new DeviceEditListFragment();
				break;
			case AddSensor:
				fragment = new DeviceCategoryListFragment();
				break;
			case Shop:
				fragment = new ShopFragment();
				break;
			default:
				fragment = DummyFragment.newInstance(item.toString());
				break;
			}
			
			// Caller arguments are copied, then the active item is added under its own key,
			// overwriting any same key in args.
			Bundle newArguments = new Bundle();
			if(args != null) {
				newArguments.putAll(args);
			}
			newArguments.putSerializable("nl.daldevio.menu.active", item);
			
			fragment.setArguments(newArguments);
			Log.d("MainActivity", "Providing arguments: " + newArguments);
			
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			// The new fragment replaces the content frame; if the transaction throws
			// IllegalStateException the content is not switched, but the action bar and title
			// below are still updated.
			transaction.replace(R.id.content_frame, fragment);

            if(this.findViewById(R.id.secondary_frame) != null) {
                this.findViewById(R.id.secondary_frame).setVisibility(View.VISIBLE);

                this.findViewById(R.id.secondary_frame).setVisibility(View.VISIBLE);
            }

			transaction.commit();

		}catch(IllegalStateException ex) {

		}

        // Home and title are shown and the up indicator uses the menu icon.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu);

        // The title comes from the item's text resource.
        setTitle(getResources().getString(item.getTextRes()));

        try {
            // The framework action bar is also set, with any exception caught.
            getActionBar().setTitle(getResources().getString(item.getTextRes()));
        }catch (Exception exception){
        }
	}


    void showPasswordDialog(InitializationState.Step initStep, String message, boolean wrongPassword) {
        // The password dialog is posted to the UI thread with the step, message and wrong-password
        // flag.
        this.runOnUiThread(new PasswordDialogRunnable(this, wrongPassword, message, initStep));
    }

}
