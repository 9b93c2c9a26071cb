/*
 * Holds process-wide state for the app: the settings object, the current connection and handshake,
 * cached device, notification, receiver and trigger lists, and status flags shared between
 * screens. onCreate stores the static instance, loads settings and starts crash reporting. On
 * Android 8 and later it also registers notification channel groups and channels. It then prepares
 * a cache directory, creates the location tracker and broadcasts a start-complete intent. Several
 * setters copy their value into Crashlytics keys so crash reports carry the current state.
 * getInstance returns null until onCreate has run.
 */
package nl.daldevio.android.application;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import androidx.preference.PreferenceManager;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import nl.daldevio.android.R;
import nl.daldevio.android.alert4home.Preset;
import nl.daldevio.android.geo.system.GeofenceAppStartReceiver;
import nl.daldevio.android.geo.system.LocationTracker;
import nl.daldevio.android.notification.configure.NotificationPreferences;
import nl.daldevio.android.notification.gcm.RegistrationIntentService;
import nl.daldevio.android.notification.core.display.channel.ChannelRegistry;
import nl.daldevio.android.notification.core.display.channel.ChannelType;
import nl.daldevio.android.notification.core.display.style.StyleRegistry;
import nl.daldevio.android.notification.core.display.style.StyleSpec;
import nl.daldevio.android.notification.core.display.sound.SoundType;
import nl.daldevio.android.util.ScreenUtils;
import nl.daldevio.android.weather.station.WeatherStation;
import nl.daldevio.library.alert4home.Trigger;
import nl.daldevio.library.device.SwitchTimer;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.io.CloudConnectionInfo;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.HandshakeInformation;
import nl.daldevio.library.io.exceptions.IOException;
import nl.daldevio.library.io.request.timer.SunTime;
import nl.daldevio.library.notification.Notification;
import nl.daldevio.library.notification.NotificationReceiver;

import org.apache.http.impl.client.BasicCookieStore;

public class DaldeVioApplication extends Application {

	private HandshakeInformation handshakeInformation;
	private List<DaldeVioDevice> devices;
	private List<Notification> notifications;
	private ConnectionInfo connectionInfo;
	private List<NotificationReceiver> receivers;
	private List<Trigger> triggers;
	/**
	 * Replaced by a new object each time loadSettings runs.
	 */
	private AppSettings settings;

	private WeatherStation weatherStation;

	// ALERT 4 HOME
	private Preset preset;
	private boolean stateFlag = false, statusFlag = false;
	private boolean started = false;
	private long timestamp = 0;
	private boolean modeFlag = false;
	private boolean optionFlag = false;
	private boolean lockdown = false;
	private int lastPreset = Integer.MIN_VALUE;
	private boolean activeFlag = false;

	/**
	 * Created with the application and handed out by getExtras as the same Bundle, so values put
	 * in by one caller are seen by all others.
	 */
	private Bundle extras = new Bundle();
	private BasicCookieStore cookieStore;
	private String sessionText = "";

	private String updateToken;
	private IOException connectionException;
	private boolean checkFlag = false;

	private List<SwitchTimer> switchTimers;

	private ArrayList<SunTime> sunTimes;
	private String geoString;
	/**
	 * Created in onCreate; null before that.
	 */
	private nl.daldevio.android.geo.system.LocationTracker geofenceHelper;
	private Integer presetSetting;
	private Integer presetOption;

	private boolean busy = false;
	private boolean loadingDevices = false;
	private boolean updatesPaused = false;
	private String time;

	/**
	 * Set in onCreate; static accessors see null before that.
	 */
	private static DaldeVioApplication instance;
	private uk.co.senab.bitmapcache.a_2 bitmapCache;
	private String registrationId;

	public DaldeVioApplication() {
		// Android instantiates the application through this no-argument constructor; the real
		// setup waits for onCreate.
		this.connectionException = null;
		this.cookieStore = null;
		this.handshakeInformation = null;
		this.connectionInfo = null;
		this.devices = null;
		this.registrationId = null;
		this.receivers = null;
	}

	public static DaldeVioApplication getInstance() {
		return instance;
	}

	/**
	 * Get a reference to the local settings object.
	 */
	public final AppSettings getSettings() {
		return this.settings;
	}

