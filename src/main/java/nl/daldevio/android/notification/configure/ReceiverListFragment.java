/*
 * Lists the SMS receivers loaded by a ReceiverListTask and lets the user pick one as the SMS
 * target. Each onResume clears the screen, shows a loading row and starts a new task. The task
 * reports back through onReceiversLoaded, which either rebuilds the list or shows a failure toast
 * and returns to the menu. Tapping an entry saves its id through the notification configurator and
 * closes the activity.
 */
package nl.daldevio.android.notification.configure;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.preference.Preference;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import nl.daldevio.android.R;
import nl.daldevio.android.api.TaskResult;
import nl.daldevio.android.api.notification.receivers.ReceiverListListener;
import nl.daldevio.android.api.notification.receivers.ReceiverListTask;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.NavigationUtils;
import nl.daldevio.android.preference.LoadingPreference;
import nl.daldevio.android.preference.PreferenceScreenFragment;
import nl.daldevio.library.notification.NotificationReceiver;

public final class ReceiverListFragment
		extends PreferenceScreenFragment implements ReceiverListListener {

	private       ReceiverListTask                     receiverLoader;
	private       ArrayList<NotificationReceiver> receivers = new ArrayList<>();

	/**
	 * Left empty because the screen is built in onActivityCreated instead.
	 */
	@Override public void onCreatePreferences(Bundle savedInstanceState, String rootKey){
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// An empty screen is set here because onResume calls removeAll on it, which needs a screen
		// to exist.
		setPreferenceScreen(
				getPreferenceManager().createPreferenceScreen(getActivity()));
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		getPreferenceScreen().removeAll();

		LoadingPreference loading = new LoadingPreference(getActivity());
		loading.setTitle(R.string.loading_receivers_);
		getPreferenceScreen().addPreference(loading);

		receiverLoader = new ReceiverListTask(this);
		receiverLoader.execute();

		super.onResume();
	}

	@Override
	public void onReceiversLoaded(TaskResult taskResult, List<NotificationReceiver> receivers) {
		// Results that arrive after the fragment has lost its activity or is hidden are dropped.
		// This keeps getString and getResources from running without an activity.
		if(getActivity() == null || !isVisible()) return;

		if(taskResult == TaskResult.Success) {
			if (this.receivers == null) {
				this.receivers = new ArrayList<>(receivers);
			}
			else {
				// The existing list is refilled in place rather than replaced.
				this.receivers.clear();
				this.receivers.addAll(receivers);
			}
			updateReceiverList();
		}
		else {
			Toast.makeText(
					getActivity(),
					getString(R.string.failed_to_receive_list_of_receivers),
					Toast.LENGTH_SHORT)
					.show();
			NavigationUtils.finishToMenu(this);
		}
	}

	private void updateReceiverList() {
		DaldeVioApplication.getInstance().getNotificationConfigurator();

		getPreferenceScreen().removeAll();
		// Names are compared in lowercase, so for example "alice" sorts before "Bob".
		Collections.sort(receivers, new ReceiverNameComparator(this));

		for(NotificationReceiver r : receivers) {
			// Only receivers of type sms get a row; the others stay in the stored list but are
			// skipped.
			if(!r.getType().equals("sms"))
				continue;

			Preference pref = new Preference(getActivity());
			CharSequence title = r.getName();
			Drawable icon = getResources().getDrawable(
					NotificationUtils.receiverIcon(r));

			// The receiver currently saved as the SMS target is highlighted with a colored title
			// and a tinted icon.
			if(r.getId() == DaldeVioApplication.getInstance().getNotificationConfigurator().getSmsId()) {
				title = NotificationUtils.colorHtml(title);
				// mutate gives this icon its own state, so the color filter does not tint other
				// uses of the same drawable resource.
				icon = icon.mutate();
				icon.setColorFilter(NotificationUtils.colorFilter());
			}
			pref.setTitle(title);
			pref.setSummary(NotificationUtils.formatPhoneNumberAuto(r.getTarget()));
			// The receiver id is stored as the key so the click listener can parse it back.
			pref.setKey(Integer.toString(r.getId()));
			// Not persistent, so tapping the row writes nothing to shared preferences.
			pref.setPersistent(false);
			pref.setIcon(icon);
			pref.setOnPreferenceClickListener(new ReceiverClickListener(this));
			getPreferenceScreen().addPreference(pref);
		}
	}

	static final class ReceiverClickListener implements Preference.OnPreferenceClickListener {
		final ReceiverListFragment fragment;

		ReceiverClickListener(ReceiverListFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public boolean onPreferenceClick(Preference preference) {
			// The key holds the receiver id written in updateReceiverList.
			int id = Integer.parseInt(preference.getKey());
			DaldeVioApplication.getInstance().getNotificationConfigurator().saveSmsId(id);
			fragment.getActivity().finish();
			return true;
		}
	}

	static final class ReceiverNameComparator implements Comparator {

		final ReceiverListFragment fragment;

		ReceiverNameComparator(ReceiverListFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public int compare(Object o1, Object o2) {
			NotificationReceiver n1 = (NotificationReceiver) o1;
			NotificationReceiver n2 = (NotificationReceiver) o2;
			// Both names are lowercased with the English locale, so the order does not depend on
			// the device language. A null name throws NullPointerException.
			return n1.getName().toLowerCase(Locale.ENGLISH)
					.compareTo(n2.getName().toLowerCase(Locale.ENGLISH));
		}
	}
}
