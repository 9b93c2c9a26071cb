package nl.daldevio.android.api.discovery;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.util.Log;

import nl.daldevio.android.api.discovery.InitializationState.Step;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.data.PasswordStore;
import nl.daldevio.android.data.devices.DeviceList;
import nl.daldevio.android.notification.configure.ReceiverRegistration;
import nl.daldevio.android.weather.station.WeatherStationHelper;
import nl.daldevio.library.cloud.CloudHelper;
import nl.daldevio.library.cloud.CloudState;
import nl.daldevio.library.cloud.RemoteDaldeVio;
import nl.daldevio.library.io.CloudConnectionInfo;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.HandshakeInformation;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.IOException;
import nl.daldevio.library.io.request.FirmwareUpdateRequest;
import nl.daldevio.library.io.request.HandshakeRequest;
import nl.daldevio.library.io.request.TimeSetRequest;
import nl.daldevio.library.io.request.TriggersRequest;
import nl.daldevio.library.io.request.UberListRequest;
import nl.daldevio.library.io.request.notification.NotificationListRequest;
import nl.daldevio.library.io.request.notification.NotificationReceiverListRequest;
import nl.daldevio.library.io.request.timer.SuntimeRequest;
import nl.daldevio.library.io.request.timer.TimerListRequest;
import nl.daldevio.library.io.request.weather.WeatherGetRequest;
import nl.daldevio.library.io.request.weather.WeatherSerialRequest;
import nl.daldevio.library.io.response.HandshakeResponse;
import nl.daldevio.library.io.response.SuntimeResponse;
import nl.daldevio.library.io.response.TriggersResponse;
import nl.daldevio.library.io.response.UberListResponse;
import nl.daldevio.library.io.response.generic.ErrorCode;
import nl.daldevio.library.io.response.notification.NotificationReceiverListResponse;

/**
 * Manages the initialization of the application after setup or data restore.
 * Retrieves the required list of devices, updates of the weather station, etc.
 */
public final class InitializationTask extends AsyncTask<Step, Step, Object> {
    private static final String TAG = "Initialization";
    /**
     * Specifies required callbacks to notify and/or respond to user input.
     */
    private InitializationCallbacks callbacks = null;

    /**
     * Current state of the initialization.
     */
    private InitializationState state = new InitializationState();

    /**
     * Progress listener for the current initialization
     */
    private ProgressListener progressListener = null;

    /**
     * The application instance.
     */
    private DaldeVioApplication application;

    /**
     * Initializes a new instance of the task.
     */
    public InitializationTask() {
        // Without callbacks or a listener, every callback call below is skipped.
        this(null, null);
    }

    /**
     * Initializes a new instance of the task.
     *
     * @param callbacks Callbacks to be called for status updates
     * @param progressListener The progress listener to listen for updates
     */
    public InitializationTask(InitializationCallbacks callbacks, ProgressListener progressListener) {
        this.callbacks = callbacks;
        this.progressListener = progressListener;
    }

    /**
     * Specifies the progress listener to receive progress status updates.
     * The current state will be sent immediately if the parameter is not null.
     *
     * @param progressListener The listener to use, or null to clear the current progress listener
     */
    public void setProgressListener(ProgressListener progressListener) {
        // The current step is sent at once, so a listener attached mid-run does not wait for the
        // next change.
        this.progressListener = progressListener;

        if (progressListener != null) {
            progressListener.onStateChanged(state.getState());
        }
    }

    /**
     * Removes the callbacks from this instance.
     */
    public void clearCallbacks() {
        callbacks = null;
    }

    /**
     * Handles an exception.
     * @param e The exception to handle
     * @return true if the exception was a token error, false otherwise
     */
    private boolean handleException(Exception e) {
        // A token error calls only onTokenError and returns true. Every other exception calls
        // onError and returns false.
        if (e instanceof ErrorInResponseException) {
            Log.e(TAG, "handleException: " + e.getMessage());

            ErrorCode errorCode = ((ErrorInResponseException) e).getErrorCode();

            switch (errorCode) {
            case TokenError:
                if (callbacks != null) {
                    // hadPassword is true when the current connection has a non-empty password.
                    callbacks.onTokenError(
                            state.getState(),
                            application.getHandshakeInformation().getSerial(),
                            application.getConnectionInfo().getPassword().length() != 0);
                }
                return true;
            default:
                break;
            }
        }

        if (callbacks != null) {
            callbacks.onError(state.getState(), e);
        }

        return false;
    }

