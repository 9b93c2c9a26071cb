/*
 * Shows a preference screen where the user gets a device code in up to three ways: learning it,
 * generating it, or picking it by hand. Fragment arguments decide whether each option is shown or
 * removed. Clicking learn or generate stores a request type and a running CodeTask on this
 * fragment, and updateProgress keeps a non-cancelable progress dialog up while that task is
 * unfinished. Results come back through onCodeResult, which waits seven seconds through
 * DelayedResponseRunnable for successful generate requests before handleResult runs. handleResult
 * clears the task, hides progress, shows a toast and usually ends the host activity through
 * finishWithCode, which the manual-entry dialog also calls directly.
 */
package nl.daldevio.android.code;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import android.widget.Toast;

import nl.daldevio.android.R;
import nl.daldevio.android.api.TaskResult;
import nl.daldevio.android.api.code.CodeListener;
import nl.daldevio.android.api.code.CodeTask;
import nl.daldevio.android.preference.PreferenceScreenFragment;
import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.Sensor;
import nl.daldevio.library.io.request.device.CodeRequest;
import nl.daldevio.library.io.response.CodeResponse;

/**
 * Implements CodeListener so CodeTask can report results back here; the listener classes in this
 * package read and write its package-private fields directly.
 */
public class CodeSelectionFragment extends PreferenceScreenFragment implements CodeListener {
    private static final String TAG = "a";

    /**
     * Read from the arguments in onCreate; it steers the titles and icons and which request type
     * the click listeners pick.
     */
    DeviceType deviceType;
    /**
     * Filled only when deviceType is Sensor and otherwise stays null, so sensor-type checks
     * elsewhere never match for other devices.
     */
    Sensor.SensorType sensorType;
    private boolean allowLearnCode;
    private boolean allowGenerateCode;
    private boolean allowManualCode;
    /**
     * When false, the default title branch shows the add title instead of the edit title.
     */
    private boolean isEditRequest;
    /**
     * Code being edited; it is formatted into the edit title and always returned as the edit_code
     * extra of the result.
     */
    private String editCode;

    private Preference learnPreference = null;
    private Preference generatePreference = null;
    private Preference manualPreference = null;

    /**
     * Type of the last request started by a click listener; it stays set after the task ends and
     * decides failure handling in handleResult.
     */
    CodeRequest.RequestType requestType = null;
    /**
     * Running task, cleared by handleResult; while it is non-null and not FINISHED, updateProgress
     * keeps the dialog showing.
     */
    CodeTask sendTask = null;
    private ProgressDialog progressDialog = null;

    private AlertDialog alertDialog = null;

