/*
 * Orders receivers by name without regard to case, for sorting the list before it is shown.
 */
package nl.daldevio.android.notification.configure;

import java.util.Comparator;
import java.util.Locale;

import nl.daldevio.library.notification.NotificationReceiver;

final class ReceiverNameComparator implements Comparator {

	ReceiverNameComparator(final NotificationReceiverManageFragment fragment) {
		this.fragment = fragment;
	}

	final NotificationReceiverManageFragment fragment;
	
	@Override
	public final int compare(Object o1, Object o2) {
		NotificationReceiver r1 = (NotificationReceiver) o1;
		NotificationReceiver r2 = (NotificationReceiver) o2;
		
		// Lowercasing with a fixed locale puts "alice" before "Bob"; plain compareTo would sort
		// "Bob" first, because uppercase letters come before lowercase.
		return r1.getName().toLowerCase(Locale.ENGLISH).compareTo(r2.getName().toLowerCase(Locale.ENGLISH));
	}

}