    /**
     * Retrieves the UberList and stores it in the application.
     * @return true if the operation succeeded, false otherwise
     */
    private boolean fetchDeviceList() {
        try {
            application.setLoadingDevices(true);
            UberListRequest request = new UberListRequest(this.application.getConnectionInfo());
            UberListResponse uberList = request.execute();

            application.setDevices(uberList.getDevices());
            application.setPreset(uberList.getPreset());
            application.setTimestamp(System.currentTimeMillis());
            // Invalidated after setDevices, so the shared list is rebuilt from the new devices.
            DeviceList.getInstance().invalidate();

            application.setTime(uberList.getTime());

            application.sendBroadcast(new Intent("nl.daldevio.android.STATUS_UPDATED"));

            // Connection settings are saved only after the device list was fetched over them.
            application.saveConnectionSettings();

            publishState(InitializationState.Step.SettingTime);
        } catch (IOException ex) {
            handleException(ex);
            return false;
        } finally {
            // Runs on success and on failure, so the loading flag never stays set.
            application.setLoadingDevices(false);
        }

        return true;
    }

    private boolean setDeviceTime() {
        try {
            TimeSetRequest request = new TimeSetRequest(this.application.getConnectionInfo());
            request.execute();

            application.sendBroadcast(new Intent("nl.daldevio.android.TIME_UPDATED"));

            // Firmware 2.9 and later take the receivers, suntimes and triggers path. Older
            // firmware takes the timers and notifications path. Both paths meet at
            // RegisteringReceiver.
            if (DaldeVioApplication.getInstance().getHandshakeInformation().getParsedVersion() >= 2.9) {
                publishState(InitializationState.Step.ReceivingReceivers);
            } else {
                publishState(InitializationState.Step.ReceivingTimers);
            }
        } catch (IOException ex) {
            handleException(ex);
            return false;
        }

        return true;
    }

    private boolean fetchReceivers() {
        try {
            NotificationReceiverListRequest request = new NotificationReceiverListRequest(application.getConnectionInfo());
            NotificationReceiverListResponse response = request.execute();

            application.setReceivers(response.getReceivers());

            application.sendBroadcast(new Intent("nl.daldevio.android.RECEIVERS_UPDATED"));

            publishState(InitializationState.Step.ReceivingSuntimes);
        } catch (IOException ex) {
            handleException(ex);
            return false;
        }

        return true;
    }

    private boolean fetchSuntimes() {
        try {
            SuntimeRequest request = new SuntimeRequest(application.getConnectionInfo());
            SuntimeResponse response = request.execute();

            application.setSunTimes(response.getSuntimes());
            application.sendBroadcast(new Intent("nl.daldevio.android.SUNTIMES_UPDATED"));

            publishState(InitializationState.Step.ReceivingTriggers);
        } catch (IOException ex) {
            handleException(ex);
            return false;
        }

        return true;
    }

    private boolean fetchTriggers() {
        try {
            TriggersRequest request = new TriggersRequest(application.getConnectionInfo());
            TriggersResponse response = request.execute();

            application.setTriggers(response.getTriggers());

            // On the newer path, triggers replace timers and notifications, so the older
            // broadcasts are also sent so that their listeners refresh.
            application.sendBroadcast(new Intent("nl.daldevio.android.TIMERS_UPDATED"));
            application.sendBroadcast(new Intent("nl.daldevio.android.NOTIFICATIONS_UPDATED"));
            application.sendBroadcast(new Intent("nl.daldevio.android.triggers.updated"));

            publishState(InitializationState.Step.RegisteringReceiver);
        } catch (IOException ex) {
            handleException(ex);
            return false;
        }

        return true;
    }

