/*
 * Shows the account's notification receivers as a preference screen, with push receivers and SMS
 * receivers in separate categories. Each resume starts a ReceiverListTask behind a loading row.
 * When it finishes, onReceiversLoaded copies the list into the receivers field and
 * buildPreferences rebuilds the screen from it. The Delete context action starts a
 * DeviceActionTask behind a progress dialog; onResult then closes the dialog, reloads the list and
 * removes the deleted id from every trigger. The receivers list is stored in the instance-state
 * bundle so it survives recreation.
 */
package nl.daldevio.android.notification.configure;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.appcompat.view.ActionMode;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nl.daldevio.android.R;
import nl.daldevio.android.actionmode.ActionModeCallback.ActionType;
import nl.daldevio.android.actionmode.ActionModeCallback.ContextActionListener;
import nl.daldevio.android.api.TaskResult;
import nl.daldevio.android.api.devices.action.DeviceActionListener;
import nl.daldevio.android.api.devices.action.DeviceActionTask;
import nl.daldevio.android.api.notification.receivers.ReceiverListListener;
import nl.daldevio.android.api.notification.receivers.ReceiverListTask;
import nl.daldevio.android.api.notification.setup.SetupListener;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.DeviceHelper;
import nl.daldevio.android.device.FragmentActivity;
import nl.daldevio.android.device.NavigationUtils;
import nl.daldevio.android.preference.LoadingPreference;
import nl.daldevio.android.preference.PreferenceScreenFragment;
import nl.daldevio.library.alert4home.Trigger;
import nl.daldevio.library.io.request.device.DeviceActionRequest;
import nl.daldevio.library.io.request.notification.NotificationReceiverRemoveRequest;
import nl.daldevio.library.notification.NotificationReceiver;

public class NotificationReceiverManageFragment extends PreferenceScreenFragment implements ContextActionListener, DeviceActionListener, ReceiverListListener, SetupListener{

    /**
     * Bundle key under which onSaveInstanceState stores the receivers list and onActivityCreated
     * restores it.
     */
    private static String RECEIVERS_KEY = "nl.daldevio.android.notification.receivers";
	/**
	 * Latest loaded receivers, sorted in place by buildPreferences. A restore can set it to null
	 * if the bundle has no entry, which is why onReceiversLoaded checks for null.
	 */
	private ArrayList<NotificationReceiver> receivers = new ArrayList<NotificationReceiver>();
	private ReceiverListTask loadTask;
	private DeviceActionTask removeTask;
	protected ActionMode actionMode;
	private ProgressDialog progressDialog;

	private DaldeVioApplication application = DaldeVioApplication.getInstance();

	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		// DO nothing, set prefs from onActivityCreated
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        // Without a device list the screen has nothing to show, so it leaves to the menu and
        // returns before the preferences are inflated.
        if (DaldeVioApplication.getInstance().getDevices() == null) {
        	NavigationUtils.finishToMenu2(this);
        	return;
        }

        addPreferencesFromResource(R.xml.notification_receiver_manage_prefs);

