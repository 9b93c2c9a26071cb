package nl.daldevio.android.data;

import android.content.Context;
import android.content.SharedPreferences;

import nl.daldevio.android.application.DaldeVioApplication;

/**
 * Named values kept in the private "passwd" preferences file of the application context.
 */
public final class PasswordStore {
    private static Context context = DaldeVioApplication.getInstance();

    /**
     * Get a password
     * @param name  name of password
     * @return      password value
     */
    public static String getPassword(String name) {
        SharedPreferences prefs = context.getSharedPreferences("passwd",
                Context.MODE_PRIVATE);

        // A name that was never set yields an empty string, not null.
        return prefs.getString(name, "");
    }

    /**
     * Set a password
     * @param name      name of password
     * @param password  password value
     */
    public static void setPassword(String name, String password) {
        SharedPreferences prefs = context.getSharedPreferences(
                "passwd", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(name, password);
        // commit() writes synchronously, so the value is stored when this returns.
        editor.commit();
    }
}