    /**
     * Starting code, read from the same argument as editCode; ManualCodeClickListener presets its
     * pickers from it when isValidCode accepts it.
     */
    String code;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are required here: a null getArguments() makes this line throw.
        this.deviceType = (DeviceType) getArguments().getSerializable("nl.daldevio.codes.DeviceType");
        if (deviceType == DeviceType.Sensor) {
            this.sensorType = (Sensor.SensorType) getArguments().getSerializable("nl.daldevio.codes.SensorType");
        }
        // A missing flag defaults to true, so all three options show unless an argument turns one
        // off.
        this.allowLearnCode = getArguments().getBoolean("nl.daldevio.codes.AllowLearnCode", true);
        this.allowGenerateCode = getArguments().getBoolean("nl.daldevio.codes.AllowGenerateCode", true);
        this.allowManualCode = getArguments().getBoolean("nl.daldevio.codes.AllowManualCode", true);
        this.editCode = getArguments().getString("nl.daldevio.codes.Code");
        this.code = getArguments().getString("nl.daldevio.codes.Code");
        this.isEditRequest = getArguments().getBoolean("nl.daldevio.codes.IsEditRequest", false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        String title;
        FragmentActivity activity;
        boolean isEdit = true;
        super.onActivityCreated(savedInstanceState);
        if (this.deviceType == DeviceType.Sensor && this.sensorType == Sensor.SensorType.Contact868) {
            getActivity().setTitle(getString(R.string.pref_add_contact868));
        }
        // First match wins: dimmer socket, energy socket, leakage sensor and the two LED light
        // types get pairing titles, and everything else gets an edit or add title.
        if (this.deviceType == DeviceType.DimmerSocket) {
            activity = getActivity();
            title = getString(R.string.pair_dimmer_socket_title);
        } else if (this.deviceType == DeviceType.EnergySocket) {
            activity = getActivity();
            title = getString(R.string.pair_energy_socket_title);
        } else if (this.sensorType == Sensor.SensorType.Leakage) {
            activity = getActivity();
            title = getString(R.string.title_pair_leakage);
        } else if (this.deviceType == DeviceType.Smart5chLedLight) {
            activity = getActivity();
            title = getString(R.string.title_pair_smart_5ch_led_light);
        } else if (this.deviceType == DeviceType.Smart2chLedLight) {
            activity = getActivity();
            title = getString(R.string.title_pair_smart_led_light);
        } else {
            activity = getActivity();
            // isEdit stays true only for edit requests; for example, an edit request for code B3
            // gets the edit_code string formatted with B3.
            if (!this.isEditRequest) {
                isEdit = false;
            }
            if (isEdit) {
                title = getString(R.string.edit_code, this.editCode);
            } else {
                title = getString(R.string.add_code);
            }
        }
        activity.setTitle(title);
        // The keys learn_code, generate_code and manual_code must exist in code_prefs, because
        // each preference is looked up and used without a null check.
        addPreferencesFromResource(R.xml.code_prefs);
        // Each option is either configured and given a click listener, or removed from the screen
        // when its flag is false.
        if (this.allowLearnCode) {
            this.learnPreference = findPreference("learn_code");
            if (this.deviceType == DeviceType.DimmerSocket) {
                this.learnPreference.setIcon(R.drawable.ic_list_switch);
                this.learnPreference.setTitle(R.string.pref_code_learn_dimmer_socket_title);
                this.learnPreference.setSummary(R.string.pref_code_learn_dimmer_socket_summary);
            } else if (this.deviceType == DeviceType.EnergySocket) {
                this.learnPreference.setIcon(R.drawable.ic_list_switch);
                this.learnPreference.setTitle(R.string.pref_code_learn_energy_socket_title);
                this.learnPreference.setSummary(R.string.pref_code_learn_energy_socket_summary);
            } else if (this.deviceType == DeviceType.Remote) {
                this.learnPreference.setIcon(R.drawable.ic_remote_pair);
                this.learnPreference.setTitle(R.string.pref_code_learn_smart_remote_title);
                this.learnPreference.setSummary(R.string.pref_code_learn_smart_remote_summary);
            } else if (this.deviceType == DeviceType.Sensor) {
                this.learnPreference.setTitle(R.string.pref_code_learn_sensor);
                this.learnPreference.setSummary(R.string.pref_code_learn_sensor_summary);
                if (this.sensorType == Sensor.SensorType.Contact868) {
                    this.learnPreference.setTitle(R.string.pref_learn_contact868_progress);
                    this.learnPreference.setSummary(R.string.pref_learn_contact868_summary);
                }
                if (this.sensorType == Sensor.SensorType.Smoke) {
                    this.learnPreference.setTitle(R.string.pref_code_learn_smoke);
                    this.learnPreference.setSummary(R.string.pref_code_learn_smoke_summary);
                } else if (this.sensorType == Sensor.SensorType.Leakage) {
                    this.learnPreference.setTitle(R.string.pref_code_learn_leak);
                    this.learnPreference.setSummary(R.string.pref_code_learn_leak_summary);
                } else if (this.sensorType == Sensor.SensorType.Doorbell) {
                    this.learnPreference.setSummary(R.string.pref_code_learn_doorbell_summary);
                } else if (this.sensorType == Sensor.SensorType.LightIntensity) {
                    this.learnPreference.setSummary(R.string.pref_code_learn_light_summary);
                } else if (this.sensorType == Sensor.SensorType.Contact) {
                    this.learnPreference.setSummary(R.string.pref_code_learn_contact_summary);
                } else if (this.sensorType == Sensor.SensorType.Motion) {
                    this.learnPreference.setSummary(R.string.pref_code_learn_motion_summary);
                }
            } else if (this.deviceType == DeviceType.Smart2chLedLight || this.deviceType == DeviceType.Smart5chLedLight) {
                this.learnPreference.setTitle(R.string.pref_code_learn_smart_led_light);
                this.learnPreference.setSummary(R.string.pref_code_learn_smart_led_light_summary);
            }
            // The listener starts a learn CodeTask; LearnClickListener chooses the request type
            // from the same device and sensor types.
            this.learnPreference.setOnPreferenceClickListener(new LearnClickListener(this));
        } else {
            getPreferenceScreen().removePreference(findPreference("learn_code"));
        }

        if (this.allowGenerateCode) {
            this.generatePreference = findPreference("generate_code");
            this.generatePreference.setOnPreferenceClickListener(new GenerateClickListener(this));
            // Somfy only changes the texts here; GenerateClickListener picks GenerateSomfy for it
            // separately.
            if (this.deviceType == DeviceType.Somfy) {
                this.generatePreference.setTitle(R.string.pref_code_somfy);
                this.generatePreference.setSummary(R.string.pref_code_somfy_summary);
            }
        } else {
            getPreferenceScreen().removePreference(findPreference("generate_code"));
        }
        if (this.allowManualCode) {
            this.manualPreference = findPreference("manual_code");
            this.manualPreference.setSummary(getString(R.string.pref_code_manually_summary_switch));
            this.manualPreference.setOnPreferenceClickListener(new ManualCodeClickListener(this));
            // Returning here keeps the manual preference; the removal below runs only when manual
            // entry is not allowed.
            return;
        }
        getPreferenceScreen().removePreference(findPreference("manual_code"));
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String s) {

    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        if (this.alertDialog != null) {
            this.alertDialog.dismiss();
        }
    }