    /**
     * Retrieves the list of timers and stores it in the application
     * @return true if the operation succeeded, false otherwise
     */
    private boolean fetchTimers() {
        try {
            TimerListRequest request = new TimerListRequest(application.getConnectionInfo());

            application.setSwitchTimers(request.execute().getTimers());
            application.sendBroadcast(new Intent("nl.daldevio.android.TIMERS_UPDATED"));

            publishState(InitializationState.Step.ReceivingNotifications);
        } catch (IOException ex) {
            handleException(ex);
            return false;
        }

        return true;
    }

    /**
     * Retrieves the list of notifications and stores it in the application
     * @return true if the operation succeeded, false otherwise
     */
    private boolean fetchNotifications() {
        try {
            NotificationListRequest request = new NotificationListRequest(application.getConnectionInfo());

            application.setNotifications(request.execute().getNotifications());
            application.sendBroadcast(new Intent("nl.daldevio.android.NOTIFICATIONS_UPDATED"));

            publishState(InitializationState.Step.RegisteringReceiver);
        } catch (IOException ex) {
            handleException(ex);
            return false;
        }

        return true;
    }

    /**
     * Registers notifications provider as receiver
     */
    private boolean registerNotificationReceiver() {
        // Failures are only logged. This step and both weather steps always advance and return
        // true, so they never end the task.
        try {
            ReceiverRegistration.registerReceiver(false);
        } catch (IOException ex) {
            Log.e(TAG, "Failed to register notification receiver: " + ex.getMessage());
        }

        publishState(InitializationState.Step.UpdatingWeatherId);
        return true;
    }

    /**
     * Retrieves the weather station id and stores it in the local settings
     */
    private boolean updateWeatherId() {
        try {
            WeatherSerialRequest request = new WeatherSerialRequest(application.getConnectionInfo(), application.getHandshakeInformation().getSerial());

            WeatherStationHelper.setMyWeatherStationID(request.execute().getId());
        } catch (IOException ex) {
            Log.e(TAG, "Failed to receive weather id: " + ex.getMessage());
        }

        publishState(InitializationState.Step.UpdatingSharedWeatherSettings);
        return true;
    }

    /**
     * Retrieves the shared weather station settings and stores them in the local settings
     */
    private boolean updateWeatherSettings() {
        try {
            WeatherGetRequest request = new WeatherGetRequest(application.getConnectionInfo());

            WeatherStationHelper.setMyWeatherStationSettings(request.execute());
        } catch (IOException ex) {
            Log.e(TAG, "Failed to receive weather get response: " + ex.getMessage());
        }

        publishState(InitializationState.Step.Done);
        return true;
    }

    /**
     * Orders the device to perform a firmware update.
     * @return true if the update was started successfully, false otherwise
     */
    private boolean updateFirmware() {
        try {
            FirmwareUpdateRequest request = new FirmwareUpdateRequest(application.getConnectionInfo());
            request.execute();
            // Returns as soon as the update has been requested. The following handshake waits for
            // the device to come back.
            publishState(InitializationState.Step.WaitingForFirmwareCompletion);
            return true;
        } catch (IOException ex) {
            handleException(ex);
            return false;
        }
    }

    /**
     * Notifies listeners of the current state.
     * @param step The new current state
     */
    private void publishState(InitializationState.Step step) {
        // The state is set before publishProgress because the loop in doInBackground reads it
        // straight away on this worker thread. onProgressUpdate runs later on the UI thread and
        // gets each step in publishing order.
        Log.v(TAG, "Publishing progress: " + step);
        state.setState(step);
        publishProgress(step);
    }

    //region Methods for handshake etc. and supporting code