        getActivity().setTitle(R.string.manage_receivers);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayUseLogoEnabled(false);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The restored list is only a placeholder, because onResume starts a fresh load that
        // replaces its contents.
        if (savedInstanceState != null) {
        	receivers = (ArrayList<NotificationReceiver>) savedInstanceState.getSerializable(RECEIVERS_KEY);
        }
	}

	@Override
	public void onResume() {
		// Reloading on every resume means the list is current again after returning from an edit
		// screen.
		loadReceivers();
		super.onResume();
	}

	private void loadReceivers(){
		// The screen holds a single loading row until onReceiversLoaded replaces it.
		getPreferenceScreen().removeAll();

        LoadingPreference loading = new LoadingPreference(getActivity());
        loading.setTitle(R.string.loading_receivers_);
        getPreferenceScreen().addPreference(loading);

		loadTask = new ReceiverListTask(this);
		loadTask.execute();
	}

	@Override
	public final void onReceiversLoaded(final TaskResult result, final List<NotificationReceiver> receivers) {
        // The task can finish after the fragment is detached or hidden; returning here avoids
        // using a null activity.
        if (getActivity() == null || !isVisible()) {
            return;
        }
		if (result == TaskResult.Success) {
			// Null only after a restore that found nothing under the key; otherwise the existing
			// list is refilled in place.
			if (this.receivers == null) {
				this.receivers = new ArrayList<NotificationReceiver>(receivers);
			} else {
				this.receivers.clear();
				this.receivers.addAll(receivers);
			}
			buildPreferences();
		} else {
			Toast.makeText(getActivity(), getString(R.string.failed_to_receive_list_of_receivers), Toast.LENGTH_SHORT).show();
			// Without a list there is nothing to manage, so a failed load shows a toast and leaves
			// the screen.
			NavigationUtils.finishToMenu2(this);
		}
	}

	/**
	 * Builds preferences for this fragment
	 */
	private void buildPreferences() {
		// The configurator supplies this device's push id and SMS id, which mark the matching rows
		// below.
		NotificationPreferences p = DaldeVioApplication.getInstance().getNotificationConfigurator();
		getPreferenceScreen().removeAll();

		// Sorting before rows are added keeps both categories in the comparator's order.
		Collections.sort(receivers,  new ReceiverNameComparator(this));

        PreferenceCategory category = new PreferenceCategory(getActivity());
        category.setTitle(R.string.notif_push_receivers);
        getPreferenceScreen().addPreference(category);

        PreferenceCategory smscategory = new PreferenceCategory(getActivity());
        smscategory.setTitle(R.string.notif_sms_receivers);
        getPreferenceScreen().addPreference(smscategory);


		// An id of -1 means no push receiver is known for this device, so a register row is
		// offered at the top of the push category.
		if (p.getId() == -1) {
			Preference registerAction = new Preference(getActivity());
			registerAction.setIcon(R.drawable.ic_action_droidplus);
			registerAction.setTitle(R.string.notif_register);
			registerAction.setSummary(R.string.notif_not_registered);
			registerAction.setOnPreferenceClickListener(new RegisterDeviceClickListener(this));
            category.addPreference(registerAction);
		}


		Preference addSmsAction = new Preference(getActivity());
		// At 20 or more receivers the add row becomes an informational row without a click
		// listener. For example, 20 receivers gives the info row, while 19 gives a clickable add
		// row.
		if (receivers.size() >= 20) {
			addSmsAction.setIcon(R.drawable.ic_action_info);
			addSmsAction.setTitle(NotificationUtils.registerSmsHtml());
			addSmsAction.setSummary(R.string.err_max_num_notif_receivers);
		} else {
			addSmsAction.setIcon(R.drawable.ic_action_device_access_call);
			addSmsAction.setTitle(R.string.notif_register_sms);
			addSmsAction.setSummary(getActivity().getString(R.string.notif_register_sms_summary) + getActivity().getString(R.string.notif_register_sms_tap_a));
			addSmsAction.setOnPreferenceClickListener(new AddSmsReceiverClickListener(this));
		}
        smscategory.addPreference(addSmsAction);

		for (final NotificationReceiver recv : receivers) {
			Preference mPref;
			
			// The Android receiver whose id equals this device's id gets highlighted text, a "this
			// device" summary and OwnDeviceClickListener instead of the generic one.
			if (p.getId() == recv.getId() && recv.getType().equals("android")) {
				mPref = new Preference(getActivity());
				mPref.setTitle(NotificationUtils.colorHtml((CharSequence) recv.getName()));
				mPref.setKey(Integer.toString(recv.getId()));
				mPref.setSummary(NotificationUtils.getColoredText(R.string.this_device_));
				Drawable d = getResources().getDrawable(R.drawable.ic_action_notification_android_me).mutate();
				d.setColorFilter(NotificationUtils.colorFilter());

				mPref.setIcon(d);
	            mPref.setPersistent(false);
	            mPref.setOnPreferenceClickListener(new OwnDeviceClickListener(this));
			} else {
				mPref = new Preference(getActivity());
				CharSequence title = recv.getName();
				Drawable icon = getResources().getDrawable(NotificationUtils.receiverIcon(recv));

				// The receiver matching the configured SMS id is highlighted. mutate() keeps the
				// color filter from tinting other users of the same drawable.
				if (recv.getId() == DaldeVioApplication.getInstance().getNotificationConfigurator().getSmsId()) {
					title = NotificationUtils.colorHtml(title);
					icon = icon.mutate();
					icon.setColorFilter(NotificationUtils.colorFilter());
				}

				mPref.setTitle(title);
				mPref.setKey(Integer.toString(recv.getId()));
				mPref.setPersistent(false);
				mPref.setIcon(icon);
				mPref.setOnPreferenceClickListener(new ReceiverClickListener(this, recv));

			}

			// Only type "sms" goes to the SMS category; android, apple, email and any other type
			// go to the push category.
			if (recv.getType().equals("sms")) {
				smscategory.addPreference(mPref);
			} else {
				category.addPreference(mPref);
			}
			
		}
	}

	@Override
	public boolean onContextActionClicked(ActionType type, Object data, Preference p) {
		switch(type) {
		// The removal runs asynchronously and its outcome arrives in onResult; the non-cancelable
		// dialog blocks input until then.
		case Delete:
			NotificationReceiver recv = (NotificationReceiver) data;

			// Start task to remove the receiver
			removeTask = new DeviceActionTask(this, new NotificationReceiverRemoveRequest(DaldeVioApplication.getInstance().getConnectionInfo(), recv.getId()));
			removeTask.execute();
			showProgress(getActivity().getString(R.string.removing_receiver), getActivity().getString(R.string.please_wait));
			return true;
		// Only SMS receivers have an editor. Other types still return true, so the action counts
		// as handled without doing anything.
		case Edit:
			NotificationReceiver rcv = (NotificationReceiver) data;
			if (rcv.getType().equals("sms")) {
				SmsNotificationPreferences fragment = new SmsNotificationPreferences();
				Bundle b = new Bundle();
				b.putString("nl.daldevio.android.loadclass", SmsNotificationPreferences.class.getName());
				b.putSerializable("nl.daldevio.android.notification.sms.receiver", rcv);
				fragment.setArguments(b);
				DeviceHelper.openFragmentInActivity(getActivity(), fragment, FragmentActivity.class);
			}
			return true;
		}
		// Action types not covered above are reported as unhandled.
		return false;
	}

	/**
	 * Displays a progress dialog, or hides it when title or message is null
	 */
	private void showProgress(String title, String msg) {
		if (title == null || msg == null) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			return;
		}

		// The dialog is created once and reused for later calls, and it cannot be cancelled, so
		// the user waits for the result.
		if (progressDialog == null || !(progressDialog instanceof ProgressDialog)) {
			progressDialog = new ProgressDialog(getActivity(), R.style.Greyhound_Dialog);
			progressDialog.setCancelable(false);
		}

		progressDialog.setTitle(title);
		progressDialog.setMessage(msg);
		progressDialog.show();
	}

	@Override
	public final void onResult(final DeviceActionRequest request, final TaskResult result) {
		// Passing nulls closes the dialog before the result is processed, for both success and
		// failure.
		showProgress(null, null);

		if (request instanceof NotificationReceiverRemoveRequest) {
			NotificationReceiverRemoveRequest deleteRequest = (NotificationReceiverRemoveRequest) request;

			// The list reloads after both success and failure, but only while an activity is
			// attached.
			if (getActivity() != null) {
				loadReceivers();
			}

			if (result == TaskResult.Success) {
				// The application context is used because the fragment may already be detached
				// when the result arrives.
				Toast.makeText(application, application.getString(R.string.successfully_removed_receiver), Toast.LENGTH_SHORT).show();

				int receiverId = deleteRequest.getId();

				// Each trigger's receiver list drops the deleted id. The Integer cast selects
				// remove(Object), so id 5 removes the value 5 rather than the element at index 5.
				for (Trigger trigger : application.getTriggers()) {
					if (trigger.getNotification().getReceivers().remove((Integer)receiverId)) {
						Log.d("REMOVENOTIF", "removed receiver id from trigger");
					}
				}
			} else {
				Toast.makeText(application, application.getString(R.string.failed_to_remove_notification_receiver), Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		// Saves the current list so onActivityCreated can restore it after recreation.
		bundle.putSerializable(RECEIVERS_KEY, receivers);
		super.onSaveInstanceState(bundle);
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		Log.d("test", "onactivityResult");
		// The list reloads whenever a started activity returns, whatever the request or result
		// code.
		loadReceivers();
		super.onActivityResult(requestCode, resultCode, data);
	};

	@Override
	public final void onPushSetupResult(final TaskResult result) {
		// The list reloads after push setup so the register row and the highlighted own-device row
		// reflect the new registration.
		loadReceivers();
	}

	@Override
	public final void onSmsSetupResult(final int i, final TaskResult result) {
		// DO nothing
	}

	/**
	 * Maps a receiver's type string to a display label; an unrecognised type gives an empty
	 * string.
	 */
	static String receiverTypeName(final NotificationReceiver item) {
		if (item.getType().equals("android")) {
			return "Android";
		}
		if (item.getType().equals("apple")) {
			return "Apple (iPhone/iPad)";
		}
		if (item.getType().equals("email")) {
			return "E-mail";
		}
		if (item.getType().equals("sms")) {
			return "Sms";
		}
		return "";
	}


}
