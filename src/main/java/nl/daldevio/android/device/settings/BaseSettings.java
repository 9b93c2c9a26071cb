/*
 * Base class that holds one private progress dialog field, null until set.
 */
package nl.daldevio.android.device.settings;

import android.app.ProgressDialog;

public class BaseSettings {
    private ProgressDialog progressDialog = null;
}
