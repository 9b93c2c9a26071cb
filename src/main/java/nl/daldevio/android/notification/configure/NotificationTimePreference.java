/*
 * Preference that shows a SwitchTimer as its summary. When clicked, it opens
 * NotificationTimeActivity for a result, passing the timer, a title and a time mode as extras. The
 * fragment set through setTargetFragment receives the result if one is set. Otherwise the hosting
 * Activity does, and with neither, nothing opens. setTimer refreshes the displayed summary.
 */
package nl.daldevio.android.notification.configure;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import android.util.AttributeSet;
import android.util.Log;

import java.text.ParseException;

import nl.daldevio.android.alert4home.TriggerHelper;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.timer.TimerParcel;
import nl.daldevio.library.device.SwitchTimer;

public class NotificationTimePreference extends Preference {

  private Fragment fragment;

  private String logTag = "NotificationTimePreference";

  private SwitchTimer timer;

  private NotificationTimeFragment.TimeMode type;

  private CharSequence dialogTitle = null;

  public NotificationTimePreference(final Context context) {
    super(context);
  }

  public NotificationTimePreference(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }

  public NotificationTimePreference(final Context context, final AttributeSet attrs,
                                    final int defStyle) {
    super(context, attrs, defStyle);
  }


  public final SwitchTimer getTime() {
    return timer;
  }

  public final void setTimer(final SwitchTimer timer) {
    this.timer = timer;
    // The timer must not be null here, because its trigger is read for the log line.
    Log.d(logTag, "setTime() " + timer + " has trigger: " + timer.getTrigger());
    notifyChanged();
  }

  public final void setListener(final NotificationTimeFragment.TimeMode type) {
    this.type = type;
  }

  @Override
  public CharSequence getSummary() {
    // The summary is rebuilt from the current timer on every call rather than stored.
    CharSequence timeSummary = TriggerHelper.getSwitchTimerText(timer, true);
      return timeSummary;
  }

  public final void setTargetFragment(final Fragment fragment) {
    this.fragment = fragment;
  }

  @Override
  protected void onClick() {
    Intent intent =
        new Intent(DaldeVioApplication.getInstance(), NotificationTimeActivity.class);
    try {
      // If conversion throws ParseException, the timer extra is left out and the activity still
      // starts.
      intent.putExtra("nl.daldevio.timer.Timer", TimerParcel.fromSwitchTimer(timer));
    } catch (ParseException e) {
      e.printStackTrace();
    }
    // A title set with setDialogTitle takes precedence over the preference's own title.
    intent.putExtra("title", dialogTitle == null ? getTitle()
        : dialogTitle);
    intent.putExtra("nl.daldevio.timer.Type", this.type);
    if (fragment != null) {
      // Request code 5 identifies this result in the receiver's onActivityResult.
      fragment.startActivityForResult(intent, 5);
    } else if (getContext() instanceof Activity) {
      ((Activity) getContext()).startActivityForResult(intent, 5);
    }
  }

  public final void setDialogTitle(final CharSequence title) {
    this.dialogTitle = title;
  }
}