	/**
	 * Get a notificationConfigurator instance, or null when no handshake
	 * information is known.
	 */
	public final NotificationPreferences getNotificationConfigurator() {
		// A new NotificationPreferences is built on every call, and callers get null until a
		// handshake has been stored through setHandshakeInformation.
		if (handshakeInformation == null) {
			return null;
		}
		return new NotificationPreferences(this, handshakeInformation);
	}

	public final Bundle getExtras() {
		return this.extras;
	}

	public final void saveConnectionSettings() {
		// Copies the current connection into AppSettings and saves everything; saveSettings skips
		// a CloudConnectionInfo, so the stored local host, port and password survive a switch to
		// cloud.
		this.settings.setConnectionInfo(this.connectionInfo);
		this.settings.saveSettings();
	}

	public final void loadSettings() {
		// Builds a fresh AppSettings from the default preferences, so code still holding the old
		// object does not see later changes; the connection taken from it is non-null after
		// loading.
		this.settings = new AppSettings(
				PreferenceManager.getDefaultSharedPreferences(this));
		this.connectionInfo = this.settings.getConnectionInfo();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate() {
		super.onCreate();
		// instance is set first, so code run by the following steps can already reach the
		// application through getInstance.
		instance = this;

		// Settings must be loaded before the LED delegating methods and saveConnectionSettings are
		// used, as they dereference settings.
		loadSettings();

		Log.d("HWApp", "BuildConfig.DEBUG = false");
		// Crash reporting starts with its core explicitly enabled, right after settings load and
		// before the remaining setup steps.
		Fabric.with(this, new Crashlytics.Builder()
			.core(new CrashlyticsCore.Builder().disabled(false).build())
			.build());

		// create the category/channel groups for Android 8+
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			NotificationManager nm = (NotificationManager) getSystemService(
				Context.NOTIFICATION_SERVICE);

			// One group per ChannelType, identified by the channel id of its registry provider;
			// every group gets the same localized display name.
			for (ChannelType type : ChannelType.values()) {
				String groupId = ChannelRegistry.getProvider(type).getChannel().getId();
				String groupName = getString(R.string.notification_category_general);
				Log.d("HWApp",
						"adding channel group to manager " + groupId);
				NotificationChannelGroup group = new NotificationChannelGroup(groupId, groupName);
				nm.createNotificationChannelGroup(group);
			}

			Log.d("HWApp", "------");

			// The group loop runs first, so the groups exist when these channels name them by
			// group id; one channel is created per SoundType, with name, description, importance
			// and group taken from its StyleSpec.
			for (SoundType type : SoundType.values()) {
				StyleSpec style = StyleRegistry.getStyle(type);

				Log.d("HWApp",
						"getting channel helper for type " + type);
				final String channelId = style.getChannelId();
				final String channelName = style.getTitle(this);
				final String channelDescription = style.getDefaultTitle(this);
				final int channelImportance = style.getImportance();
				final String channelGroupId = style.getChannelType().getId();

				NotificationChannel channel = new NotificationChannel(channelId,
						channelName, channelImportance);

				channel.setDescription(channelDescription);
				channel.setGroup(channelGroupId);
				channel.setBypassDnd(false);

				// Sound is optional, so let's configure the sound and associated audio attributes,
				// only if this notification helper has them defined.
				if (style.hasSound()) {
					channel.setSound(style.getSoundUri(this), style.getAudioAttributes());
				}

				Log.d("HWApp", "adding channel to manager" + channel);
				// A failure for one channel is logged and the loop carries on with the next type.
				try {
					nm.createNotificationChannel(channel);
				} catch (Exception e) {
					Log.e("HWApp", "error adding channel" + channel, e);
				}
			}
		}

		File cacheDir;
		// "mounted" is the state string for writable external storage; otherwise the folder goes
		// under the app's private files directory, and mkdirs creates any missing parent folders.
		if ("mounted".equals(Environment.getExternalStorageState())) {
			cacheDir = new File(Environment.getExternalStorageDirectory()
					+ "/Android-BitmapCache");
		} else {
			cacheDir = new File(getFilesDir() + "/Android-BitmapCache");
		}
		cacheDir.mkdirs();

		uk.co.senab.bitmapcache.a_2.a_3 builder = new uk.co.senab.bitmapcache.a_2.a_3(
				this);
		builder.c().d();
		builder.b().a(cacheDir);
		builder.a(uk.co.senab.bitmapcache.a_2.c.a);
		bitmapCache = builder.a();

		geofenceHelper = new nl.daldevio.android.geo.system.LocationTracker(
				this);

		// Passes UserAgentInfo's extra agent string to CloudConnectionInfo as a static value for
		// the whole process.
		CloudConnectionInfo.setExtraAgentString(UserAgentInfo.getExtraAgentString());

		// An explicit intent aimed only at GeofenceAppStartReceiver with a custom action, sent as
		// the last startup step, after the location tracker exists.
		Intent complete = new Intent(this, GeofenceAppStartReceiver.class);
		complete.setAction("daldevio.start.complete");
		sendBroadcast(complete);
	}

