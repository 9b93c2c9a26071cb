/*
 * Runs as a foreground service that turns geofence transitions into server updates. While it
 * lives, StartTaskReceiver takes broadcasts carrying the entered flag and a link identifier, and
 * starts one PrecisionTask per link on the thread pool. A finished task may show a result
 * notification, then clears the link's override flag, stores the link back in GeofenceStorage and
 * saves settings. The static TaskMap tracks tasks by link, and a new task cancels the old one for
 * the same link. Once every tracked task has completed, StopForegroundRunnable is posted to run
 * five seconds later.
 */
package nl.daldevio.android.geo.system;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import androidx.annotation.Nullable;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import nl.daldevio.android.R;
import nl.daldevio.android.alert4home.Preset;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.geo.data.GeofenceStorage;
import nl.daldevio.android.notification.core.display.sound.SoundType;
import nl.daldevio.library.geo.HWGeofenceEvent;
import nl.daldevio.library.geo.HWGeofenceEventResult;
import nl.daldevio.library.io.response.geo.GeoEventResponse;

public class GeofencePrecisionService extends Service {

    /**
     * Serves both as the broadcast action and as the extra key for the entered flag.
     */
    static public String EXTRA_ENTERED = "entered";
    static public String EXTRA_LINK_IDENTIFIER = "linkIdentifier";

    private StartTaskReceiver startTaskReceiver = new StartTaskReceiver();

    static final String LOG_TAG = GeofencePrecisionService.class.getSimpleName();

	/**
	 * Static, so tasks outlive one service instance. Entries are replaced per link but never
	 * removed in this class, so finished tasks keep counting as completed.
	 */
	private static TaskMap tasks = new TaskMap();

	/**
	 * Map of running tasks per link; putting a task cancels the one it replaces.
	 */
	static final class TaskMap extends HashMap {

		private PrecisionTask getTask(Object key) {
			return (PrecisionTask)super.get(key);
		}

		/**
		 * Cancels, with interruption, any task already stored for the key before replacing it; put
		 * routes here too.
		 */
		public PrecisionTask putTask(String key, PrecisionTask value) {
			if(getTask(key) != null)
				Objects.requireNonNull(getTask(key)).cancel(true);

			return (PrecisionTask)super.put(key, value);
		}

		@Override
		public void putAll(Map m) {
			super.putAll(m);
		}

		@Override
		public Object get(Object key) {
			return getTask(key);
		}

		@Override
		public Object put(Object key, Object value) {
			return putTask((String)key, (PrecisionTask)value);
		}
	}

