/*
 * Wizard step that asks for the device password after the address check. It reads hostname, port
 * and any saved password from the shared extras and prefills the password field.
 * DirectPasswordWatcher keeps that field mirrored in this fragment and in the extras. The next
 * menu item runs DirectPasswordLoginTask, which sends a ConfGetRequest. On an "ok" status the task
 * saves the connection, updates ConfigActivity's discovery and online flags, and broadcasts the
 * finish.
 */
package nl.daldevio.android.config.dhcp;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.config.ConfigActivity;
import nl.daldevio.android.config.ConfigBundles;
import nl.daldevio.android.config.SleepingTask;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.IOException;
import nl.daldevio.library.io.request.config.ConfGetRequest;
import nl.daldevio.library.io.request.config.ConfGetResponse;

@SuppressWarnings("all")
public final class DirectPasswordFragment extends ConfigStepFragment {

    /**
     * hostname and port come from the extras written by DirectLoginIpFragment. port is an Integer
     * and is whatever ConfigBundles.getHostPort returns. password is package-private so
     * DirectPasswordWatcher can set it.
     */
    private String hostname = null;
    private Integer port = null;
    String password = null;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.config_login_direct_pass, container, false);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        activity.setNextVisible(true);
        hostname = DaldeVioApplication.getInstance().getExtras().getString("nl.daldevio.android.configmode.hostname");
        port = ConfigBundles.getHostPort(DaldeVioApplication.getInstance().getExtras());
        password = DaldeVioApplication.getInstance().getExtras().getString("nl.daldevio.android.configmode.directloginpassword");
        // setText runs before the watcher is attached, so prefilling does not write the same value
        // back to the extras.
        EditText passwordField = (EditText)getView().findViewById(R.id.password);
        if(password != null){
            passwordField.setText(password);
        }
        passwordField.addTextChangedListener(new DirectPasswordWatcher(this));
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The connection is built from the fields at click time, so it uses the password as last
        // typed. Every menu item still goes to the superclass.
        if(item == activity.getNextMenuItem()) {
            ConnectionInfo info = new ConnectionInfo(hostname, port, password);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                new DirectPasswordLoginTask(info).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                new DirectPasswordLoginTask(info).execute();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean canProceed() {
        // Accepts 6 to 15 characters inclusive: "abc123" (6) passes, a 5- or 16-character password
        // fails, and null before anything is typed or loaded counts as not ready.
        return password!= null && password.length() >= 6 && password.length() <= 15;
    }


    private final class DirectPasswordLoginTask extends SleepingTask {

        private ConnectionInfo connectionInfo;

        @Override
        protected final Object doInBackground(Object[] params) {
            return login();
        }

        @Override
        protected final void onPostExecute(Object resultObject) {
            // Runs on the UI thread after login(). A null result, from an IOException or a null
            // execute() result, and any non-ok status just close the dialog and keep the user
            // here.
            ConfGetResponse result = (ConfGetResponse) resultObject;
            activity.sendDialogBroadcast(null, null, false);
            if(result!=null){
                if (result.getStatus().equals("ok")) {
                    // The saved connection is rebuilt from the fragment's fields, not from the
                    // task's connectionInfo. They match unless the password field changed while
                    // the task ran.
                    ConfigActivity.saveConnectionInfo(
                            new ConnectionInfo(
                                    hostname,
                                    port,
                                    password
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

        public DirectPasswordLoginTask(ConnectionInfo connectionInfo) {
            this.connectionInfo = connectionInfo;
        }

        @Override
        protected final void onPreExecute() {
            activity.sendDialogBroadcast(activity.getString(R.string.pref_login), activity.getString(R.string.prefs_config_direct_pass_login), false);
            super.onPreExecute();
        }

        /**
         * An IOException is printed and leaves result null. A null result shows the
         * incorrect-password message, just as a non-ok status does.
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
                    publishProgress(new String[]{activity.getString(R.string.pref_login), activity.getString(R.string.incorrect_password)});
                }
            }else{
                publishProgress(new String[]{activity.getString(R.string.pref_login), activity.getString(R.string.prefs_config_incorrect_password)});
            }

            // Runs after the final message, so it stays visible until onPostExecute closes the
            // dialog.
            sleepQuietly(3000);
            return result;
        }
    }
}
