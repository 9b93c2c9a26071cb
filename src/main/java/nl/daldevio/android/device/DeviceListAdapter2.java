/*
 * Rebuilds the adapter's rows from a device list: a dashboard preset item first, then, for each
 * device that passes the row factory's filters, an optional category header and a selectable
 * device row. Each device row is also stored in the inherited rowsByDevice map.
 */
package nl.daldevio.android.device;

import android.content.Context;

import java.util.List;

import nl.daldevio.android.dashboard.DashboardPresetItem;
import nl.daldevio.android.data.devices.json.DeviceCategory;
import nl.daldevio.android.list.rows.ListRow;
import nl.daldevio.library.device.generic.DaldeVioDevice;

public final class DeviceListAdapter2 extends DeviceListAdapter {

	public DeviceListAdapter2(final Context context, final List<DaldeVioDevice> data,
			final RowFactory rowFactory) {
		super(context, data, rowFactory);
	}

	@Override
	protected void buildRows(final List<DaldeVioDevice> data) {
		// Both the device-to-row map and the rows are cleared first, so repeated calls replace the
		// rows rather than append to them.
		rowsByDevice.clear();
		clearListRows();
		addListRow(new DashboardPresetItem());
		if (data != null) {
			final DaldeVioDevice selectedDevice = selectedReference != null
					? DeviceReferenceHelper.getDeviceForReference(selectedReference) : null;
			DeviceCategory previousCategory = null;
			for (final DaldeVioDevice device : data) {
				// A device that is supported or draggable but not visible can still open a
				// category header without adding its own row.
				if (rowFactory.isDeviceVisible(device) || rowFactory.supportsType(device.getDeviceType()) || rowFactory.isDraggable()) {
					final DeviceCategory category = DeviceCategory.fromDeviceType(device.getDeviceType());
					// A header is added whenever the category differs from the previous device's,
					// so interleaved input such as A, A, B, A yields headers A, B, A.
					if (rowFactory.isGrouped() && category != previousCategory) {
						if (rowFactory.isSelectable() && hasUnfavorite(category)) {
							addListRow(new CategoryTitleRow(category,
									getCategoryTitle(category),
									rowFactory.isCategoryGrouped(category),
									rowFactory.getClickListener()));
						} else {
							addListRow(new DeviceCategoryItem(category, getCategoryTitle(category)));
						}
						previousCategory = category;
					}

					if (rowFactory.isDeviceVisible(device)) {
						ListRow row = rowFactory.createSelectableRow(device, device == selectedDevice);
						rowsByDevice.put(device, row);
						addListRow(row);
					}
				}
			}
		}
	}

}
