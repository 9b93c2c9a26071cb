/*
 * Builds a preference screen that shows this app's notification receivers: the push receiver for
 * this device, the SMS receiver, the remaining SMS credits and an SMS preview with the sender
 * name. On first show, or after any registration change, ReceiverListTask loads the receivers. Its
 * callback draws them and then sends an SMS challenge whose response carries the credit count,
 * after which ConfigFetchTask reads the configured sender name and the credits section is drawn
 * again. Receivers, credits and sender name live in fields, are saved to the instance-state bundle
 * and are restored in onActivityCreated, so a recreated screen can skip reloading. A broadcast
 * receiver registered from onResume to onPause reloads the list when the registration ID changes.
 */
package nl.daldevio.android.notification.configure;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import nl.daldevio.android.R;
import nl.daldevio.android.api.ChallengeListener;
import nl.daldevio.android.api.ChallengeTask;
import nl.daldevio.android.api.TaskResult;
import nl.daldevio.android.api.notification.receivers.ReceiverListListener;
import nl.daldevio.android.api.notification.receivers.ReceiverListTask;
import nl.daldevio.android.api.notification.setup.SetupListener;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.NavigationUtils;
import nl.daldevio.android.notification.configure.preference.SmsPreviewPreference;
import nl.daldevio.android.preference.HWEditTextPreference;
import nl.daldevio.android.preference.LoadingPreference;
import nl.daldevio.android.preference.PreferenceScreenFragment;
import nl.daldevio.android.util.SubTextFormatter;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.IOException;
import nl.daldevio.library.io.request.cloud.appapi.ChallengeRequest;
import nl.daldevio.library.io.request.cloud.appapi.ChallengeSmsRequest;
import nl.daldevio.library.io.request.config.ConfGetRequest;
import nl.daldevio.library.io.request.config.ConfGetResponse;
import nl.daldevio.library.io.request.config.ConfSetSenderNameRequest;
import nl.daldevio.library.io.response.cloud.appapi.SmsCreditsResponse;
import nl.daldevio.library.notification.NotificationReceiver;

/**
 * Listens for challenge, receiver-list and setup results. The challenge and receiver-list
 * callbacks can arrive after the fragment has left the screen, so they check getActivity() and
 * isVisible() before touching any preference.
 */
@SuppressWarnings("deprecation")
public class NotificationProfileFragment extends PreferenceScreenFragment implements ChallengeListener, ReceiverListListener, SetupListener {

    /**
     * Bundle keys that onSaveInstanceState writes and onActivityCreated reads back; both sides
     * must use the same three keys.
     */
    private final String receiversKey = "nl.daldevio.android.notification.profile.receivers";
    private final String creditsKey = "nl.daldevio.android.notification.profile.credits";
    private final String senderNameKey = "nl.daldevio.android.notification.profile.sendername";
    /**
     * Its getId and getSmsId identify which loaded receivers belong to this app in findReceiver.
     */
    private NotificationPreferences notificationPrefs;
    private ReceiverListTask receiversLoader;
    private PreferenceCategory receiversCategory;
    private PreferenceCategory smsCategory;
    private PreferenceCategory creditsCategory;
    private PreferenceCategory settingsCategory;
    /**
     * Integer.MIN_VALUE means the credit count is not yet known. While it holds that value,
     * showCredits shows a loading row, and onChallengeResult replaces it only when a non-null
     * response arrives.
     */
    private int credits = Integer.MIN_VALUE;
    SmsPreviewPreference smsPreview;
    /**
     * Receivers from the last successful load; when this list is non-empty, onResume draws it
     * directly instead of reloading.
     */
    private ArrayList<NotificationReceiver> receivers = new ArrayList<>();
    private RegistrationReceiver registrationReceiver;
    private ProgressDialog progressDialog;

    /**
     * Sender name used by the SMS preview and by SenderNameSaveTask. It becomes a fixed default in
     * onActivityCreated when empty or null, and can later be overwritten by the server value in
     * ConfigFetchTask or by showSenderName.
     */
    String senderName = "";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(NotificationUtils.getColoredText(R.string.notif_my_profile));
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        notificationPrefs = DaldeVioApplication.getInstance().getNotificationConfigurator();
        // The screen is built in code here, which is why onCreatePreferences is left empty.
        setPreferenceScreen(getPreferenceManager().createPreferenceScreen(getActivity()));