    /**
     * Initializes the DaldeVio Online session. If that fails, tries to find the DaldeVio
     * on the local network instead.
     * @return true if a session or a local connection was set up, false otherwise
     */
    private boolean initializeCloudSession2() {
        // Retries without a count limit for as long as CloudHelper.shouldRetry accepts the
        // exception. Any other failure falls through to the local search below.
        while (true){
            Log.d(TAG, "called initializeCloudSession()");
            String serial = this.application.getSettings().getMacSerial();
            // An empty serial skips DaldeVio Online. The false return makes doInBackground end the
            // task.
            if (serial.length() == 0) {
                Log.w(TAG, "Missing serial number for DaldeVio Online.");
                publishState(InitializationState.Step.InitialHandshake);
                return false;
            } else {
                try {
                    CloudHelper.initCloud(this.application.getSettings().getMacSerial(), this.application.getSettings().getCloudUsername(), this.application.getSettings().getCloudPassword());
                    publishState(InitializationState.Step.CloudCheck);
                    return true;
                } catch (IOException e) {
                    if (CloudHelper.shouldRetry(e)) {
                        Log.d(TAG, "should retry cloudsession");
                        continue;
                    } else {
                        Log.d(TAG, "should not retry cloudsession");
                    }
                    // When DaldeVio Online fails, local candidates are tried in order: the last
                    // local IP, then the stored connection settings, then discovery. A candidate
                    // is used only if its handshake reports the same serial as the configured one.
                    boolean cloudHwIsLocalHw = false;
                    ConnectionInfo connectionInfo = null;
                    String lastLocalIp = application.getSettings().getLastLocalIp();
                    if (lastLocalIp != null && !lastLocalIp.equals("")) {
                        connectionInfo = new ConnectionInfo(lastLocalIp);
                        HandshakeResponse response = Discovery.fetchHandshake(connectionInfo);
                        if (response != null) {
                            cloudHwIsLocalHw = serial.equals(response.getInformation().getSerial());
                            if (cloudHwIsLocalHw) {
                                // The password comes from PasswordStore by serial. The candidate
                                // from the stored settings keeps the password it already has.
                                connectionInfo.setPassword(PasswordStore.getPassword(response.getInformation().getSerial()));
                            }
                        }
                        Log.d(TAG, "we are using a lastLocalIp: " + lastLocalIp + ". is this our DaldeVio? " + cloudHwIsLocalHw);
                    }
                    if (!cloudHwIsLocalHw) {
                        connectionInfo = application.getSettings().getConnectionInfo();
                        if (connectionInfo != null) {
                            HandshakeResponse response = Discovery.fetchHandshake(connectionInfo);
                            if (response != null) {
                                cloudHwIsLocalHw = serial.equals(response.getInformation().getSerial());
                            }
                            Log.d(TAG, "we are using a directIP: " + application.getSettings().getConnectionInfo() + ". is this our DaldeVio? " + cloudHwIsLocalHw);
                        }
                    }
                    if (!cloudHwIsLocalHw) {
                        connectionInfo = discoverDaldeVio();
                        if (connectionInfo != null && connectionInfo.getHostname() != null && !connectionInfo.getHostname().equals("")) {
                            HandshakeResponse response = Discovery.fetchHandshake(connectionInfo);
                            if (response != null) {
                                cloudHwIsLocalHw = serial.equals(response.getInformation().getSerial());
                                if (cloudHwIsLocalHw) {
                                    connectionInfo.setPassword(PasswordStore.getPassword(response.getInformation().getSerial()));
                                }
                            }
                            Log.d(TAG, "we are using a discoveryService IP: " + connectionInfo + ". is this our DaldeVio? " + cloudHwIsLocalHw);
                        }
                    }
                    // A matching local DaldeVio continues with the normal handshake. If none
                    // matches, the original DaldeVio Online exception is reported.
                    if (cloudHwIsLocalHw) {
                        Log.d(TAG, "Using local connection " + connectionInfo);
                        this.application.setConnectionInfo(connectionInfo);
                        publishState(InitializationState.Step.InitialHandshake);
                        return true;
                    } else {
                        handleException(e);
                        return false;
                    }
                }
            }
        }
    }

