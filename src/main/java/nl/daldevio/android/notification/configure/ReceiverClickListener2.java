package nl.daldevio.android.notification.configure;

import android.support.v7.preference.Preference;

import nl.daldevio.android.application.DaldeVioApplication;

final class ReceiverClickListener2 implements Preference.OnPreferenceClickListener {
	final ReceiverListFragment fragment;

	ReceiverClickListener2(ReceiverListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		int id = Integer.parseInt(preference.getKey());
		DaldeVioApplication.getInstance().getNotificationConfigurator().setReceiverId(id);
		fragment.getActivity().finish();
		return true;
	}
}