	@Override
    public void onCreate() {
        super.onCreate();
        // API 33 and later take an export flag; RECEIVER_NOT_EXPORTED keeps other apps from
        // delivering to this receiver.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ) {
            registerReceiver( startTaskReceiver, new IntentFilter( EXTRA_ENTERED ), Context.RECEIVER_NOT_EXPORTED );
        } else {
            registerReceiver( startTaskReceiver, new IntentFilter( EXTRA_ENTERED ) );
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver( startTaskReceiver );
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand( intent, flags, startId );

        // Random id from 0 to 64999; each start command posts a new foreground notification under
        // it.
        int id = new Random().nextInt( 65000 );
        Notification notification = GeoUtils.buildNotification( this,
		        getString( R.string.geo_location_update_dialog_message ),
		        getString(R.string.geo_location_update_dialog_message ),
                null
        );

        startForeground( id, notification );
        // START_STICKY asks the system to recreate the service if it is killed.
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind( Intent intent ) {
        return null;
    }

    final class PrecisionTask extends GeofenceEventTask {
		final GeofencePrecisionService service = GeofencePrecisionService.this;

		/**
		 * Registering in the constructor means the earlier task for this serial is cancelled
		 * before this one executes.
		 */
		public PrecisionTask(String serial, HWGeofenceEvent event) {
			super( serial, event );

			tasks.putTask(serial, this);
		}

	    /**
	     * Set only by handleResponse. A cancelled task never sets it, but by then a newer task has
	     * replaced it in the map.
	     */
	    private boolean completed;

	    @Override
	    protected void handleResponse(final GeoEventResponse result) {
		    super.handleResponse( result );

		    Log.d( LOG_TAG, "result = " + result);

		    // No notification when the result is null or yields an empty message. link is the
		    // stored GeofenceData for this serial, as putGeofenceData below shows.
		    if(result == null || getResultMessage( event, result, link.isOverrideShouldSendCheck() ).isEmpty()) {
			    Log.d( LOG_TAG, "result is null" );
		    }
		    else {
				Log.d( LOG_TAG, "showing result notification" );
			    int id = new Random().nextInt( 65000 );
			    GeoUtils.showNotificationWithPriority( DaldeVioApplication.getInstance(), SoundType.NoSound,
					    getString( R.string.geo_prefs_title ) + " " + serial,
					    getResultMessage( event, result, link.isOverrideShouldSendCheck() ), id, serial );
		    }

		    // Runs even with a null result, so a forced notification applies only to the first
		    // response handled after the flag was set.
		    link.clearOverride();
		    GeofenceStorage.getInstance().putGeofenceData( serial, link );
		    DaldeVioApplication.getInstance().getSettings().saveSettings();

		    completed = true;

		    boolean alldone = true;

		    for (Object value : tasks.values()) {
			    PrecisionTask task = (PrecisionTask) value;

			    if (!task.completed)
			    {
					alldone = false;
					break;
			    }
		    }

		    Log.d( LOG_TAG, "alldone = " + alldone );

		    if(alldone)
		    {
			    StopForegroundRunnable r = new StopForegroundRunnable( this );

			    // Created on the thread running onPostExecute, which is the main thread, and runs
			    // five seconds later.
			    new Handler().postDelayed( r, 5000 );
		    }
	    }

	    @Override
	    protected void onPostExecute(Object obj) {
		    handleResponse((GeoEventResponse)obj);
	    }

	    @Override
	    protected void onCancelled(Object obj) {
		    // Reached when putTask cancels a superseded task; the log names its link and state.
		    super.onCancelled((GeoEventResponse)obj);
			DaldeVioApplication.getInstance().getSettings().addGeoLogEntry(
				    new StringBuilder().append("GeofencePrecisionService - cancelled old task for link ").append(getSerial2()).append(" for state ").append
						    (getEvent() == HWGeofenceEvent.ENTER ? "ENTERED" : "EXIT").toString());
	    }
    }

    /**
     * Returns the notification text, or an empty string for none. UPDATED or ADDED gives a message
     * for the action, and with forceNotification so does any other result except FAILED. FAILED
     * always gives the failure text. For EXIT, an unchanged preset formats the preset name and
     * home devices; a changed one gives only the new preset's name. getNewPreset must be a valid
     * index into Preset.getPresetNames(). Any other result without force returns empty.
     */
    private String getResultMessage(HWGeofenceEvent action, GeoEventResponse result, boolean forceNotification) {
        if (result.getResult() == HWGeofenceEventResult.UPDATED || result.getResult() == HWGeofenceEventResult.ADDED ||
		        (forceNotification && result.getResult() != HWGeofenceEventResult.FAILED)) {
            switch (action) {
                case ENTER:
	                return getString(R.string.geo_notif_event_enter);
                case EXIT:
                    if (result.getNewPreset() == result.getOldPreset() ) {
	                    return getString( R.string.geo_notif_event_exit,
			                    "" + Preset.getPresetNames()[result.getNewPreset()],
			                    "" + result.getHomeDevices() );
                    } else {
                        if(result.getNewPreset() != result.getOldPreset()) {
	                        return getString(R.string.geo_notif_event_exit_last,
			                        "" + Preset.getPresetNames()[ result.getNewPreset() ] );
                        }
                    }
                    break;
                default:
	                return "unknown event = " + action;
            }
        }
        else if(result.getResult() == HWGeofenceEventResult.FAILED) {
	        return getString(R.string.geo_notif_failed_to_update);
        }
        return "";
    }

    private final class StartTaskReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {

            // A missing extra reads as false, so the task is started for EXIT.
            boolean entered = intent.getBooleanExtra( EXTRA_ENTERED, false );
            String identifier = intent.getStringExtra( EXTRA_LINK_IDENTIFIER );
            if( identifier != null ) {
                DaldeVioApplication.getInstance().getSettings().addGeoLogEntry(
	                    new StringBuilder().append("GeofencePrecisionService - Starting task for link ").append(identifier).append(" for state ").append( entered ? "ENTERED"
			                    : "EXIT").toString());
                // The thread pool executor lets tasks for different links run side by side instead
                // of one after another.
                new PrecisionTask( identifier, entered ? HWGeofenceEvent.ENTER : HWGeofenceEvent.EXIT ).executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR );
            }
            else
            {
	            DaldeVioApplication.getInstance().getSettings()
			            .addGeoLogEntry( "GeofencePrecisionService" + " - Identifier null, couldn't start task" );

            }
        }
    }
}
