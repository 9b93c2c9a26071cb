/*
 * Shows a saved snapshot image for a device passed in the launching intent, and lets the user
 * share or delete it from the action bar. onCreate resolves the device and decodes snapshot.jpg
 * from the app's files directory, finishing if either is missing, and keeps the bitmap for later.
 * The share action points at a cache file named after the device, which is written only when a
 * share target is picked. Delete only reports back to the caller through a result code.
 */
package nl.daldevio.android.device.sensor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ShareActionProvider;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

import nl.daldevio.android.R;
import nl.daldevio.android.device.DeviceReferenceHelper;
import nl.daldevio.android.share.HwFileProvider;
import nl.daldevio.library.device.generic.DaldeVioDevice;

public class SnapshotViewActivity
    extends AppCompatActivity
    implements ShareActionProvider.OnShareTargetSelectedListener
{

    private static String LOG_TAG = "SnapshotViewer";
    private DaldeVioDevice device;
    private Bitmap snapshotBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.snapshot_viewer);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        device = DeviceReferenceHelper
            .getDeviceFromBundle(getIntent().getExtras());

        if (device == null) {
            Log.e(LOG_TAG, "No device provided");
            finish();
            return;
        }

        // decodeFile yields null when the file is absent or cannot be decoded; both cases end the
        // activity here.
        snapshotBitmap = BitmapFactory.decodeFile(getFilesDir() + "/snapshot.jpg");
        if (snapshotBitmap == null) {
            Log.e(LOG_TAG, "No bitmap provided");
            finish();
            return;
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(device.getName());

        ((ImageView) findViewById(R.id.snapshot_image)).setImageBitmap(snapshotBitmap);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        ShareActionProvider shareActionProvider =
            new ShareActionProvider(getSupportActionBar().getThemedContext());

        // The same name is rebuilt in onShareTargetSelected, so the shared URI and the file
        // written there refer to the same path.
        String filename = getString(R.string.snapshot_for_sensor_filename, device.getName());
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_SUBJECT, filename);
        // The URI is created before the cache file exists; its contents are written only in
        // onShareTargetSelected.
        intent.putExtra(Intent.EXTRA_STREAM, HwFileProvider.getUriForFile(this, "nl.daldevio.android.share.provider", new File(getCacheDir(), filename + ".jpg")));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareActionProvider.setShareIntent(intent);
        shareActionProvider.setOnShareTargetSelectedListener(this);

        getMenuInflater().inflate(R.menu.snapshot_menu, menu);
        MenuItemCompat.setActionProvider(menu.findItem(R.id.menu_share), shareActionProvider);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.menu_delete:
                // Result code 42 with the original intent is the only signal of a delete; no file
                // is removed in this class.
                setResult(42, getIntent());
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onShareTargetSelected(ShareActionProvider source, Intent intent) {
        String filename = getString(R.string.snapshot_for_sensor_filename, device.getName());
        File fullFilename = new File(getCacheDir(), filename + ".jpg");
        try {
            // Any existing cache file of that name is overwritten with the full-quality JPEG from
            // snapshotBitmap.
            FileOutputStream fos = new FileOutputStream(fullFilename);
            snapshotBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
        } catch (Exception ex) {
            // On a write failure the share still goes ahead, since true is returned below.
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return true;
    }

}