    /**
     * Accepts a letter A to P followed by a number 0 to 16, at most three characters long. B12 and
     * P16 pass, Q1 fails on the letter and A17 on the range. A fails because parsing an empty
     * string throws NumberFormatException, which is caught below and returns false.
     */
    static boolean isValidCode(String str) {
        try {
            if (str != null) {
                if (str.length() > 0 && str.length() <= 3) {
                    char charAt = str.charAt(0);
                    if (charAt >= 'A' && charAt <= 'P') {
                        int parseInt = Integer.parseInt(str.substring(1));
                        if (parseInt >= 0 && parseInt <= 16) {
                            return true;
                        }
                    }
                }
            }
            return false;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Syncs the progress dialog with the current request. It hides the dialog when there is no
     * request type, no task, or the task is FINISHED; otherwise it shows texts chosen by request
     * type.
     */
    final void updateProgress() {
        if (this.requestType == null || this.sendTask == null || this.sendTask.getStatus() == AsyncTask.Status.FINISHED) {
            showProgress(null, null);
            return;
        }
        switch (this.requestType) {
            case Generate:
                // AsunSwitch gets its own progress message; other devices reuse the sensor learn
                // progress text.
                if (this.deviceType != DeviceType.AsunSwitch) {
                    showProgress(getString(R.string.pref_code_generate), getString(R.string.pref_code_learn_sensor_progress));
                } else {
                    showProgress(getString(R.string.pref_code_generate), getString(R.string.pref_code_generate_asun_progress));
                }
                break;
            case GenerateSomfy:
                showProgress(getString(R.string.pref_code_generate), getString(R.string.pref_code_somfy_progress));
                break;
            case LearnBrel:
                showProgress(getString(R.string.pref_code_learn), getString(R.string.pref_code_learn_progress));
                break;
            case LearnContact868:
            case LearnRemote:
            // LearnContact868, LearnRemote and Learn share their texts, using sensor wording when
            // the device is a Sensor.
            case Learn:
                if (this.deviceType == DeviceType.Sensor) {
                    showProgress(getString(R.string.pref_code_learn_sensor), getString(R.string.pref_code_learn_sensor_progress));
                } else {
                    showProgress(getString(R.string.pref_code_learn), getString(R.string.pref_code_learn_progress));
                }
                break;
            case LearnDimmerSocket:
                showProgress(getString(R.string.pref_code_learn_dimmer_socket), getString(R.string.pref_code_learn_dimmer_socket_summary));
                break;
            case LearnEnergySocket:
                showProgress(getString(R.string.pref_code_learn_energy_socket), getString(R.string.pref_code_learn_energy_socket_summary));
                break;
            case LearnLeak:
                showProgress(getString(R.string.pref_code_learn_leak), getString(R.string.pref_code_learn_leak_progress));
                break;
            case LearnSmartLedLight:
                showProgress(getString(R.string.prefs_pairing_smart_led), getString(R.string.prefs_pairing_smart_led_desc));
                break;
            case LearnSmoke:
                showProgress(getString(R.string.pref_code_learn_smoke), getString(R.string.pref_code_learn_smoke_progress));
                break;
            // Any other request type leaves the dialog as it is.
            default:
                break;
        }
        // This is reached only while a task is running, so once any request has shown progress, a
        // later finish without a code reports reset as true.
        this.resetRequested = true;
    }

    /**
     * A null title or message means hide. Otherwise a single dialog is created lazily, made
     * non-cancelable so the user cannot dismiss it while the task runs, and reused with the new
     * texts.
     */
    private void showProgress(String title, String message) {
        // Without an attached activity there is no context for a dialog, so the call does nothing.
        if (getActivity() == null) {
            return;
        }
        if (title == null || message == null) {
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
                return;
            }
            return;
        }
        if (this.progressDialog == null) {
            this.progressDialog = new ProgressDialog(getActivity(), R.style.Greyhound_Dialog);
            this.progressDialog.setCancelable(false);
        }
        this.progressDialog.setTitle(title);
        this.progressDialog.setMessage(message);
        this.progressDialog.show();
    }

    /**
     * Set by updateProgress and never cleared, so once true it stays true for the rest of this
     * fragment's life.
     */
    private boolean resetRequested = false;

    /**
     * Ends the host activity with a result and always adds the edit_code extra. A non-empty code
     * gives RESULT_OK (-1) with a code extra; a null or empty code gives RESULT_CANCELED (0) with
     * the reset flag.
     */
    final void finishWithCode(String newCode) {
        Intent intent = new Intent();
        intent.putExtra("edit_code", this.editCode);
        if (newCode == null || newCode.length() == 0) {
            intent.putExtra("reset", this.resetRequested);
            getActivity().setResult(0, intent);
        } else {
            intent.putExtra("code", newCode);
            getActivity().setResult(-1, intent);
        }
        getActivity().finish();
    }

    @Override
    public final void onCodeResult(CodeRequest.RequestType type, TaskResult taskResult, CodeResponse codeResponse) {
        if (taskResult != TaskResult.Success || (type != CodeRequest.RequestType.Generate && type != CodeRequest.RequestType.GenerateSomfy)) {
            handleResult(type, taskResult, codeResponse);
        } else {
            // Successful generate requests are handled after a delay
            new Handler().postDelayed(new DelayedResponseRunnable(this, type, taskResult, codeResponse), 7000L);
        }
    }

    /**
     * A result that arrives while the fragment is not visible is dropped, with no toast and no
     * activity result.
     */
    final void handleResult(CodeRequest.RequestType type, TaskResult taskResult, CodeResponse codeResponse) {
        if (isVisible()) {
            String resultCode = null;
            // Clearing the task first makes updateProgress hide the progress dialog.
            this.sendTask = null;
            updateProgress();
            if (codeResponse != null) {
                resultCode = codeResponse.getCode();
            }
            // On success the type picks a toast (GenerateSomfy and LearnContact868 get none), then
            // the activity finishes; a missing code finishes it as cancelled.
            if (taskResult == TaskResult.Success) {
                switch (type) {
                    case Generate:
                        if (this.deviceType != DeviceType.AsunSwitch) {
                            Toast.makeText(getActivity(), R.string.pref_code_generate_success, Toast.LENGTH_SHORT).show();
                            break;
                        } else {
                            Toast.makeText(getActivity(), R.string.pref_code_generate_asun_success, Toast.LENGTH_SHORT).show();
                            break;
                        }
                    case Learn:
                    case LearnBrel:
                    case LearnDimmerSocket:
                    case LearnEnergySocket:
                    case LearnLeak:
                    case LearnRemote:
                    case LearnSmartLedLight:
                    case LearnSmoke:
                        Toast.makeText(getActivity(), R.string.pref_code_learn_success, Toast.LENGTH_SHORT).show();
                        break;
                }
                finishWithCode(resultCode);
                return;
            }
            // This checks the stored requestType, not the type argument. Failures of these learn
            // types only show a toast and keep the screen open for another attempt; any other
            // type, such as Generate, also finishes through finishWithCode with whatever code came
            // back.
            if (this.requestType == CodeRequest.RequestType.Learn || this.requestType == CodeRequest.RequestType.LearnSmoke || this.requestType == CodeRequest.RequestType.LearnBrel || this.requestType == CodeRequest.RequestType.LearnLeak || this.requestType == CodeRequest.RequestType.LearnRemote || this.requestType == CodeRequest.RequestType.LearnDimmerSocket || this.requestType == CodeRequest.RequestType.LearnEnergySocket || this.requestType == CodeRequest.RequestType.LearnSmartLedLight) {
                Toast.makeText(getActivity(), R.string.pref_code_learn_failed, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), R.string.pref_code_learn_failed, Toast.LENGTH_SHORT).show();
                finishWithCode(resultCode);
            }
        }
    }
}