	public final void updateRegistration() {
		// Starts the registration service with the updateReceiver flag only while an update token
		// is held; with a null token nothing happens.
		if (this.updateToken != null) {
			Intent intent = new Intent(this, RegistrationIntentService.class);
			intent.putExtra("updateReceiver", true);
			startService(intent);
		}
	}

	public final List<DaldeVioDevice> getDevices() {
		return this.devices;
	}

	/**
	 * Store the list of devices.
	 * 
	 * @param list
	 */
	public final void setDevices(List<DaldeVioDevice> list) {
		this.devices = list;
	}

	public final void setSwitchTimers(List<SwitchTimer> list) {
		this.switchTimers = list;
	}

	public final void setNotifications(List<Notification> list) {
		this.notifications = list;
	}

	/**
	 * Enables or disables the lockdown mode and broadcasts the change.
	 * 
	 * @param lock
	 */
	public final void setLockdown(boolean lock) {
		// Set the status
		this.lockdown = lock;

		// Both branches send the same action with no extras, so receivers learn the new state from
		// isLockdown; lockdown is assigned before the broadcast, so that call already sees the new
		// value.
		if (lock) {
			Log.i("HWApp", "LOCKDOWN: Lockdown activated.");

			// Generate a lockdown intent
			Intent intent = new Intent("nl.daldevio.android.LOCKDOWN_CHANGE");
			sendBroadcast(intent);
		} else {
			Log.i("HWApp", "LOCKDOWN: Lockdown deactivated.");

			// Generate a lockdown intent
			Intent intent = new Intent("nl.daldevio.android.LOCKDOWN_CHANGE");
			sendBroadcast(intent);
		}
	}

	/**
	 * Is lockdown mode enabled?
	 */
	public final boolean isLockdown() {
		return this.lockdown;
	}

	/**
	 * Get the current connection information.
	 */
	public final ConnectionInfo getConnectionInfo() {
		return this.connectionInfo;
	}

	/**
	 * @param connectionInfo
	 */
	public final void setConnectionInfo(ConnectionInfo connectionInfo) {
		this.connectionInfo = connectionInfo;
		// Appending "" turns a null connection into the text "null" instead of throwing.
		Crashlytics.setString(ScreenUtils.KEY_CONNECTION_INFO, this.connectionInfo + "");
	}

	public final HandshakeInformation getHandshakeInformation() {
		return this.handshakeInformation;
	}

	public final void setHandshakeInformation(
			HandshakeInformation handshakeInformation) {
		this.handshakeInformation = handshakeInformation;
		// Only a non-null handshake stores its version under lastDaldeVioVersion, with a blocking
		// commit; clearing the handshake keeps the last stored version.
		if (handshakeInformation != null) // remember the last known DaldeVio version
		{
			SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(this).edit();
			e.putString("lastDaldeVioVersion", handshakeInformation.getVersion());
			e.commit();
		}
		Crashlytics.setString(ScreenUtils.KEY_HANDSHAKE, this.handshakeInformation + "");
	}

	public final boolean isStateFlag() {
		return stateFlag;
	}

	public final void setStateFlag(boolean stateFlag) {
		this.stateFlag = stateFlag;
		// Each flag setter mirrors the new value into a Crashlytics key, so a crash report shows
		// the flag as it was at the time.
		Crashlytics.setBool(ScreenUtils.KEY_STATE_FLAG, this.stateFlag);
	}

	public final boolean isStatusFlag() {
		return statusFlag;
	}

	public final void setStatusFlag(boolean statusFlag) {
		this.statusFlag = statusFlag;
		Crashlytics.setBool(ScreenUtils.KEY_STATUS_FLAG, this.statusFlag);
	}

	public final long getTimestamp() {
		return timestamp;
	}

	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public final boolean isModeFlag() {
		return modeFlag;
	}

	public final void setModeFlag(boolean modeFlag) {
		this.modeFlag = modeFlag;
		Crashlytics.setBool(ScreenUtils.KEY_MODE_FLAG, this.modeFlag);
	}