        receiversCategory = new PreferenceCategory(getActivity());
        receiversCategory.setTitle(R.string.notif_push_profile);
        smsCategory = new PreferenceCategory(getActivity());
        smsCategory.setTitle(R.string.notif_sms_profile);
        creditsCategory = new PreferenceCategory(getActivity());
        creditsCategory.setTitle(R.string.notif_sms_credits);
        settingsCategory = new PreferenceCategory(getActivity());
        settingsCategory.setTitle(R.string.notif_sms_settings);
        // Only three categories are attached now; settingsCategory is attached in showCredits,
        // together with the preview row.
        getPreferenceScreen().addPreference(receiversCategory);
        getPreferenceScreen().addPreference(smsCategory);
        getPreferenceScreen().addPreference(creditsCategory);

        // onSaveInstanceState writes all three values together, so they are restored only when the
        // receivers entry is present.
        if (savedInstanceState != null && savedInstanceState.getSerializable(receiversKey) != null) {
            receivers = (ArrayList<NotificationReceiver>) savedInstanceState.getSerializable(receiversKey);
            credits = savedInstanceState.getInt(creditsKey);
            senderName = savedInstanceState.getString(senderNameKey);
        }

        // "".equals(null) is false, so a null name falls through to the second test and also gets
        // the default.
        if ("".equals(senderName) || senderName == null) {
            senderName = "HouseHub";
        }
    }

    @Override
    public void onResume() {
        // A fresh receiver is registered on each resume and paired with the unregister call in
        // onPause.
        registrationReceiver = new RegistrationReceiver();
        getActivity().registerReceiver(registrationReceiver, new IntentFilter("nl.daldevio.android.REGISTRATION_ID_CHANGED"));
        // A cached list (restored, or from an earlier load) is drawn at once. An empty list starts
        // a network load, and the load's callback also requests the SMS challenge.
        if (receivers.size() > 0) showReceivers();
        else loadReceivers();
        // With a non-empty sender name, only the credits section is drawn from the current fields,
        // with a loading row while credits are unknown; otherwise the challenge is requested
        // directly.
        if (!"".equals(senderName)) {
            showCredits();
        } else {
            requestSmsChallenge();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The activity can already be gone when the fragment is paused, in which case
        // unregistering is skipped.
        if (getActivity() != null) {
            getActivity().unregisterReceiver(registrationReceiver);
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

    }

    /**
     * Clears all four categories and puts a loading row in the three attached ones, then starts
     * ReceiverListTask; onReceiversLoaded replaces those rows. Runs on first show, after any
     * activity result, after push setup, and on a registration-ID broadcast.
     */
    private void loadReceivers() {
        receiversCategory.removeAll();
        smsCategory.removeAll();
        creditsCategory.removeAll();
        settingsCategory.removeAll();
        for (PreferenceCategory category : new PreferenceCategory[] {receiversCategory, smsCategory, creditsCategory}) {
            Preference loading = new LoadingPreference(getActivity());
            loading.setTitle(R.string.loading);
            category.addPreference(loading);
        }
        receiversLoader = new ReceiverListTask(this);
        receiversLoader.execute();
    }

    /**
     * Sends an SMS challenge, using the handshake serial as the app ID. The result comes back in
     * onChallengeResult, where the response carries the remaining SMS credits.
     */
    private void requestSmsChallenge() {
        ConnectionInfo connectionInfo = DaldeVioApplication.getInstance().getConnectionInfo();
        String appId = DaldeVioApplication.getInstance().getHandshakeInformation().getSerial();
        new ChallengeTask(this, new ChallengeSmsRequest(connectionInfo, appId)).execute();
    }

    /**
     * Rebuilds the push and SMS categories from receivers. When findReceiver finds nothing for a
     * type, a placeholder row is added instead.
     */
    @SuppressWarnings("ConstantConditions")
    private void showReceivers() {
        receiversCategory.removeAll();
        smsCategory.removeAll();
        int smsId = DaldeVioApplication.getInstance().getNotificationConfigurator().getSmsId();
        if (smsId != -1) {
            Preference receiverPreference = new Preference(getActivity());
            receiverPreference.setSummary(R.string.notif_sms_setting_description);
            HWEditTextPreference senderNamePreference = new HWEditTextPreference(getActivity());
            senderNamePreference.setKey("sender");
            senderNamePreference.setTitle(R.string.notif_sms_name_sender);
            senderNamePreference.setIcon(R.drawable.ic_action_label);
        }
        NotificationReceiver serverReceiver = findReceiver("android");
        NotificationReceiver smsReceiver = findReceiver("sms");
        if (serverReceiver != null) {
            receiversCategory.addPreference(createReceiverPreference(serverReceiver));
        }
        // Only the SMS row gets ProfileClickListener; the push row has no click action.
        if (smsReceiver != null) {
            Preference item = createReceiverPreference(smsReceiver);
            item.setOnPreferenceClickListener(new ProfileClickListener(this));
            smsCategory.addPreference(item);
        }

        // No push receiver for this app was found, so the row offers registration through
        // RegisterClickListener.
        if (receiversCategory.getPreferenceCount() == 0) {
            Preference addServer = new Preference(getActivity());
            addServer.setIcon(R.drawable.ic_action_droidplus);
            addServer.setTitle(R.string.notif_register);
            addServer.setSummary(R.string.notif_not_registered);
            addServer.setOnPreferenceClickListener(new RegisterClickListener(this));
            receiversCategory.addPreference(addServer);
        }

        if (smsCategory.getPreferenceCount() == 0) {
            Preference addSMS = new Preference(getActivity());

            // At 20 or more receivers, the SMS placeholder becomes an info row with no click
            // listener. For example, 20 receivers with none matching this app's ids shows the
            // maximum-receivers message; 19 shows the register row.
            if (receivers.size() >= 20) {
                addSMS.setIcon(R.drawable.ic_action_info);
                addSMS.setTitle(NotificationUtils.registerSmsHtml());
                addSMS.setSummary(R.string.err_max_num_notif_receivers);
            } else {
                addSMS.setIcon(R.drawable.ic_action_device_access_call);
                addSMS.setTitle(R.string.notif_register_sms);
                addSMS.setSummary(getActivity().getString(R.string.notif_register_sms_summary) + getActivity().getString(R.string.notif_register_sms_tap_your));
                addSMS.setOnPreferenceClickListener(new SmsRegisterClickListener(this));
            }

            smsCategory.addPreference(addSMS);
        }
    }

    /**
     * Redraws the credits and settings categories from the current credits and senderName fields.
     * Called from onResume, after a successful challenge, and after ConfigFetchTask, so each call
     * shows the latest known values.
     */
    final void showCredits() {
        settingsCategory.removeAll();
        creditsCategory.removeAll();

        // The sentinel means no challenge response has set the count yet.
        if (credits == Integer.MIN_VALUE) {
            Preference loading = new LoadingPreference(getActivity());
            loading.setTitle(R.string.loading);
            creditsCategory.addPreference(loading);
        } else {
            Preference creditsPreference = new Preference(getActivity());
            creditsPreference.setTitle(R.string.notif_sms_credit_status);
            creditsPreference.setSummary(getActivity().getString(R.string.notif_sms_status_sum, credits));
            creditsCategory.addPreference(creditsPreference);
        }
        Preference creditsInfo = new Preference(getActivity());
        // The explanation row stays in the list whether credits are known or not, and opens
        // WebsiteClickListener when tapped.
        creditsInfo.setSummary(SubTextFormatter.format(getActivity().getString(R.string.notif_sms_credits_description)));
        creditsInfo.setOnPreferenceClickListener(new WebsiteClickListener(this));
        creditsCategory.addPreference(creditsInfo);

        getPreferenceScreen().addPreference(settingsCategory);
        smsPreview = new SmsPreviewPreference(getActivity());
        smsPreview.setKey("smsPreview");
        smsPreview.setSummary(R.string.notif_sms_setting_description);
        // The preview takes the name held at this moment; ConfigFetchTask calls showCredits again
        // after updating the name, so the server value reaches the preview.
        smsPreview.setSenderName(senderName);
        smsPreview.setOnPreferenceClickListener(new SmsPreviewClickListener(this));
        settingsCategory.addPreference(smsPreview);

    }

    /**
     * Updates the given preview text and stores the name in the field, so SenderNameSaveTask and
     * onSaveInstanceState use the new value.
     */
    void showSenderName(TextView senderNamePreview, String senderName) {
        String title = getActivity().getString(R.string.sender) + ": ";
        senderNamePreview.setText(title + senderName);
        this.senderName = senderName;
    }

    /**
     * Builds one receiver row. SMS receivers show the formatted phone number as the summary; any
     * other type shows the this-device text and has its title re-coloured.
     */
    private Preference createReceiverPreference(NotificationReceiver receiver) {
        Preference receiverPreference = new Preference(getActivity());
        receiverPreference.setTitle(NotificationUtils.colorHtml(receiver.getName()));
        final Drawable d = getResources().getDrawable(NotificationUtils.receiverIcon(receiver));
        // mutate() gives this row its own drawable state, so the colour filter does not change
        // other users of the same resource.
        d.mutate().setColorFilter(NotificationUtils.colorFilter());
        if (receiver.getType().equals("sms")) {
            receiverPreference.setSummary(NotificationUtils.colorHtml(NotificationUtils.formatPhoneNumberAuto(receiver.getTarget())));
        } else {
            receiverPreference.setSummary(NotificationUtils.getColoredText(R.string.this_device_));
            receiverPreference.setTitle(NotificationUtils.colorHtml(receiverPreference.getTitle()));
        }
        receiverPreference.setIcon(d);
        return receiverPreference;
    }

    @Override
    public final void onReceiversLoaded(TaskResult result, List<NotificationReceiver> receivers) {
        if (getActivity() == null || !isVisible()) {
            return;
        }
        // clear plus addAll fills the existing list in place instead of replacing the field.
        if (result == TaskResult.Success) {
            this.receivers.clear();
            this.receivers.addAll(receivers);
            showReceivers();
        } else {
            Toast.makeText(getActivity(), getString(R.string.failed_to_receive_list_of_receivers), Toast.LENGTH_SHORT).show();
            // On failure the user is told and sent back to the menu.
            NavigationUtils.finishToMenu(this);
        }
        // The challenge is requested on success and on failure alike; onChallengeResult returns
        // early once the fragment is no longer visible.
        requestSmsChallenge();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(receiversKey, receivers);
        outState.putInt(creditsKey, credits);
        outState.putString(senderNameKey, senderName);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result reloads the list, whatever the request or result code.
        loadReceivers();
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns the first receiver whose id equals either the push id or the SMS id from
     * notificationPrefs and whose type equals the given string, or null if none match.
     */
    NotificationReceiver findReceiver(String type) {
        for (NotificationReceiver r : receivers) {
            if ((r.getId() == notificationPrefs.getId() || r.getId() == notificationPrefs.getSmsId()) && r.getType().equals(type)) {
                return r;
            }
        }
        return null;
    }

    @Override
    public final void onPushSetupResult(TaskResult result) {
        // Reloads after push setup whatever the result, so the list reflects the server state.
        loadReceivers();
    }

    @Override
    public final void onSmsSetupResult(int result, TaskResult code) {
    }

    @Override
    public final void onChallengeResult(ChallengeRequest request, TaskResult result) {
        if (getActivity() == null || !isVisible()) {
            return;
        }
        if (result == TaskResult.Success) {
            if (request instanceof ChallengeSmsRequest) {
                SmsCreditsResponse response = (SmsCreditsResponse) request.getResponse();
                if (response != null) {
                    this.credits = response.getCreditsRemaining();
                }
                showCredits();
                new ConfigFetchTask().execute();
            }
        }
    }

    /**
     * Triggered by the registration-ID broadcast while the fragment is resumed; reloads the
     * receiver list.
     */
    private final class RegistrationReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            Log.d(getClass().getName(), "Receiver ID was changed");
            loadReceivers();
        }
    }

    /**
     * Sends the senderName field to the device. onPreExecute shows a non-cancelable progress
     * dialog; onPostExecute shows a success or failure toast and dismisses the dialog. As a raw
     * AsyncTask, its result arrives as an Object and is cast to Boolean.
     */
    final class SenderNameSaveTask extends AsyncTask {

        @Override
        protected final Object doInBackground(Object[] arg0) {
            return saveSenderName();
        }

        @Override
        protected final void onPostExecute(Object result) {
            // saveSenderName always returns a non-null Boolean, so unboxing in the test below
            // cannot fail.
            Boolean res = (Boolean) result;
            if (getActivity() != null && isVisible()) {
                if (res) {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.notif_sms_successfully_saved_sendername), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.notif_sms_failed_saved_sendername), Toast.LENGTH_LONG).show();
                }
                // Both locals are null here, so only the dismiss branch can run, closing the
                // dialog opened in onPreExecute.
                String title = null;
                String message = null;
                if ((title != null) && (message != null)) {
                    // progressDialog is declared as ProgressDialog, so the instanceof test is true
                    // for any non-null value and only the null test decides.
                    if ((progressDialog == null) || !(progressDialog instanceof ProgressDialog)) {
                        progressDialog = new ProgressDialog(getActivity(), R.style.Greyhound_Dialog);
                        progressDialog.setCancelable(false);
                    }
                    progressDialog.setTitle(title);
                    progressDialog.setMessage(message);
                    progressDialog.show();
                } else if ((progressDialog != null) && (progressDialog.isShowing())) {
                    progressDialog.dismiss();
                }
            }
            super.onPostExecute(result);
        }

        @Override
        protected final void onPreExecute() {
            // Runs on the main thread before the request; it uses getActivity() without a null
            // check, so the task must start while attached.
            String title = getActivity().getString(R.string.notif_sms_name_sender);
            String message = getActivity().getString(R.string.notif_sms_sending_sendername);

            // Make sure the progress dialog is added correctly.
            if ((title != null) && (message != null)) {
                if ((progressDialog == null) || !(progressDialog instanceof ProgressDialog)) {
                    progressDialog = new ProgressDialog(getActivity(), R.style.Greyhound_Dialog);
                    progressDialog.setCancelable(false);
                }
                progressDialog.setTitle(title);
                progressDialog.setMessage(message);
                progressDialog.show();
            } else if ((progressDialog != null) && (progressDialog.isShowing())) {
                progressDialog.dismiss();
            }
            super.onPreExecute();
        }

        /**
         * Returns the request's result, or false when ErrorInResponseException is thrown; any
         * other exception leaves the method.
         */
        private Boolean saveSenderName() {
            boolean val = false;
            try {
                ConnectionInfo connectionInfo = DaldeVioApplication.getInstance().getConnectionInfo();
                val = new ConfSetSenderNameRequest(connectionInfo, senderName).execute();
            } catch (ErrorInResponseException e) {
                e.printStackTrace();
            }
            return val;
        }
    }

    /**
     * Fetches the device configuration off the main thread and, if still visible, takes the sender
     * name from it and redraws the credits section.
     */
    private final class ConfigFetchTask extends AsyncTask {

        @Override
        protected final Object doInBackground(Object[] params) {
            return fetchConfig();
        }

        @Override
        protected final void onPostExecute(Object result) {
            ConfGetResponse response = (ConfGetResponse) result;
            if (getActivity() != null && isVisible()) {
                // A null response or an empty or null name keeps the current sender name.
                if (response != null && response.getNfname() != null && !response.getNfname().equals("")) {
                    senderName = response.getNfname();
                }
                showCredits();
            }
            super.onPostExecute(response);
        }

        /**
         * Catches the library's own IOException type, not java.io's, and returns null on that
         * failure.
         */
        private ConfGetResponse fetchConfig() {
            ConfGetResponse resp = null;
            try {
                ConnectionInfo connectionInfo = DaldeVioApplication.getInstance().getConnectionInfo();
                ConfGetRequest confGetRequest = new ConfGetRequest(connectionInfo);
                resp = confGetRequest.execute();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return resp;
        }
    }
}
