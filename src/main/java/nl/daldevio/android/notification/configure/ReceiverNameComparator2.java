package nl.daldevio.android.notification.configure;

import java.util.Comparator;
import java.util.Locale;

import nl.daldevio.library.notification.NotificationReceiver;

final class ReceiverNameComparator2 implements Comparator {

	final ReceiverListFragment fragment;

	ReceiverNameComparator2(ReceiverListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int compare(Object o1, Object o2) {
		NotificationReceiver n1 = (NotificationReceiver) o1;
		NotificationReceiver n2 = (NotificationReceiver) o2;
		return n1.getName().toLowerCase(Locale.ENGLISH)
				.compareTo(n2.getName().toLowerCase(Locale.ENGLISH));
	}
}
