/*
 * Wizard step where the user types a device's IPv4 address, port and optional password to connect
 * directly. When created it fills the fields from the application's shared extras and, unless a
 * search already ran, starts LocalSearchTask, which probes several candidate addresses and writes
 * any hit back into the fields. Text watchers mirror each field into this fragment and into the
 * extras. The next menu item runs DirectIpCheckTask, which moves to the DirectPassword step when
 * the address answers as a DaldeVio. The button runs DirectLoginTask, which finishes the wizard on
 * an "ok" login status. Each task reports through the activity's dialog broadcasts and calls
 * sleepQuietly(3000) before returning.
 */
package nl.daldevio.android.config.dhcp;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import nl.daldevio.android.R;
import nl.daldevio.android.api.discovery.Discovery;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.config.ConfigActivity;
import nl.daldevio.android.config.ConfigBundles;
import nl.daldevio.android.config.IpAddressUtils;
import nl.daldevio.android.config.SleepingTask;
import nl.daldevio.android.config.WizardStep;
import nl.daldevio.android.config.input.DecimalFilter;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.IOException;
import nl.daldevio.library.io.request.config.ConfGetRequest;
import nl.daldevio.library.io.request.config.ConfGetResponse;

public final class DirectLoginIpFragment extends ConfigStepFragment {

    /**
     * Package-private so the watchers and DirectLoginClickListener can read and write them. Port
     * is kept as text and parsed only when a connection is built; it stays "80" when the extras
     * hold no port.
     */
    String hostname = null;
    String port = "80";
    String password = null;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        // Loaded before populateFields so setText there shows them. A stored port such as 8080
        // becomes the text "8080".
        hostname = DaldeVioApplication.getInstance().getExtras().getString("nl.daldevio.android.configmode.hostname");
        if(ConfigBundles.getHostPort(DaldeVioApplication.getInstance().getExtras()) != null) {
            port = ConfigBundles.getHostPort(DaldeVioApplication.getInstance().getExtras()) + "";
        }

