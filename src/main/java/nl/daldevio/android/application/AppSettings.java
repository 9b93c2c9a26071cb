/*
 * Keeps the app's settings in memory, backed by the SharedPreferences store passed to the
 * constructor. The constructor sets defaults and then calls loadSettings, which overwrites most
 * fields from stored keys and builds a ConnectionInfo from the stored host, port and password.
 * Most setters only change memory, and saveSettings writes the values back. setLastLocalIp,
 * setStartConfigMode and the geo log methods write at once. The add methods cap each LED list at
 * eight entries and the geo log at a hundred; the LED lists are stored as '#'-joined strings and
 * the log as a string set.
 */
package nl.daldevio.android.application;

import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.concurrent.ConcurrentSkipListSet;

import nl.daldevio.android.geo.data.GeofenceStorage;
import nl.daldevio.library.io.CloudConnectionInfo;
import nl.daldevio.library.io.ConnectionInfo;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public final class AppSettings {

	private boolean daldevioOnline, startConfigMode, repeat3GCameraMessage, saveBandwidth, geoEnabled, discoveryEnabled;
	private String appVersion, deviceName, cloudPassword, cloudUsername, lastLocalIp, geoIdentifier;
	private String connectionSerial;
	private ConnectionInfo connectionInfo;
	/**
	 * Stored as '#'-joined integers under colorLedColors; addColorLedColor puts new values at the
	 * front.
	 */
	private LinkedList<Integer> colorLedColors;
	private Boolean vibrateOnAction, soundOnNotification, vibrateOnNotification, connectionDiscovery;
	private SharedPreferences preferences;
	private LinkedList<Integer> smartLedColorTemps;
	private GeofenceStorage geoMap;
	/**
	 * A sorted set of timestamped strings, so first() is the entry with the smallest
	 * month-day-time prefix; identical entries with the same millisecond timestamp collapse into
	 * one.
	 */
	private ConcurrentSkipListSet<String> geoLog;
	/**
	 * -1 until a stored refresh time is loaded or setLastGeoRefresh is called.
	 */
	private long lastGeoRefresh;
	private boolean gcmTokenRegistered;

	public AppSettings(SharedPreferences preferences) {
		// Most of these defaults are replaced by loadSettings at the end of the constructor;
		// fields it does not read, such as geoEnabled and geoMap, keep the values set here.
		this.connectionInfo = null;
		this.vibrateOnAction = true;
		this.connectionDiscovery = true;
		this.vibrateOnNotification = false;
		this.soundOnNotification = true;
		this.cloudPassword = "";
		this.cloudUsername = "";
		this.lastLocalIp = "";
		this.startConfigMode = false;
		this.repeat3GCameraMessage = true;
		this.saveBandwidth = true;
		this.geoMap = GeofenceStorage.getInstance();
		this.geoEnabled = true;
		this.geoLog = new ConcurrentSkipListSet<>();
		this.lastGeoRefresh = -1;
		this.smartLedColorTemps = new LinkedList<Integer>();
		this.colorLedColors = new LinkedList<Integer>();
		this.preferences = preferences;
		// preferences and geoLog must be assigned before this call, because loadSettings reads
		// from preferences and passes geoLog as the default for the stored string set.
		this.loadSettings();
	}

	public final ConnectionInfo getConnectionInfo() {
		return this.connectionInfo;
	}

	public final void setConnectionInfo(ConnectionInfo connectionInfo) {
		this.connectionInfo = connectionInfo;
	}

	public final String getMacSerial() {
		return this.connectionSerial;
	}

	public final boolean isConnectionDiscovery() {
		return this.connectionDiscovery;
	}

	public final void setDiscoveryEnabled(boolean enabled) {
		this.discoveryEnabled = enabled;
	}

	/**
	 * True only when the online flag is set and username, password and serial are all non-empty;
	 * for example, online with a username and password but serial "" gives false.
	 */
	public final boolean isCloudConfigured() {
		boolean result = this.daldevioOnline;
		result &= (this.cloudUsername.length() > 0);
		result &= (this.cloudPassword.length() > 0);
		result &= (this.connectionSerial.length() > 0);

		return result;
	}

	public final boolean isVibrateOnAction() {
		return this.vibrateOnAction;
	}

	public final void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public final String getDeviceName() {
		return this.deviceName;
	}

	public final boolean isStartConfigMode() {
		return this.startConfigMode;
	}

	public final boolean isSaveBandwidth() {
		return this.saveBandwidth;
	}

	public final void loadSettings() {
		// Every stored preference is dumped to the debug log first, with the two password keys
		// masked, and each setting is then read with a fallback default.
		Log.d("AppSettings", "Loading settings");

		Map<String, ?> prefs = this.preferences.getAll();
		for (Map.Entry<String, ?> entry : prefs.entrySet()) {
			// password values are kept out of the log
			boolean secret = "cloudPassword".equals(entry.getKey()) || "connectionPass".equals(entry.getKey());
			Log.d("AppSettings", "Preference :: " + entry.getKey() + " - Value :: " + (secret ? "***" : entry.getValue()));
		}
		this.daldevioOnline = this.preferences.getBoolean("daldevioOnline", false);
		this.cloudUsername = this.preferences.getString("cloudUsername", "");
		this.cloudPassword = this.preferences.getString("cloudPassword", "");
		this.connectionSerial = this.preferences.getString("connectionSerial", "");
		this.lastLocalIp = this.preferences.getString("lastLocalIp", "");
		this.appVersion = this.preferences.getString("appVersion", "unknown");
		this.vibrateOnAction = this.preferences.getBoolean("vibrateOnAction", true);
		this.deviceName = this.preferences.getString("deviceName", "");
		this.soundOnNotification = this.preferences.getBoolean("soundOnNotification", true);
		this.vibrateOnNotification = this.preferences.getBoolean(
				"vibrateOnNotification", false);
		this.connectionDiscovery = this.preferences.getBoolean("connectionDiscovery", true);

		String connectionHost = this.preferences.getString("connectionHost", "");
		// Port 80 is used unless a host is stored, and only then is connectionPort parsed; a
		// non-numeric stored port makes Integer.parseInt throw NumberFormatException out of
		// loadSettings and so out of the constructor.
		int connectionPort = 80;
		if (connectionHost.length() > 0) {
			connectionPort = Integer.parseInt(
					this.preferences.getString("connectionPort", "80"), 10);
		}
		this.geoIdentifier = this.preferences.getString("geoIdentifier", null);
		String connectionPass = this.preferences.getString("connectionPass", "");
		// With no appVersion stored, appVersion reads as "unknown" and start-config mode defaults
		// to true; once saveSettings has written both keys, the stored flag is used instead.
		this.startConfigMode = this.preferences.getBoolean("startConfigMode",
				this.appVersion.equals("unknown"));
		this.repeat3GCameraMessage = this.preferences.getBoolean(
				"repeat3GCameraMessage", true);
		this.saveBandwidth = this.preferences.getBoolean("savebandwidth", true);
		// Stored LED lists are parsed as they are, without the cap of eight that the add methods
		// keep.
		this.smartLedColorTemps = parseTokenList(this.preferences
				.getString("smartLEDColorTemps", ""));
		this.colorLedColors = parseColorTokens(this.preferences
				.getString("colorLedColors", ""));
		GeofenceStorage.getInstance().load(
				(this.preferences.getString("geofenceMap", "")));

		// When the key is missing SharedPreferences returns the default object itself, so the
		// identity check stops geoLog being added into itself; otherwise the stored entries are
		// merged into the existing set.
		Set<String> geoLogSet = this.preferences.getStringSet("geoLog", this.geoLog);
		if (geoLogSet != this.geoLog) {
			this.geoLog.addAll(geoLogSet);
		}
		this.lastGeoRefresh = this.preferences.getLong("lastTimeGeoRefreshed", -1);

		// A ConnectionInfo is always built here, even from an empty host and password, so
		// getConnectionInfo is non-null after loading until setConnectionInfo changes it.
		ConnectionInfo connectionInfo = new ConnectionInfo(connectionHost,
														   connectionPort, connectionPass);
		this.connectionInfo = connectionInfo;
	}

	public final void saveSettings() {
		// Values go out through commit, which blocks until the write finishes; appVersion is
		// always written as the literal "3.1", so later loads no longer default start-config mode
		// to true.
		SharedPreferences.Editor editor = preferences.edit();

		editor.putString("appVersion", "3.1");
		editor.putBoolean("vibrateOnAction", this.vibrateOnAction);

		// Only a non-cloud connection is stored; when connectionInfo is null or a
		// CloudConnectionInfo, the host, port and password already stored stay as they were.
		if (this.connectionInfo != null
		    && !(this.connectionInfo instanceof CloudConnectionInfo)) {
			editor.putString("connectionHost", this.connectionInfo.getHostname());
			editor.putString("connectionPort",
							 Integer.toString(this.connectionInfo.getPort()));
			editor.putString("connectionPass", this.connectionInfo.getPassword());

		}
		editor.putString("deviceName", this.deviceName);
		editor.putBoolean("soundOnNotification", soundOnNotification);
		editor.putBoolean("vibrateOnNotification", vibrateOnNotification);
		editor.putBoolean("startConfigMode", startConfigMode);
		editor.putBoolean("repeat3GCameraMessage", repeat3GCameraMessage);
		editor.putString("geoIdentifier", this.geoIdentifier);
		editor.putString("geofenceMap", this.geoMap.toJson());

		// Each value gets a trailing '#', so [2700, 6500] becomes "2700#6500#"; StringTokenizer
		// skips the empty token after the last '#', and parseTokenList reads it back as [2700,
		// 6500].
		String smartLedColors = "";
		for (Integer i : this.smartLedColorTemps) {
			smartLedColors += i + "#";
		}
		editor.putString("smartLEDColorTemps", smartLedColors);
		editor.putString("colorLedColors", serializeColors());
		editor.putStringSet("geoLog", this.geoLog);
		editor.putLong("lastTimeGeoRefreshed", this.lastGeoRefresh);
		editor.commit();
	}

	public final String getCloudUsername() {
		return this.cloudUsername;
	}

	public final String getCloudPassword() {
		return this.cloudPassword;
	}

	public final String getLastLocalIp() {
		return this.lastLocalIp;
	}

	public final void setLastLocalIp(String localIp) {
		// Unlike most setters, this persists its one key immediately.
		this.lastLocalIp = localIp;
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("lastLocalIp", localIp);
		editor.commit();
	}

	public final boolean isRepeat3GCameraMessage() {
		return this.repeat3GCameraMessage;
	}

	public final void disableRepeat3GCameraMessage() {
		// Only memory changes here; the flag is stored on the next saveSettings call.
		this.repeat3GCameraMessage = false;
	}

	public final void setStartConfigMode(boolean startConfigMode) {
		// Saves all settings, so any other pending in-memory changes are written too.
		this.startConfigMode = startConfigMode;
		this.saveSettings();
	}

	public final SharedPreferences getPreferences() {
		return this.preferences;
	}

	public final String getGeoIdentifier() {
		return this.geoIdentifier;
	}

	public final void setGeoIdentifier(String geoIdentifier) {
		this.geoIdentifier = geoIdentifier;
	}

	public final boolean isGeoEnabled() {
		return this.geoEnabled;
	}

	// UTIL FUNCTIONS
	/**
	 * Get a copy of the geo log entries that have been logged up till now.
	 */
	public final synchronized Set<String> getGeoLog() {
		// The copy is a HashSet, so callers cannot change the live set and iteration does not
		// follow the sorted order.
		return new HashSet<>(this.geoLog);
	}

	/**
	 * Adds a timestamped geo log entry, dropping the first entry once the log
	 * holds more than 99 entries.
	 * @param append
	 */
	public final void addGeoLogEntry(String append) {
		// The check runs before adding, so the log never exceeds 100 entries: at 100 the smallest
		// string is removed and the new one added, at 99 the new one simply brings it to 100.
		if (this.geoLog.size() > 99) {
			this.geoLog.remove(this.geoLog.first());
		}
		// Entries take the form "MM-dd HH:mm:ss.SSS: text"; the prefix has no year, so ordering,
		// and which entry first() drops, follows month, day and time only.
		this.geoLog.add(
				DateTimeFormat.forPattern("MM-dd HH:mm:ss.SSS").print(new DateTime())
				+ ": " + append);
		SharedPreferences.Editor editor = this.preferences.edit();
		editor.putStringSet("geoLog", this.geoLog);
		// apply writes in the background and returns at once, unlike the commit calls elsewhere in
		// this class.
		editor.apply();
	}

	/**
	 * Clears the geo log contents.
	 */
	public final void clearGeoLog() {
		this.geoLog.clear();
		SharedPreferences.Editor editor = this.preferences.edit();
		editor.putStringSet("geoLog", this.geoLog);
		editor.apply();
	}

	public final long getLastGeoRefresh() {
		return this.lastGeoRefresh;
	}

	public final void setLastGeoRefresh(long timeStamp) {
		this.lastGeoRefresh = timeStamp;
	}

	private static LinkedList<Integer> parseTokenList(String prefString) {
		// Splits on '#' and parses each token as a base-10 int; an empty string gives an empty
		// list and a non-numeric token throws NumberFormatException.
		LinkedList<Integer> values = new LinkedList<Integer>();
		StringTokenizer tokens = new StringTokenizer(prefString, "#");
		while (tokens.hasMoreElements()) {
			values.addLast(Integer.parseInt(tokens.nextToken()));
		}
		return values;
	}

	public final void addSmartLedColorTemp(int color) {
		// Keeps at most eight entries, newest first: at eight, an element equal to the last value
		// is removed before the new one goes to the front.
		if (smartLedColorTemps.size() >= 8) {
			smartLedColorTemps.remove(smartLedColorTemps.getLast());
		}
		smartLedColorTemps.addFirst(color);
	}

	public final LinkedList getSmartLedColorTemps() {
		// Returns the live list, so changes made by callers affect what saveSettings stores.
		return smartLedColorTemps;
	}

	private String serializeColors() {
		// Uses the same '#'-terminated format as the colour temperatures, which parseColorTokens
		// reads back.
		Log.d("AppSettings", colorLedColors.toString());

		String colorString = "";
		for (Integer i : colorLedColors) {
			colorString += i + "#";
		}
		return colorString;
	}

	private static LinkedList<Integer> parseColorTokens(String prefString) {
		LinkedList<Integer> values = new LinkedList<Integer>();
		StringTokenizer tokens = new StringTokenizer(prefString, "#");
		while (tokens.hasMoreElements()) {
			values.addLast(Integer.parseInt(tokens.nextToken()));
		}
		return values;
	}

	public final void addColorLedColor(int color) {
		// Same cap of eight and newest-first order as addSmartLedColorTemp.
		if (colorLedColors.size() >= 8) {
			colorLedColors.remove(colorLedColors.getLast());
		}
		colorLedColors.addFirst(color);
	}

	public final LinkedList getColorLedColors() {
		return colorLedColors;
	}

	public final void setGcmTokenRegistered(boolean gcmTokenRegistered) {
		// Kept in memory only; saveSettings does not write this flag.
		this.gcmTokenRegistered = gcmTokenRegistered;
	}
}
