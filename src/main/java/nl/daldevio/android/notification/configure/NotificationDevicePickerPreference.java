/*
 * Device picker preference that lists sensors and meter-type devices as plain rows that can't be
 * selected or dragged, grouped but without category grouping. The list content comes from the
 * SensorFilter returned by getFilter. Cancelling the dialog reports a null value to the change
 * listener. When no devices match, a toast is shown and false is returned.
 */
package nl.daldevio.android.notification.configure;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import nl.daldevio.android.R;
import nl.daldevio.android.data.devices.json.DeviceCategory;
import nl.daldevio.android.device.AbstractDevicePickerPreference;
import nl.daldevio.android.device.DeviceListAdapter;
import nl.daldevio.android.device.DeviceRow;
import nl.daldevio.android.list.rows.ListRow;
import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.generic.DaldeVioDevice;

public class NotificationDevicePickerPreference extends AbstractDevicePickerPreference {

  public NotificationDevicePickerPreference(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Sensor filter
   */
  private final class SensorFilter implements DeviceListAdapter.RowFactory {
    @Override
    public final boolean isDeviceVisible(final DaldeVioDevice device) {
      // Sensor, the listed meter types and Loxx are visible. Every other device type is hidden.
      switch (device.getDeviceType()) {
        case Sensor:
          return true;
        case Thermometer:
        case WindMeter:
        case UvMeter:
        case RainMeter:
        case EnergyMeter:
        case Loxx:
          return true;
        default:
          return false;
      }
    }

    @Override
    public final ListRow createSelectableRow(final DaldeVioDevice device,
                                             final boolean selectable) {
      // The selectable flag is ignored, and every visible device becomes a DeviceRow.
      return new DeviceRow(device);
    }

    @Override
    public final boolean isSelectable() {
      return false;
    }

    @Override
    public final View.OnClickListener getClickListener() {
      return null;
    }

    @Override
    public final boolean isDraggable() {
      return false;
    }

    @Override
    public final boolean isGrouped() {
      return true;
    }

    @Override
    public final boolean isCategoryGrouped(final DeviceCategory category) {
      return false;
    }

    @Override
    public final boolean supportsType(final DeviceType deviceType) {
      return false;
    }
  }

  @Override
  public final DeviceListAdapter.RowFactory getFilter() {
    return new SensorFilter();
  }

  @Override
  public void onCancel(final DialogInterface dialog) {
    // A null new value tells the change listener that no device was picked, and its return value
    // is ignored.
    callChangeListener(null);
  }

  @Override
  public final boolean hasMatchingDevices() {
    // The toast appears only when the superclass finds no matching devices. The result is
    // otherwise passed through unchanged.
    if (!super.hasMatchingDevices()) {
      Toast.makeText(getContext(), getContext().getString(R.string
          .you_dont_have_any_sensors_to_add_an_action_for), Toast.LENGTH_LONG)
          .show();
      return false;
    }
    return true;
  }
}