        // populateFields uses getView(), which is available here because onCreateView has already
        // returned the inflated layout.
        populateFields();
        setHasOptionsMenu(false);
        super.onActivityCreated(savedInstanceState);
        // LocalSearchTask.onPostExecute sets this flag, so the automatic search is not repeated
        // while the extras keep it.
        if(!DaldeVioApplication.getInstance().getExtras().getBoolean("nl.daldevio.android.config.local_searched")) {
            LocalSearchTask localSearchTask = new LocalSearchTask();
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                localSearchTask .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
               localSearchTask.execute();
            }
        }
    }
    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.config_login_direct_host, container, false);
    }


    /**
     * Each watcher is attached before setText, so filling the hostname or port fires the watcher.
     * That writes the value back to the extras and calls updateNextButton. Also called from
     * LocalSearchTask after a hit.
     */
    private void populateFields(){
        // Hostname
        EditText hostnameField = (EditText) getView().findViewById(R.id.ipaddress);
        hostnameField.setFilters(new InputFilter[]{new DecimalFilter()});
        hostnameField.addTextChangedListener(new DirectLoginHostnameWatcher(this));
        if(hostname!=null){
            hostnameField.setText(hostname);
        }
        // Port
        EditText portField = (EditText) getView().findViewById(R.id.port);
        portField.addTextChangedListener(new DirectLoginPortWatcher(this));
        // Port always gets text, at least the "80" default, while hostname and password are set
        // only when non-null.
        portField.setText(port);

        // Button
        Button button = (Button) getView().findViewById(R.id.button);
        button.setOnClickListener(new DirectLoginClickListener(this));

        // Password
        EditText passwordField = (EditText) getView().findViewById(R.id.password);
        passwordField.addTextChangedListener(new DirectLoginPasswordWatcher(this));

        // password is not loaded from the extras in this fragment. It is non-null here only when
        // the password watcher has already run before a later call.
        if(password!=null){
            passwordField.setText(password);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Only the activity's next item starts the address check; every item still goes to the
        // superclass. Hostname and port are saved to the extras first so DirectPasswordFragment
        // can read them. Integer.parseInt throws NumberFormatException if the port text is not a
        // number.
        if(item == activity.getNextMenuItem()) {

            // No password is passed here; the check only asks whether a DaldeVio answers at this
            // address and port.
            ConnectionInfo connectionInfo = new ConnectionInfo(hostname, Integer.parseInt(port));
            DaldeVioApplication.getInstance().getExtras().putInt("nl.daldevio.android.configmode.hostport", Integer.parseInt(port));
            DaldeVioApplication.getInstance().getExtras().putString("nl.daldevio.android.configmode.hostname", hostname);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                new DirectIpCheckTask(connectionInfo).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                new DirectIpCheckTask(connectionInfo).execute();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Both the address and the port text must pass the IpAddressUtils checks. Since port is
     * already a String, the "" concatenation leaves it unchanged.
     */
    @Override
    public final boolean canProceed() {
        Log.d("DirectLoginIPFragment", "validating: hostname: " + hostname + " port: " + port);
        return IpAddressUtils.isValidIpv4(hostname) && IpAddressUtils.isValidPort("" + port);
    }

    /* Searches for a DaldeVio using the last local IP, the direct IP,
     * the discovery service and a broadcast, in that order */
    private class LocalSearchTask extends SleepingTask{
        /**
         * Captured when the task object is created and used from the background thread to read
         * settings.
         */
        private DaldeVioApplication application = DaldeVioApplication.getInstance();
        private String tag = LocalSearchTask.class.getSimpleName();
        
        /**
         * Runs on the UI thread: marks the search as done, closes the dialog with a null title and
         * message, and on a hit copies address and port into the fragment. getView() is checked
         * because the task can finish after the view is gone; the fields are then updated in
         * memory only.
         */
        @Override
        protected void onPostExecute(Object resultObject) {
            ConnectionInfo result = (ConnectionInfo) resultObject;
            DaldeVioApplication.getInstance().getExtras().putBoolean("nl.daldevio.android.config.local_searched", true);
            activity.sendDialogBroadcast(null, null, false);
            if(result != null){
                hostname = result.getHostname();
                port = result.getPort() + "";
                if(getView() != null) {
                    populateFields();
                }
            }
            super.onPostExecute(result);            
        }

        /**
         * Values arrive as a two-element String array of dialog title and message, as published by
         * doInBackground.
         */
        @Override
        protected void onProgressUpdate(Object[] values) {
            String[] strings = (String[]) values;
            activity.sendDialogBroadcast(strings[0], strings[1], false);
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPreExecute() {
            activity.sendDialogBroadcast(activity.getString(R.string.local_direct), activity.getString(R.string.prefs_config_search_hw_tap_to_cancel), true);
            super.onPreExecute();
        }

        /**
         * Tries each source in order and stops at the first one Discovery.isDaldeVio accepts: the
         * last local IP if non-empty, then the stored connection, then the external discovery
         * service, then a network broadcast. For example, if the last local IP fails and the
         * stored connection answers, the external and broadcast searches are skipped.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            boolean found = false;
            ConnectionInfo info = null;
            String lastLocalIp = application.getSettings().getLastLocalIp();
            if(!lastLocalIp.equals("")) {
                info = new ConnectionInfo(lastLocalIp);
                found = Discovery.isDaldeVio(info, true);
                Log.d(tag, "we are using a lastLocalIp: " + lastLocalIp + ". is this a DaldeVio? "+found);
            }
            if (!found) {
                info = application.getSettings().getConnectionInfo();
                found = Discovery.isDaldeVio(info, true);
                Log.d(tag, "we are using a directIP: " +application.getSettings().getConnectionInfo()  + ". is this a DaldeVio? "+found);
            }

            // A discovery result is probed only when it is non-null with a non-empty hostname;
            // otherwise found stays false and the final check clears info.
            if(!found) {
                info = Discovery.discoverExternal();
                if(info!=null){
                    if(info.getHostname() != null && !info.getHostname().equals("")){
                        found = Discovery.isDaldeVio(info, true);
                        Log.d(tag, "we are using a discoveryService IP: " + info + ". is this a DaldeVio? "+found);
                    }
                }
            }

            if(!found) {
                info = Discovery.discoverBroadcast();
                if(info!=null){
                    if(info.getHostname() != null && !info.getHostname().equals("")){
                        found = Discovery.isDaldeVio(info, true);
                        Log.d(tag, "we are using a broadcast IP: " +info + ". is this a DaldeVio? "+found);
                    }
                }
            }

            // info is cleared when nothing matched, so onPostExecute gets null rather than the
            // last candidate tried.
            if(found){
                Log.d(tag, info + " password set: " + (info.getPassword() != null));
            }else{
                info = null;
            }
            
            if (found) {
                // A message is published on both paths, so the dialog always ends on a found or
                // not-found text.
                publishProgress(new String[]{activity.getString(R.string.local_direct), activity.getString(R.string.prefs_config_direct_found_daldevio)});
            } else {
                publishProgress(new String[]{activity.getString(R.string.local_direct), activity.getString(R.string.prefs_config_could_not_find_hw_manual_ip)});
            }
            
            // Runs after the final message and before the result returns, so that message stays up
            // until onPostExecute closes the dialog.
            sleepQuietly(3000);
            return info;            
        }
    }

    /**
     * Package-private so DirectLoginClickListener can create it with owner.new. Logs in with the
     * given connection and, on an "ok" status, saves it, updates ConfigActivity's discovery and
     * online flags, and broadcasts the finish.
     */
    final class DirectLoginTask extends SleepingTask {

        private ConnectionInfo connectionInfo;

        @Override
        protected final Object doInBackground(Object[] params) {
            return login();
        }

        @Override
        protected final void onPostExecute(Object resultObject) {
            // A null result and any non-ok status both just close the dialog and leave the user on
            // this step.
            ConfGetResponse result = (ConfGetResponse) resultObject;
            activity.sendDialogBroadcast(null, null, false);
            if(result!=null){
                if (result.getStatus().equals("ok")) {
                    ConfigActivity.saveConnectionInfo(
                            new ConnectionInfo(
                                    connectionInfo.getHostname(),
                                    connectionInfo.getPort(),
                                    connectionInfo.getPassword()
                            )
                    );
                    ConfigActivity.setConnectionDiscovery(false);
                    ConfigActivity.setDaldevioOnline(false);
                    ConfigActivity.disableDiscovery();
                    activity.sendFinishBroadcast();
                }
            }
            super.onPostExecute(result);
        }

        @Override
        protected final void onProgressUpdate(Object[] values) {
            String[] strings = (String[]) values;
            activity.sendDialogBroadcast(strings[0], strings[1], false);
            super.onProgressUpdate(values);
        }

        public DirectLoginTask(ConnectionInfo connectionInfo) {
            this.connectionInfo = connectionInfo;
        }

        @Override
        protected final void onPreExecute() {
            activity.sendDialogBroadcast(activity.getString(R.string.pref_login), activity.getString(R.string.prefs_config_direct_pass_login), false);
            super.onPreExecute();
        }

        /**
         * Sends a ConfGetRequest as the password check. An IOException is printed and leaves
         * result null. A null result shows the same incorrect-password message as a non-ok status.
         */
        private ConfGetResponse login(){
            ConfGetRequest request = null;
            ConfGetResponse result = null;

            try{
                request = new ConfGetRequest(connectionInfo);
                result = request.execute();
            }catch(IOException ioex){
                ioex.printStackTrace();
            }

            if(result != null){
                if (result.getStatus().equals("ok")) {
                    publishProgress(new String[]{activity.getString(R.string.pref_login), activity.getString(R.string.prefs_config_direct_pass_success)});
                }else{
                    publishProgress(new String[]{activity.getString(R.string.pref_login), activity.getString(R.string.prefs_config_incorrect_password)});
                }
            }else{
                publishProgress(new String[]{activity.getString(R.string.pref_login), activity.getString(R.string.prefs_config_incorrect_password)});
            }

            sleepQuietly(3000);
            return result;
        }
    }

    /**
     * Checks whether the typed address answers as a DaldeVio. If it does, the wizard moves to the
     * DirectPassword step; if not, only the not-found message is shown.
     */
    private final class DirectIpCheckTask extends SleepingTask {

        ConnectionInfo connectionInfo;

        @Override
        protected final Object doInBackground(Object[] params) {
            return checkDirectIp();
        }

        @Override
        protected final void onPostExecute(Object resultObject) {
            // Unboxing here cannot fail: checkDirectIp always returns a boxed primitive boolean.
            Boolean result = (Boolean) resultObject;
            activity.sendDialogBroadcast(null, null, false);
            if(result){
                activity.sendWizardStepBroadcast(WizardStep.DirectPassword);
            }
            super.onPostExecute(result);
        }

        @Override
        protected final void onProgressUpdate(Object[] values) {
            String[] strings = (String[]) values;
            activity.sendDialogBroadcast(strings[0], strings[1], false);
            super.onProgressUpdate(values);
        }

        public DirectIpCheckTask(ConnectionInfo connectionInfo) {
            this.connectionInfo = connectionInfo;
        }

        @Override
        protected final void onPreExecute() {
            activity.sendDialogBroadcast(activity.getString(R.string.prefs_config_direct_ip_dialogtitle), activity.getString(R.string.prefs_config_direct_ip_dialogmessage), false);
            super.onPreExecute();
        }

        private Boolean checkDirectIp(){
            boolean isDaldeVio = Discovery.isDaldeVio(connectionInfo, true);

            if (isDaldeVio) {
                publishProgress(new String[]{activity.getString(R.string.prefs_config_direct_ip_dialogtitle), activity.getString(R.string.prefs_config_direct_found_daldevio)});
            } else {
                publishProgress(new String[]{activity.getString(R.string.prefs_config_direct_ip_dialogtitle), activity.getString(R.string.prefs_config_could_not_find_hw)});
            }

            sleepQuietly(3000);
            return isDaldeVio;
        }
    }
}
