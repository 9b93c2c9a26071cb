/*
 * Multi-select day picker that keeps its state in a boolean array and converts it to and from a
 * list of day numbers 0 to 6. setEntries must run first, because it creates the array. It needs at
 * least ten entries, because indices up to 9 are read and written. setSelectedDays also recomputes
 * the three group flags and refreshes the summary through TriggerHelper.getRepeatText.
 */
package nl.daldevio.android.notification.configure;

import android.content.Context;
import androidx.preference.MultiSelectListPreference;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

import nl.daldevio.android.alert4home.TriggerHelper;
import nl.daldevio.android.application.DaldeVioApplication;

public class NotificationDaySelectionPreference extends MultiSelectListPreference {

  private DaldeVioApplication application = DaldeVioApplication.getInstance();
  /**
   * Indices 0 to 2 hold the weekdays, weekends and all group flags. Indices 3 to 9 hold day
   * numbers 1 to 6 and then 0.
   */
  private boolean[] selectedDays;
  private boolean summaryEnabled = true;

  public NotificationDaySelectionPreference(final Context context, final AttributeSet attrs) {
    super(context, attrs);

  }

  public NotificationDaySelectionPreference(final Context context) {
    this(context, null);
  }

  public final void disableSummary() {
    summaryEnabled = false;
  }

  @Override
  public final void setEntries(final CharSequence[] entries) {
    super.setEntries(entries);
    selectedDays = new boolean[entries.length];
  }

  public final List<Integer> getSelectedDays() {
    List<Integer> selectedDaysList = new ArrayList<Integer>();
    if (selectedDays[3]) {
      selectedDaysList.add(1);
    }
    if (selectedDays[4]) {
      selectedDaysList.add(2);
    }
    if (selectedDays[5]) {
      selectedDaysList.add(3);
    }
    if (selectedDays[6]) {
      selectedDaysList.add(4);
    }
    if (selectedDays[7]) {
      selectedDaysList.add(5);
    }
    if (selectedDays[8]) {
      selectedDaysList.add(6);
    }
    if (selectedDays[9]) {
      selectedDaysList.add(0);
    }
    return selectedDaysList;
  }

  public final void setSelectedDays(final List<Integer> selectedDays) {
    this.selectedDays[3] = selectedDays.contains(1);
    this.selectedDays[4] = selectedDays.contains(2);
    this.selectedDays[5] = selectedDays.contains(3);
    this.selectedDays[6] = selectedDays.contains(4);
    this.selectedDays[7] = selectedDays.contains(5);
    this.selectedDays[8] = selectedDays.contains(6);
    this.selectedDays[9] = selectedDays.contains(0);

    boolean weekdays = true;
    boolean weekends = true;
    boolean all = true;
    // Example: days [1,2,3,4,5] set indices 3 to 7, so only weekdays stays true. A missing 6 or 0
    // (index 8 or 9) clears weekends.
    for (int i = 3; i < 10; i++) {
      if (!this.selectedDays[i]) {
        if (i < 8) {
          weekdays = false;
        } else {
          weekends = false;
        }
        all = false;
      }
    }
    this.selectedDays[0] = weekdays;
    this.selectedDays[1] = weekends;
    this.selectedDays[2] = all;
    setSummary(TriggerHelper.getRepeatText(getSelectedDays(), summaryEnabled));

  }
}
