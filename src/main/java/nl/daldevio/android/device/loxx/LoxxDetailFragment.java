/*
 * Shows a lock's modes as checkable rows, sends a mode request when a row is tapped and redraws
 * all rows from currentMode. currentMode comes from saved state, else from the device's stance,
 * and changes only when a mode request succeeds. A receiver for the status broadcast redraws the
 * rows; this fragment sends that broadcast itself after a success. A progress dialog is shown
 * while a request is in flight and hidden when its result arrives.
 */
package nl.daldevio.android.device.loxx;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import nl.daldevio.android.MainActivity;
import nl.daldevio.android.R;
import nl.daldevio.android.api.TaskResult;
import nl.daldevio.android.api.devices.action.DeviceActionListener;
import nl.daldevio.android.api.devices.action.DeviceActionTask;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.DeviceReferenceHelper;
import nl.daldevio.android.menu.MenuListAdapter;
import nl.daldevio.library.device.Loxx;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.request.device.DeviceActionRequest;
import nl.daldevio.library.io.request.device.loxx.LoxxModeRequest;
import nl.daldevio.library.io.response.generic.ErrorCode;

public final class LoxxDetailFragment extends Fragment implements View.OnClickListener, DeviceActionListener {
    private LinearLayout modesLayout;
    /**
     * The mode shown as selected; it changes only after a mode request reports success.
     */
    private LoxxLockMode currentMode;
    private StatusReceiver statusReceiver;
    private Loxx loxx;
    private final String modeExtraKey = "nl.daldevio.android.loxx_mode";
    /**
     * Created on first use and reused for later requests.
     */
    private ProgressDialog progressDialog = null;