	public final void setWeatherStation(WeatherStation station) {
		this.weatherStation = station;
	}

	public final WeatherStation getWeatherStation() {
		return weatherStation;
	}

	public final int getLastPreset() {
		return this.lastPreset;
	}

	/**
	 * Returns the cached list of notification receivers.
	 * 
	 * @return List<NotificationReceiver>
	 */
	public final List<NotificationReceiver> getReceivers() {
		return this.receivers;
	}

	/**
	 * Set the list of cached receivers.
	 * 
	 * @param receivers
	 */
	public final void setReceivers(List<NotificationReceiver> receivers) {
		this.receivers = receivers;
	}

	/**
	 * Clear the stored cookies.
	 */
	public final void clearCookieStore() {
		// Only drops the reference to the store; a null store stays null.
		if (this.cookieStore != null) {
			this.cookieStore = null;
		}
	}

	public final Preset getPreset() {
		return preset;
	}

	/*
	 * Set the new preset
	 */
	public final void setPreset(Integer val) {
		// The raw value and the converted preset are both logged, and the preset is recorded in
		// Crashlytics as text, "null" when it is null.
		preset = Preset.fromValue(val);
		Log.d("HWApp", "setting preset: " + val + " this.preset: " + preset);
		Crashlytics.setString(ScreenUtils.KEY_PRESET, this.preset + "");
	}

	public final List<Trigger> getTriggers() {
		return triggers;
	}

	public final void setTriggers(List<Trigger> triggers) {
		this.triggers = triggers;
	}

	public final boolean isStarted() {
		return started;
	}

	public final void markStarted() {
		// A one-way switch: nothing here sets started back to false.
		this.started = true;
		Crashlytics.setBool(ScreenUtils.KEY_STARTED, true);
	}

	public final ArrayList<SunTime> getSunTimes() {
		return sunTimes;
	}

	public final void setSunTimes(ArrayList<SunTime> sunTimes) {
		this.sunTimes = sunTimes;
	}

	public final String getGeoString() {
		return geoString;
	}

	public final void setGeoString(String geoString) {
		this.geoString = geoString;
	}

	public final LocationTracker getGeofenceHelper() {
		return geofenceHelper;
	}

	public final Integer getPresetSetting() {
		return presetSetting;
	}

	public final void setPresetSetting(Integer presetSetting) {
		this.presetSetting = presetSetting;
	}

	public final Integer getPresetOption() {
		return presetOption;
	}

	public final void setPresetOption(Integer presetOption) {
		this.presetOption = presetOption;
	}

	public final void addSmartLedColorTemp(int color) {
		// These LED methods delegate to the current AppSettings, so they need loadSettings to have
		// run, and changes stay in memory until AppSettings.saveSettings runs.
		settings.addSmartLedColorTemp(color);
	}

	public final LinkedList<Integer> getSmartLedColorTemps() {
		// Returns the live list held by AppSettings, not a copy.
		return settings.getSmartLedColorTemps();
	}

	public final void addColorLedColor(int color) {
		settings.addColorLedColor(color);
	}

	public final LinkedList<Integer> getColorLedColors() {
		return settings.getColorLedColors();
	}

	/**
	 * Marks the shop as the active section.
	 */
	public final void setShopActive(boolean active) {
		this.activeFlag = active;
	}

	/**
	 * Is a request to the DaldeVio running?
	 */
	public final boolean isBusy() {
		return busy;
	}

	public final void setBusy(boolean busy) {
		this.busy = busy;
	}

	/**
	 * Is the device list being loaded?
	 */
	public final boolean isLoadingDevices() {
		return loadingDevices;
	}

	public final void setLoadingDevices(boolean loadingDevices) {
		this.loadingDevices = loadingDevices;
	}

	/**
	 * Are the status updates paused (while the user adjusts a device)?
	 */
	public final boolean isUpdatesPaused() {
		return updatesPaused;
	}

	public final void setUpdatesPaused(boolean updatesPaused) {
		this.updatesPaused = updatesPaused;
	}

	/**
	 * Store the time of the DaldeVio, as it reported it with the device list.
	 */
	public final void setTime(String time) {
		this.time = time;
	}

	public static LocationTracker getGeofenceHelperStatic() {
		// Reads the static instance directly, so a call before onCreate throws
		// NullPointerException instead of returning null.
		return instance.geofenceHelper;
	}
}
