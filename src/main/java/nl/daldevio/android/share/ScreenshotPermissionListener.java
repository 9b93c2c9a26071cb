/*
 * Handles the storage-write permission outcome for one composed screenshot. When granted, it
 * writes the bitmap as a PNG into the shared graphs directory and reports the file. When denied,
 * it shows a toast and reports null. When a rationale is needed, it defers to the share dialog's
 * explanation prompt. The caller's ResultingFileListener gets exactly one call for each granted or
 * denied outcome.
 */
package nl.daldevio.android.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Toast;

import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import java.io.File;
import java.io.FileOutputStream;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;

final class ScreenshotPermissionListener implements PermissionListener {
    final String fileName;
    final Bitmap bitmap;
    final ResultingFileListener callback;
    final Activity activity;

    ScreenshotPermissionListener(String fileName, Bitmap bitmap, ResultingFileListener callback,
                                Activity activity) {
        this.fileName = fileName;
        this.bitmap = bitmap;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public final void onPermissionGranted(PermissionGrantedResponse response) {
        Log.d(ShareDialog.logTag, "saving " + fileName);
        FileOutputStream outputStream;
        // Creates the graphs directory and any missing parents; if that fails, opening the stream
        // below throws and the catch reports null.
        File f = new File(ShareDialog.graphsDir);
        if (!f.exists()) {
            f.mkdirs();
        }

        File pictureFile = new File(ShareDialog.graphsDir, fileName);

        try {
            // createNewFile keeps an existing file with the same name, and the stream then
            // truncates it, so saving twice with the same title, subtitle and extra replaces the
            // earlier image.
            pictureFile.createNewFile();

            outputStream = new FileOutputStream(pictureFile);

            bitmap.compress(Bitmap.CompressFormat.PNG, 85, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            callback.onResultingFile(null);
            return;
        }

        callback.onResultingFile(pictureFile);
    }

    @Override
    public final void onPermissionDenied(PermissionDeniedResponse response) {
        Toast.makeText(activity, DaldeVioApplication.getInstance()
                .getString(R.string.share_screenshot_permission_denied), Toast.LENGTH_LONG).show();

        callback.onResultingFile(null);
    }

    @Override
    public final void onPermissionRationaleShouldBeShown(PermissionRequest permission,
                                                         PermissionToken token) {
        ShareDialog.showPermissionRationale(activity, token);
    }
}