    /**
     * Performs the handshake for the current state.
     */
    private boolean performHandshake() {
        HandshakeRequest request = new HandshakeRequest(
                this.application.getConnectionInfo(),
                3,
                1);

        request.setConnectionTimeout(3000);

        // These two states try only once because a failure has a fallback step. InitialHandshake
        // falls back to discovery or DiscoveryDisabled, and CloudAttemptDirectHandshake falls back
        // to CloudForced.
        if (state.getState() == InitializationState.Step.InitialHandshake
                || state.getState() == InitializationState.Step.CloudAttemptDirectHandshake) {
            request.setMaxRetries(1);
        } else if (state.getState() == InitializationState.Step.WaitingForFirmwareCompletion) {
            // While waiting for the firmware, the handshake keeps retrying until the device
            // answers again. All other states keep the request's default retry count.
            request.setMaxRetries(Integer.MAX_VALUE);
        }

        try {
            HandshakeResponse response = request.execute();
            HandshakeInformation info = response.getInformation();

            // The information is stored before the checks, so later steps and the token error
            // callback can read the serial and version even when this handshake is rejected.
            application.setHandshakeInformation(info);

            // The order of checks matters: an application update comes first, then a firmware
            // update, then an unsupported version. Each one returns false, which makes
            // doInBackground cancel the task. Firmware older than 3.22 gets forceInstall true.
            if (info.isApplicationUpdateRequired()) {
                if (callbacks != null) {
                    callbacks.onApplicationUpdateRequired();
                }

                return false;
            } else if (info.isFirmwareUpdateAvailable()) {
                if (callbacks != null) {
                    callbacks.onFirmwareUpdateAvailable(info.getParsedVersion() < 3.22);
                }

                return false;
            } else if (info.getParsedVersion() < 3.22) {
                if (callbacks != null) {
                    callbacks.onUnsupportedVersion();
                }

                return false;
            } else {
                publishState(InitializationState.Step.ReceivingDeviceList);
            }

            return true;
        } catch (IOException ex) {
            // A failure in one of the single-try states is not an error. It publishes the fallback
            // step and returns true so the loop continues on its next pass. Only failures in other
            // states reach handleException.
            if (state.getState() == InitializationState.Step.InitialHandshake) {
                if (application.getSettings().isConnectionDiscovery()) {
                    publishState(InitializationState.Step.DiscoveringDaldeVio);
                } else {
                    publishState(InitializationState.Step.DiscoveryDisabled);
                }
            } else if (state.getState() == InitializationState.Step.CloudAttemptDirectHandshake) {
                publishState(InitializationState.Step.CloudForced);
            } else {
                handleException(ex);
                return false;
            }

            return true;
        }
    }

    /**
     * Performs the actual discovery.
     * @return the connection information if discovery was successful, null otherwise.
     */
    private ConnectionInfo discoverDaldeVio() {
        ConnectionInfo info = Discovery.discoverExternal();

        // The discovery service result is used only after isDaldeVio confirms it. Otherwise the
        // local broadcast is tried.
        if (!isCancelled() && info != null && Discovery.isDaldeVio(info, true)) {
            Log.d(TAG, "Discovery service found DaldeVio on " + info);
            return info;
        } else if (!isCancelled()) {
            // Discovery service failed, attempt local discovery using broadcasting
            info = Discovery.discoverBroadcast();

            if (info != null) {
                Log.d(TAG, "Broadcast locator found DaldeVio on " + info);
            }

            // May be null when the broadcast finds nothing.
            return info;
        } else {
            // Scan the local subnet on port 80, outward from the own address
            Context context = DaldeVioApplication.getInstance();

            int ip = 0;

            WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();

                if (wifiInfo != null) {
                    ip = wifiInfo.getIpAddress();
                }
            }

            if (ip != 0) {
                String baseIP = (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF);
                int localOctet = (ip >> 24) & 0xFF;

                int loop1 = 1;
                int loop2 = localOctet + loop1;

                loop1 = localOctet - loop1;

                while ((loop1 > 0 || loop2 < 255) && !isCancelled()) {
                    if (!isCancelled() && loop1 > 0 && Discovery.isDaldeVioAt(baseIP + "." + loop1)) {
                        return new ConnectionInfo(baseIP + "." + loop1, 80);
                    } else if (!isCancelled() && loop2 < 255 && Discovery.isDaldeVioAt(baseIP + "." + loop2)) {
                        return new ConnectionInfo(baseIP + "." + loop2, 80);
                    }

                    loop1--;
                    loop2++;
                }
            }
        }

