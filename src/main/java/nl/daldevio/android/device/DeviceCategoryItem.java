/*
 * A titled list row that also carries the DeviceCategory it stands for; the category is set once
 * in the constructor and read back through getCategory.
 */
package nl.daldevio.android.device;

import nl.daldevio.android.data.devices.json.DeviceCategory;
import nl.daldevio.android.list.rows.TitleRow;

public final class DeviceCategoryItem extends TitleRow {
    private DeviceCategory category;

    public final DeviceCategory getCategory() {
        return this.category;
    }

    public DeviceCategoryItem(DeviceCategory category, String title) {
        super(title);
        this.category = category;
    }
}
