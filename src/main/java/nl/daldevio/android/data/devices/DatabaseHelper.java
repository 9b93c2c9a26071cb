/*
 * Opens the SQLite file devices.db at schema version 1 and hands table creation and version
 * changes to DatabaseSchema. SQLiteOpenHelper calls onCreate on the first open and onUpgrade when
 * the stored version is older.
 */
package nl.daldevio.android.data.devices;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, "devices.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        DatabaseSchema.create(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        DatabaseSchema.upgrade(db, oldVersion, newVersion);
    }
}
