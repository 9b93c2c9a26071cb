/*
 * A preference row that shows one notification action and opens the action editor when tapped. The
 * owner sets the action, its index, the launching fragment and optionally a long-click listener.
 * The listener is applied both when it is set and when the row view is bound, so either order of
 * these calls works. A tap first checks that devices exist that can take an action. It then starts
 * NotificationActionActivity for a result with request code 4, passing the index and, when
 * available, the action as a parcel.
 */
package nl.daldevio.android.notification.configure.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.notification.configure.NotificationUtils;
import nl.daldevio.library.notification.NotificationAction;

/**
 * A preference referring to a NotificationAction.
 */
public class NotificationActionPreference extends Preference {

	/** Application context. */
	private DaldeVioApplication application = DaldeVioApplication.getInstance();
	/** Fragment to launch the action activity from */
	private Fragment fragment;
	/** Notification action. */
	private NotificationAction action;
	/** Index of this action. */
	private int index = -1;
	private View.OnLongClickListener longClickListener;
	/**
	 * Last bound row view; it is null until onBindViewHolder runs, which is why
	 * setLongClickListener checks it before use.
	 */
	private View view;

	public NotificationActionPreference(Context context) {
		super(context);
	}

	public NotificationActionPreference(Context context, AttributeSet attr) {
		super(context, attr);
	}

	public NotificationActionPreference(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
	}

	/**
	 * @return the notification action
	 */
	public final NotificationAction getAction() {
		return action;
	}

	/**
	 * @param action the notification action to set
	 */
	public final void setAction(NotificationAction action) {
		this.action = action;
	}

	@Override
	public void onBindViewHolder(PreferenceViewHolder holder) {
		super.onBindViewHolder(holder);
		this.view = holder.itemView;
		// Applies a listener that was set before the view existed.
		if (longClickListener != null) {
			view.setOnLongClickListener(longClickListener);
		}
	}

	public final void setLongClickListener(View.OnLongClickListener longClickListener) {
		Log.d(NotificationActionPreference.class.getSimpleName(), String.valueOf(longClickListener));
		this.longClickListener = longClickListener;
		if (view != null) {
			Log.d(NotificationActionPreference.class.getSimpleName(), "set long click listener" + longClickListener);
			view.setOnLongClickListener(longClickListener);
		}
	}

	@Override
	public CharSequence getSummary() {
		if (action == null) {
			// With no action yet, the row prompts the user to add one; otherwise the summary is
			// the off-time text of the action.
			return application.getString(R.string.add_action_summary);
		}
		return NotificationUtils.offTimeText(action);
	}

	public final void setFragment(Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onClick() {
		NotificationActionDevicePickerPreference devicePicker = new NotificationActionDevicePickerPreference(getContext(), null);

		// The temporary picker is used only for its check, which also shows a toast when no device
		// qualifies.
		if (devicePicker.hasMatchingDevices()) {
			Intent intent = new Intent(DaldeVioApplication.getInstance(), NotificationActionActivity.class);
			Log.d("NotificationActionPreference", "action: " + action);
			// The action is attached only when it resolves to a device; otherwise the editor
			// receives just the index.
			if (action != null && NotificationUtils.deviceFromAction(action) != null) {
				intent.putExtra("nl.daldevio.notification.NotificationAction", (Parcelable) (new NotificationActionParcel(action)));
			}
			// The index is -1 unless setIndex was called.
			intent.putExtra("nl.daldevio.action.index", index);
			// With a fragment set, the result goes to that fragment under request code 4.
			// Otherwise the context must be an Activity, and if it is not, nothing is started.
			if (fragment != null) {
				fragment.startActivityForResult(intent, 4);
			} else if (getContext() instanceof Activity) {
				((Activity)getContext()).startActivityForResult(intent, 4);
			}
		}
	}

	@Override
	public void performClick() {
		onClick();
	}

	/**
	 * @param index the index to set
	 */
	public final void setIndex(int index) {
		this.index = index;
	}
}
