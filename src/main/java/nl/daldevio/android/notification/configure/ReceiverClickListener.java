/*
 * Opens an action mode for a receiver entry when it is tapped, offering Delete for every receiver
 * and Edit only for SMS receivers. The fragment is set as the listener, so the chosen action and
 * the receiver passed as data arrive in its onContextActionClicked.
 */
package nl.daldevio.android.notification.configure;

import androidx.preference.Preference;

import nl.daldevio.android.R;
import nl.daldevio.android.actionmode.ActionModeCallback;
import nl.daldevio.android.actionmode.ActionModeCallback.ActionModeBuilder;
import nl.daldevio.android.actionmode.ActionModeCallback.ActionType;
import nl.daldevio.library.notification.NotificationReceiver;

final class ReceiverClickListener implements Preference.OnPreferenceClickListener {
	ReceiverClickListener(final NotificationReceiverManageFragment fragment, final NotificationReceiver recv) {
		this.fragment = fragment;
		this.receiver = recv;
	}

	final NotificationReceiverManageFragment fragment;
	final NotificationReceiver receiver;
	
	@Override
	public final boolean onPreferenceClick(final Preference preference) {
		// Overflow menu for notification editing
		ActionModeBuilder builder = new ActionModeBuilder();
		builder.setAction(ActionType.Delete, true);
		builder.setAction(ActionType.Edit, receiver.getType().equals("sms"));
		builder.setListener(fragment);
		// The title is the type label from receiverTypeName and the subtitle is the entry's
		// displayed title, which may be the colored name.
		builder.setTitle(NotificationReceiverManageFragment.receiverTypeName(receiver));
		builder.setSubtitle(preference.getTitle().toString());
		builder.setPreference(preference);
		builder.setData(receiver);
		builder.setDialogResIds(R.string.pref_notification_recv_remove, R.string.pref_notification_recv_remove_text);
    	
    	// The started mode is stored on the fragment, whose actionMode field is protected and so
    	// visible to this class in the same package.
    	fragment.actionMode = ActionModeCallback.startActionMode(fragment, builder);
		return true;
	}
}
