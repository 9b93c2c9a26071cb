/*
 * Defines the single devices table. create runs the CREATE TABLE statement, and upgrade drops the
 * table and recreates it empty for any pair of versions.
 */
package nl.daldevio.android.data.devices;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class DatabaseSchema {

    /**
     * A row is identified by serial, type and device id together. favorite and sort_order may be
     * null.
     */
    private static final String database_create = "CREATE TABLE devices ( " +
            " hw_serial INTEGER NOT NULL,   " +
            "device_type INTEGER NOT NULL,   " +
            "device_cat INTEGER NOT NULL,   " +
            "device_id INTEGER NOT NULL,   " +
            "favorite INTEGER,   " +
            "sort_order INTEGER, " +
            "PRIMARY KEY (hw_serial, device_type, device_id));";

    public static void create(SQLiteDatabase db) {
        db.execSQL(database_create);
    }

    public static void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(DatabaseSchema.class.getName(),
                "Upgrading database from version " + oldVersion + " to version " + newVersion
                        + ", which will destroy all old data.");

        // IF EXISTS lets the drop succeed even when the table was never created.
        db.execSQL("DROP TABLE IF EXISTS devices");
        db.execSQL(database_create);
    }
}