    /**
     * Redraws on each status broadcast, but skips the redraw when the fragment is detached,
     * because building rows needs a context.
     */
    private final class StatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (LoxxDetailFragment.this.getActivity() != null) {
                refreshModes();
            }
        }
    }

    @Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.loxx_details, null, false);
        modesLayout = (LinearLayout) layout.findViewById(R.id.modes);
        // May be null; onActivityCreated handles that case by leaving the screen.
        loxx = (Loxx) DeviceReferenceHelper.getDeviceFromBundle(getArguments());
		return layout;
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

        // With no device the fragment navigates home and returns early, so the receiver is never
        // registered.
        if (loxx == null) {
            ((MainActivity) getActivity()).selectMenuItem(MenuListAdapter.MenuItem2.Home, null);
            return;
        }

        // A saved mode takes precedence over the device's stance.
        if (savedInstanceState != null && savedInstanceState.containsKey(modeExtraKey)) {
            currentMode = (LoxxLockMode) savedInstanceState.getSerializable(modeExtraKey);
        }

        if (currentMode == null) {
            currentMode = LoxxLockMode.fromStance(loxx.getMode());
        }

        statusReceiver = new StatusReceiver();
        // Registered with the activity here and unregistered in onDestroy.
        getActivity().registerReceiver(statusReceiver, new IntentFilter("nl.daldevio.android.STATUS_UPDATED"));

        getActivity().setTitle(loxx.getName());

        refreshModes();
    }

    /**
     * Rebuilds the rows of all modes.
     */

    private void refreshModes() {
        // Night and Day are always listed. Knock and OneNight are added only while Day, Knock or
        // OneNight is current. For example, with Night current there are two rows; with Knock
        // current there are four, with both Day and Knock checked.
        modesLayout.removeAllViews();

        modesLayout.addView(createModeRow(LoxxLockMode.Night));
        modesLayout.addView(createModeRow(LoxxLockMode.Day));
        if (currentMode == LoxxLockMode.Day || currentMode == LoxxLockMode.Knock || currentMode == LoxxLockMode.OneNight) {
            modesLayout.addView(createModeRow(LoxxLockMode.Knock));
            modesLayout.addView(createModeRow(LoxxLockMode.OneNight));
        }
    }

    /**
     * Creates the row of a mode in the selection list.
     * @param mode The mode to use to setup the information shown in the row.
     * @return The populated view.
     */

    private View createModeRow(LoxxLockMode mode) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.loxx_mode_row, null, false);
        ((TextView) layout.findViewById(R.id.loxx_lock_label)).setText(mode.getTitle());
        ((TextView) layout.findViewById(R.id.loxx_lock_subtext)).setText(mode.getSummary());
        ImageView icon = (ImageView) layout.findViewById(R.id.loxx_lock_icon);
        // Stays 0 for any mode not covered by the switch.
        int resId = 0;
        switch (mode) {
            case Day:
                resId = R.drawable.ic_list_dimmer;
                break;
            case Knock:
                resId = R.drawable.ic_transparant;
                break;
            case Night:
                resId = R.drawable.ic_loxx_lock;
                break;
            case OneNight:
                resId = R.drawable.ic_light_active;
                break;
        }
        icon.setImageResource(resId);

        CheckBox check = (CheckBox) layout.findViewById(R.id.checkbox);
        // The checkbox and the row share this click handler, and both carry the mode as their tag.
        check.setOnClickListener(this);
        if (mode == currentMode) check.setChecked(true);
        // Day stays checked while Knock or OneNight is active.
        if (mode == LoxxLockMode.Day && (currentMode == LoxxLockMode.Knock || currentMode == LoxxLockMode.OneNight) ) {
            check.setChecked(true);
        }
        // Knock and OneNight rows show no icon.
        if (mode == LoxxLockMode.Knock || mode == LoxxLockMode.OneNight) {
            layout.findViewById(R.id.loxx_lock_icon).setVisibility(View.GONE);
        }
        check.setTag(mode);

        layout.setTag(mode);
        layout.setOnClickListener(this);

        return layout;
    }

    /**
     * A row or its checkbox is pressed.
     * @param view The view that was pressed.
     */

    @Override
    public void onClick(View view) {
        // The tag is the mode from either the row or its checkbox.
        LoxxLockMode mode = (LoxxLockMode) view.getTag();
        // If we were in knock mode go to day.
        if (mode == LoxxLockMode.Knock && currentMode == LoxxLockMode.Knock) {
            mode = LoxxLockMode.Day;
        }
        else
        if (mode == LoxxLockMode.OneNight && currentMode == LoxxLockMode.OneNight) {
            // Tapping the active OneNight row also turns it off and returns to Day.
            mode = LoxxLockMode.Day;
        }

        // The task runs asynchronously and currentMode is not touched here. The refresh below
        // therefore redraws the old selection, which undoes the checkbox's own toggle until the
        // result arrives.
        DeviceActionTask task = new DeviceActionTask(this, new LoxxModeRequest(DaldeVioApplication.getInstance().getConnectionInfo(), loxx, mode.getStance()));
        task.execute();

        showProgress(getString(R.string.loxx_update_mode_title), getString(R.string.loxx_update_mode_to, mode.getTitle() ));

        refreshModes();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written before super so the mode is part of the saved state.
        outState.putSerializable(modeExtraKey, currentMode);
        super.onSaveInstanceState(outState);
    }

    private void showProgress(String title, String message) {
        if (getActivity() != null && isVisible()) {
            // A title and a message show or update the dialog; a null for either one hides it.
            // Nothing happens while the fragment is detached or not visible.
            if (title != null && message != null) {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(getActivity(), R.style.Greyhound_Dialog);
                    progressDialog.setCancelable(false);
                }
                progressDialog.setTitle(title);
                progressDialog.setMessage(message);
                progressDialog.show();
            }
            else {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }
    }

    @Override
    public void onResult(DeviceActionRequest deviceActionRequest, TaskResult status) {
	    if (deviceActionRequest instanceof LoxxModeRequest) {
		    // A result that arrives after the fragment is detached is ignored.
		    if (getActivity() == null) {
			    return;
		    }
		    showProgress(null, null);

		    // Only an ErrorInResponseException produces a toast; other failures just hide the
		    // progress dialog and redraw.
		    if (status != TaskResult.Success) {
			    LoxxModeRequest request = (LoxxModeRequest) deviceActionRequest;
			    if (request.getLastException() instanceof ErrorInResponseException) {
				    ErrorInResponseException exception = (ErrorInResponseException) request.getLastException();
				    if (exception.getErrorCode() == ErrorCode.CommandFailed) {
					    Toast.makeText(getActivity(), getString(R.string.error_command_failed), Toast.LENGTH_LONG).show();
				    } else if (exception.getErrorCode() == ErrorCode.NoResponseFromLink) {
					    Toast.makeText(getActivity(), getString(R.string.error_no_response_from_link), Toast.LENGTH_LONG).show();
				    } else {
					    Toast.makeText(getActivity(), getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
				    }
			    }
		    } else {
			    // The broadcast also reaches this fragment's own receiver, which triggers another
			    // redraw.
			    getActivity().sendBroadcast(new Intent("nl.daldevio.android.STATUS_UPDATED"));
			    // The new mode is taken from the stance the request sent.
			    currentMode = LoxxLockMode.fromStance(((LoxxModeRequest) deviceActionRequest).getMode());
		    }

		    // Redrawn after both success and failure; after a failure the rows fall back to the
		    // unchanged currentMode.
		    refreshModes();
	    }
    }

    @Override
    public void onDestroy() {
        // Registration is skipped when no device was found, so the receiver may be null here.
        if (statusReceiver != null) {
            getActivity().unregisterReceiver(statusReceiver);
            statusReceiver = null;
        }
        super.onDestroy();
    }
}