        Log.d(TAG, "Discovery finished. DaldeVio not found");
        return null;
    }

    // endregion

    /**
     * Handles the progress update event.
     * This broadcasts the progress update intent using the application.
     * If the progress listener is set, it also calls ProgressListener.onStateChanged.
     */
    @Override
    protected void onProgressUpdate(Step... values) {
        // Only the first value is read because publishState always passes exactly one step.
        InitializationState.Step state = (Step) values[0];
        Log.d(TAG, "Progress change: " + state);

        Intent intent = new Intent("nl.daldevio.android.PROGRESS_UPDATED");
        intent.putExtra("nl.daldevio.init.progress", state);
        DaldeVioApplication.getInstance().sendBroadcast(intent);

        if (progressListener != null) {
            progressListener.onStateChanged(state);
        }

        // Sent in addition to the progress broadcast, and only for CloudCheck.
        if (state == Step.CloudCheck) {
            DaldeVioApplication.getInstance().sendBroadcast(new Intent("nl.daldevio.android.CLOUD_CHECKED"));
        }
    }

    /**
     * Retrieves the application instance and marks it as started.
     * @see DaldeVioApplication#markStarted
     */
    @Override
    protected void onPreExecute() {
        // The application is set here on the UI thread before doInBackground runs. It is marked as
        // started both here and when the task finishes.
        this.application = DaldeVioApplication.getInstance();
        this.application.markStarted();
        super.onPreExecute();
    }

    /**
     * Marks the application as started again and calls the final user callback that signals
     * initialization has finished, for better or for worse..
     * @see DaldeVioApplication#markStarted
     */
    @Override
    protected void onPostExecute(Object result) {
        this.application.markStarted();

        if (callbacks != null) {
            // Success means only that the last published step is Done. Every early return leaves
            // an earlier step set, so the result is false.
            callbacks.onFinished(state != null && state.getState() == InitializationState.Step.Done);
        }
    }

    /**
     * Runs the initialization steps, starting at the given step, until done, failed or cancelled.
     * @return Always null
     */
    @Override
    protected Object doInBackground(Step... params) {
        // The first parameter is the start step and is required. An empty call fails here, and the
        // start step decides which blocks below run.
        publishState(params[0]);

        boolean retry = false;

        while (true) {
            application = DaldeVioApplication.getInstance();

            if (!isCancelled() && state.getState() == InitializationState.Step.CloudInitialize) {
                if (this.application.getSettings().isCloudConfigured()) {
                    boolean success = initializeCloudSession2();

                    if (!success) {
                        Log.e(TAG, "Failed to initialize DaldeVio Online session.");
                        return null;
                    }
                } else {
                    // The stored settings may give null. The InitialHandshake check below then
                    // picks discovery or DiscoveryDisabled.
                    this.application.setConnectionInfo(this.application.getSettings().getConnectionInfo());
                    publishState(InitializationState.Step.InitialHandshake);
                }
            }

            if (!isCancelled() && (state.getState() == InitializationState.Step.CloudCheck || state.getState() == InitializationState.Step.CloudForced)) {
                boolean success = false;

                CloudState cloudState = CloudState.getInstance();
                String serial = this.application.getSettings().getMacSerial();

                Log.d(TAG, "Connection serial: " + serial);

                RemoteDaldeVio daldeVio = cloudState.findDaldeVio(serial);

                if (daldeVio != null) {
                    // CloudForced skips the local branch, so a failed direct handshake is retried
                    // over the cloud connection instead of looping back here.
                    if (daldeVio.isLocal() && state.getState() != InitializationState.Step.CloudForced) {
                        Log.d(TAG, daldeVio.getName() + " is local, using direct connection.");
                        this.application.setConnectionInfo(new ConnectionInfo(daldeVio.getHost()));
                        this.application.getConnectionInfo().setPassword(PasswordStore.getPassword(serial));

                        // Remember the local host of this DaldeVio
                        this.application.getSettings().setLastLocalIp(daldeVio.getHost());

                        publishState(InitializationState.Step.CloudAttemptDirectHandshake);
                        success = true;
                    } else if (daldeVio.isOnline()) {
                        Log.d(TAG, daldeVio.getName() + " is online, using cloud connection.");
                        // The cloud connection goes to Handshaking, which keeps the request's
                        // default retries rather than a single try.
                        CloudConnectionInfo connectionInfo = new CloudConnectionInfo(cloudState.getSession(), serial);
                        connectionInfo.setCloudEmail(this.application.getSettings().getCloudUsername());
                        connectionInfo.setCloudPassword(this.application.getSettings().getCloudPassword());
                        this.application.setConnectionInfo(connectionInfo);
                        publishState(InitializationState.Step.Handshaking);
                        success = true;
                    } else if (callbacks != null) {
                        callbacks.onDeviceOffline(daldeVio.getName());
                    }
                } else if (callbacks != null) {
                    callbacks.onDeviceNotFound(serial);
                }

                if (!success) {
                    Log.e(TAG, "Failed to connect to DaldeVio using DaldeVio Online.");
                    return null;
                }
            }

            // Decide whether discovery is needed before the initial handshake.
            if (!isCancelled() && state.getState() == InitializationState.Step.InitialHandshake) {
                // A stored connection means no discovery is needed, even when discovery is
                // enabled, and the InitialHandshake step is kept for the handshake below.
                if (this.application.getSettings().isConnectionDiscovery() && this.application.getConnectionInfo() == null) {
                    Log.d(TAG, "Discovery is needed for initial handshake.");
                    publishState(InitializationState.Step.DiscoveringDaldeVio);
                } else if (this.application.getConnectionInfo() == null) {
                    Log.w(TAG, "Connection is not configured and discovery is disabled.");
                    publishState(InitializationState.Step.DiscoveryDisabled);
                } else {
                    Log.d(TAG, "Discovery is disabled. Attempting normal handshake with " + this.application.getConnectionInfo().toString());
                }
            }

            // Discover the DaldeVio if needed or requested
            if (!isCancelled() && state.getState() == InitializationState.Step.DiscoveringDaldeVio) {
                // The discovered connection keeps the previous connection's password, or an empty
                // one when no connection was set.
                String password = "";

                if (this.application.getConnectionInfo() != null) {
                    password = this.application.getConnectionInfo().getPassword();
                }

                ConnectionInfo info = discoverDaldeVio();

                boolean success = false;

                // When cancelled during discovery, the task ends without calling
                // onDiscoveryFailed.
                if (!isCancelled() && info != null) {
                    info.setPassword(password);
                    this.application.setConnectionInfo(info);
                    publishState(InitializationState.Step.Handshaking);
                    success = true;
                } else if (!isCancelled() && callbacks != null) {
                    callbacks.onDiscoveryFailed();
                }

                if (!success) {
                    Log.e(TAG, "Discovery failed.");
                    return null;
                }
            }

            // Perform the initial handshake if needed
            if (!isCancelled()
                    && (state.getState() == InitializationState.Step.InitialHandshake
                    || state.getState() == InitializationState.Step.Handshaking
                    || state.getState() == InitializationState.Step.WaitingForFirmwareCompletion
                    || state.getState() == InitializationState.Step.CloudAttemptDirectHandshake)
                    && !performHandshake()) {
                Log.e(TAG, "Failed to perform handshake.");
                // After cancel(true), AsyncTask calls onCancelled instead of onPostExecute, so
                // onFinished is not called on this path. Other failures return null normally and
                // lead to onFinished(false).
                cancel(true);
                return null;
            }

            // Update the firmware if needed
            if (!isCancelled() && state.getState() == InitializationState.Step.UpdatingFirmware && !updateFirmware()) {
                Log.e(TAG, "Failed to update firmware.");
                return null;
            }

            // Fetch the device list & current state if needed or requested
            if (!isCancelled() && state.getState() == InitializationState.Step.ReceivingDeviceList && !fetchDeviceList()) {
                Log.e(TAG, "Failed to retrieve device list.");
                return null;
            }

            // Set the device time to be on the safe side
            if (!isCancelled() && state.getState() == InitializationState.Step.SettingTime && !setDeviceTime()) {
                Log.e(TAG, "Failed to set time.");
                return null;
            }

            if (!isCancelled() && state.getState() == InitializationState.Step.ReceivingReceivers && !fetchReceivers()) {
                Log.e(TAG, "Failed to get receivers");
                return null;
            }

            if (!isCancelled() && state.getState() == InitializationState.Step.ReceivingSuntimes && !fetchSuntimes()) {
                Log.e(TAG, "Failed to get suntimes");
                return null;
            }

            // Retrieve the list of triggers for this DaldeVio
            if (!isCancelled() && state.getState() == InitializationState.Step.ReceivingTriggers && !fetchTriggers()) {
                Log.e(TAG, "Failed to retrieve triggers");
                return null;
            }

            // Retrieve the list of timers for this DaldeVio
            if (!isCancelled() && state.getState() == InitializationState.Step.ReceivingTimers && !fetchTimers()) {
                Log.e(TAG, "Failed to retrieve timers.");
                return null;
            }

            // Retrieve the list of notifications for this DaldeVio
            if (!isCancelled() && state.getState() == InitializationState.Step.ReceivingNotifications && !fetchNotifications()) {
                Log.e(TAG, "Failed to retrieve notifications.");
                return null;
            }

            // Register the notification receiver
            if (!isCancelled() && state.getState() == InitializationState.Step.RegisteringReceiver) {
                // The results are ignored because these steps always advance.
                registerNotificationReceiver();
            }

            // Retrieve the weather station id
            if (!isCancelled() && state.getState() == InitializationState.Step.UpdatingWeatherId) {
                updateWeatherId();
            }

            // Retrieve the shared weather station settings
            if (!isCancelled() && state.getState() == InitializationState.Step.UpdatingSharedWeatherSettings) {
                updateWeatherSettings();
            }

            // Each pass runs the stages in one fixed order, so a step that belongs to an earlier
            // block is handled only on the next pass. Such steps are DiscoveringDaldeVio or
            // CloudForced, published after a failed single-try handshake. The retry flag is never
            // reset, so there are at most two passes. For example, InitialHandshake fails, then
            // discovery and the handshake run on pass two, and the task reaches Done.
            // DiscoveryDisabled is handled by no block, so pass two ends without Done and the task
            // aborts.
            if (!isCancelled() && state.getState() == InitializationState.Step.Done) {
                Log.d(TAG, "Initialization finished");
                break;
            } else if (isCancelled()) {
                Log.w(TAG, "Cancel was requested - was executing " + state.getState() + ". Aborting immediately.");
                return null;
            } else if (!retry) {
                retry = true;
            } else {
                Log.w(TAG, "Reached end of initialization with state " + state.getState() + ", aborting..");
                return null;
            }
        }

        return null;
    }

    /**
     * Specifies the interface for notifications of different steps during the initialization process.
     */
    public interface ProgressListener {
        /**
         * Called when the progress state changes.
         */
        void onStateChanged(Step state);
    }

    /**
     * Specifies the interface for callbacks during the initialization process.
     */
    public interface InitializationCallbacks {
        /**
         * Called when no DaldeVio could be found.
         * @param serial The serial of the DaldeVio that could not be found
         */
        void onDeviceNotFound(String serial);

        /**
         * Called when a DaldeVio is offline.
         * @param name The name of the DaldeVio that is offline
         */
        void onDeviceOffline(String name);

        /**
         * Called when a firmware update is available.
         * @param forceInstall True if the installed firmware is older than the supported version.
         */
        boolean onFirmwareUpdateAvailable(boolean forceInstall);

        /**
         * Called when no DaldeVio could be discovered. User interaction with settings is required.
         */
        void onDiscoveryFailed();

        /**
         * Called when an application update is required.
         */
        void onApplicationUpdateRequired();

        /**
         * Called when a DaldeVio is running an unsupported firmware version.
         */
        boolean onUnsupportedVersion();

        /**
         * Called when an authorization error occurs during the initialization.
         * @param currentState The current state of the initialization.
         * @param serial The serial number from the HandshakeInformation.
         * @param hadPassword True if a non-empty password was set before this was called.
         */
        String onTokenError(Step currentState, String serial, boolean hadPassword);

        /**
         * Called when an unrecoverable error occurs during the initialization.
         * @param currentState The current state of the initialization.
         * @param ioException The exception that occurred.
         */
        void onError(InitializationState.Step currentState, Exception ioException);

        /**
         * Called when an initialization succeeds or fails.
         *
         * @param success True if initialization succeeded.
         */
        void onFinished(boolean success);
    }

}
