package nl.daldevio.android.notification.configure;

import androidx.preference.Preference;

import nl.daldevio.android.application.DaldeVioApplication;

final class ReceiverClickListener2 implements Preference.OnPreferenceClickListener {
	final ReceiverListFragment fragment;

	ReceiverClickListener2(ReceiverListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		int id = Integer.parseInt(preference.getKey());
		DaldeVioApplication.getInstance().getNotificationConfigurator().saveSmsId(id);
		fragment.getActivity().finish();
		return true;
	}
}
