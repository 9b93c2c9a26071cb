/*
 * Reads the devices table for one hardware serial. open must be called before getStoredDevices,
 * because database stays null until then. close closes through the helper and ignores any
 * SQLiteException.
 */
package nl.daldevio.android.data.devices;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;
import java.util.List;

import nl.daldevio.android.data.devices.json.StoredDevice;

public final class DeviceDatabase {
    
	private SQLiteDatabase database;
    private DatabaseHelper helper;

    /**
     * The query projection. getStoredDevices reads by position, so index 1 is device_type, 3 is
     * device_id, 4 is favorite and 5 is sort_order.
     */
    private final String[] columns = new String[] {
            "hw_serial",
            "device_type",
            "device_cat",
            "device_id",
            "favorite",
            "sort_order"
    };

    public DeviceDatabase(Context context) {
        helper = new DatabaseHelper(context);
    }

    public void open() {
        database = helper.getWritableDatabase();
    }

    public void close() {
        try {
            helper.close();
        } catch (SQLiteException ex) { }
    }

    public List<StoredDevice> getStoredDevices(long systemId) {

        List<StoredDevice> list = new ArrayList<StoredDevice>();

        String where = "hw_serial = ?";
        // Rows come back ordered by category, then by sort order. hw_serial and device_cat are
        // fetched but never copied into the StoredDevice.
        Cursor cursor = database.query("devices", columns, where,
                new String[]{ Long.toString(systemId) }, null, null, "device_cat, sort_order");

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            StoredDevice device = new StoredDevice();
            device.setDevice(cursor.getInt(3), cursor.getInt(1));

            // A null favorite or sort order leaves the StoredDevice's own value. favorite is true
            // only for a stored 1, so a stored 2 reads as false.
            if (!cursor.isNull(4))
                device.setFavorite(cursor.getInt(4) == 1);

            if (!cursor.isNull(5))
                device.setSortOrder(cursor.getInt(5));

            list.add(device);
            cursor.moveToNext();
        }
        cursor.close();
        
        return list;
    }
}
