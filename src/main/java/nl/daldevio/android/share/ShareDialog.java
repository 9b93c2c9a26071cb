/*
 * Builds a branded PNG of a view or the whole window, saves it after a storage-permission check,
 * and offers a grid of apps that accept PNG sends so a saved file can be shared. Screenshots go
 * from shareView or shareRootView to composeHeaderBitmap and then requestPermissionAndSave, whose
 * listener hands the file to the caller's callback. A file passed to shareFile is wrapped in a
 * content URI and given to a new instance holding per-app texts. That instance's showChooser fills
 * resolveInfos and socialPackages, which the inner adapter and onItemClick then read. showChooser
 * must set the dialog field before a grid click can dismiss it.
 */
package nl.daldevio.android.share;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;

public class ShareDialog implements AdapterView.OnItemClickListener {

    final static String logTag = "b";

    /**
     * Resolved once at class load from the primary external storage root; the screenshot listener
     * both creates this directory and writes into it.
     */
    final static String graphsDir = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/Graphs";

    /**
     * Application instance captured when the class is first loaded and used for resources and
     * strings in the static helpers.
     */
    private static DaldeVioApplication application = DaldeVioApplication.getInstance();

    private Activity activity;
    private LayoutInflater inflater;
    private ShareAdapter adapter;
    private Dialog dialog;
    private GridView gridView;
    private String subject;
    /**
     * Upper bound on grid columns; showChooser assigns it 4.
     */
    private int columnCount;
    private String defaultText;
    /**
     * Texts per target kind: facebookText and twitterText go to packages whose names contain those
     * words, sharedText goes to other apps that also accept text/html, and defaultText goes to the
     * rest.
     */
    private CharSequence sharedText;
    private String twitterText;
    private String facebookText;
    private List<ResolveInfo> resolveInfos;
    /**
     * Package names of apps that also accept a text/html send; showChooser fills it and
     * onItemClick reads it to choose sharedText.
     */
    private Set<String> socialPackages;
    /**
     * Content URI of the saved image, attached as EXTRA_STREAM to whichever app is picked.
     */
    private Uri imageUri;

    /**
     * Only shareFile creates instances; showChooser fills the UI fields later.
     */
    private ShareDialog(Activity activity, String subject, String defaultText, CharSequence sharedText,
                        String twitterText, String facebookText, Uri imageUri) {
        this.activity = activity;
        this.subject = subject;
        this.defaultText = defaultText;
        this.sharedText = sharedText;
        this.twitterText = twitterText;
        this.facebookText = facebookText;
        this.imageUri = imageUri;
    }

    /**
     * Returns a new ARGB bitmap the same size as the chart. It has a light grey background and the
     * chart shifted up 50 pixels, so the chart's top 50 rows are cut and the bottom 50 rows stay
     * grey. On top come a white header bar headerBarHeight rows tall, the logo 90 pixels from the
     * right edge, the title and subtitle at x 26, and a right-aligned footer. For a 480x800 chart
     * with a header of 75, the bar covers y 0 to 75, the logo starts at x 390 and the footer
     * baseline sits at (460, 780).
     */
    private static Bitmap composeHeaderBitmap(Bitmap chartBitmap, String chartTitle,
                                              String subtitle, int headerBarHeight) {
        Paint p = new Paint();
        p.setAntiAlias(true);

        Log.d(logTag, "headerheight: " + headerBarHeight);

        Bitmap singleBitmap = Bitmap.createBitmap(chartBitmap.getWidth(),
                chartBitmap.getHeight() + 0, Bitmap.Config.ARGB_8888);

        Bitmap logo = BitmapFactory.decodeResource(application.getResources(), R.drawable.hwlogo);

        Canvas comboImage = new Canvas(singleBitmap);

        comboImage.drawColor(Color.parseColor("#ebebeb"));
        comboImage.drawBitmap(chartBitmap, 0, -50, null);

        p.setColor(Color.parseColor("#666666"));

        Paint white = new Paint();
        white.setColor(Color.WHITE);

        p.setTextSize(14);
        p.setFakeBoldText(true);

        // The bar is painted after the chart, so it hides the chart's top headerBarHeight rows,
        // and before the logo and text, so those stay visible on it.
        comboImage.drawRect(new Rect(0, 0, singleBitmap.getWidth(), headerBarHeight), white);
        comboImage.drawBitmap(logo, singleBitmap.getWidth() - 90, 0, null);
        comboImage.drawText(chartTitle, 26, 30, p);
        p.setFakeBoldText(false);
        comboImage.drawText(subtitle, 26, 50, p);

        p.setTextSize(12);
        p.setTextAlign(Paint.Align.RIGHT);
        p.setColor(Color.parseColor("#979797"));
        // Footer is the generated-by string plus the current local time, right-aligned 20 pixels
        // in from the bottom-right corner, inside the grey strip left by the 50-pixel shift.
        comboImage.drawText(application.getString(R.string.generated_by_daldevio_nl_on)
                + " " + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()),
                singleBitmap.getWidth() - 20, singleBitmap.getHeight() - 20, p);

        return singleBitmap;
    }

    /**
     * Captures the view through its drawing cache, adds the header with a fixed 75-pixel bar, and
     * saves it under a name built from title, subtitle and extra; the callback later gets the
     * saved file or null.
     */
    public static void shareView(Activity activity, View view, String title, String subtitle,
                                 String extra, ResultingFileListener callback) {
        view.setDrawingCacheEnabled(true);

        // The bitmap is taken while the cache is enabled; the cache is switched off only after the
        // header image is composed.
        Bitmap viewBitmap = Bitmap.createBitmap(view.getDrawingCache());
        Bitmap composedBitmap = composeHeaderBitmap(viewBitmap, title, subtitle, 75);

        view.setDrawingCacheEnabled(false);

        requestPermissionAndSave(activity, composedBitmap, buildFileName(title, subtitle,
                extra), callback);
    }

    /**
     * Same flow as shareView but for the whole window, with the header bar matching the action bar
     * height. The activity must be an AppCompatActivity with a support action bar, or the cast or
     * the getHeight call throws.
     */
    public static void shareRootView(Activity activity, String title, String subtitle,
                                     String extra, ResultingFileListener callback) {
        View rootView = activity.getWindow().getDecorView().getRootView();

        rootView.setDrawingCacheEnabled(true);

        Bitmap viewBitmap = Bitmap.createBitmap(rootView.getDrawingCache());
        int headerHeight = ((AppCompatActivity) activity).getSupportActionBar().getHeight();
        Bitmap composedBitmap = composeHeaderBitmap(viewBitmap, title, subtitle, headerHeight);

        rootView.setDrawingCacheEnabled(false);

        requestPermissionAndSave(activity, composedBitmap, buildFileName(title, subtitle,
                extra), callback);
      }

    /**
     * Joins the parts with underscores and adds .png, so ("Temp", "Week 3", "a") gives "Temp_Week
     * 3_a.png". A null part becomes "null", and identical inputs produce the same name.
     */
    public static String buildFileName(String title, String subtitle, String extra) {
        return title + "_" + subtitle + "_" + extra + ".png";
    }

    /**
     * Asks Dexter for the external-storage write permission. ScreenshotPermissionListener then
     * writes the bitmap or reports null, and asks for a rationale through showPermissionRationale
     * when one is needed.
     */
    private static void requestPermissionAndSave(Activity activity, final Bitmap composedBitmap,
                                                 final String fileName,
                                                 final ResultingFileListener callback) {
        Dexter.withActivity(activity)
                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new ScreenshotPermissionListener(fileName, composedBitmap,
                        callback, activity))
                .check();
    }

    /**
     * FileProvider throws IllegalArgumentException if the file lies outside the paths configured
     * for this authority. Twitter gets text followed directly by hashtag; every other target gets
     * text unchanged.
     */
    public static void shareFile(Activity activity, File file, String hashtag, String subject,
                                 String text) {
        Uri imageUri = HwFileProvider.getUriForFile(activity, "nl.daldevio.android.share.provider",
                file);

        Log.d(logTag, String.valueOf(imageUri));

        ShareDialog sharer = new ShareDialog(activity, subject, text,
                text, text + hashtag, text, imageUri);
        sharer.showChooser();
    }

    /**
     * Lists apps that accept an image/png send. If there are any, it also collects the packages
     * that accept text/html into socialPackages and shows the apps in a grid dialog; otherwise it
     * shows a toast. The inflater must be set here first, because the adapter's getView uses it.
     */
    @SuppressLint("NewApi")
    private void showChooser() {
        inflater = LayoutInflater.from(activity);

        Intent chooser = new Intent(Intent.ACTION_SEND);
        chooser.setType("image/png");

        resolveInfos = activity.getPackageManager().queryIntentActivities(chooser, 0);

        if (resolveInfos.size() > 0) {
            socialPackages = new HashSet<String>();

            // The same intent is reused with only its type changed, so this second query finds
            // apps that take text/html sends.
            chooser.setType("text/html");

            List<ResolveInfo> info = activity.getPackageManager().queryIntentActivities(chooser, 0);
            for (ResolveInfo resolveInfo : info) {
                socialPackages.add(resolveInfo.activityInfo.packageName);
            }

            this.adapter = new ShareAdapter();

            View chooserView = inflater.inflate(R.layout.dialog_share_us_chooser, null);

            gridView = (GridView) chooserView.findViewById(R.id.resolver_grid);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(this);

            this.columnCount = 4;

            // At most four columns, and fewer when there are fewer apps: 3 apps give 3 columns, 10
            // apps give 4.
            gridView.setNumColumns(Math.min(resolveInfos.size(), columnCount));

            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity,
                    AlertDialog.THEME_HOLO_LIGHT);

            alertBuilder.setTitle(R.string.sharing);
            alertBuilder.setView(chooserView);
            // Kept in the field so onItemClick can dismiss it after launching the chosen app.
            dialog = alertBuilder.create();

            dialog.show();
        } else {
            Toast.makeText(activity, DaldeVioApplication.getInstance()
                    .getString(R.string.share_no_social_apps_installed), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends the image to the tapped app by naming its activity explicitly, with read and write
     * grants on the content URI, then closes the chooser.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ResolveInfo info = adapter.getResolveInfo(position);

        // Create the send intent for the chosen app
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);

        intent.setType("image/png");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_TITLE, subject);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);

        Log.d(logTag, "sending uri " + imageUri);

        // Order matters: a package name containing facebook is matched before twitter, and both
        // are matched before membership in socialPackages. With the values shareFile passes, only
        // the Twitter branch differs, by adding the hashtag.
        if (info.activityInfo.packageName.contains("facebook")) {
            intent.putExtra(Intent.EXTRA_TEXT, facebookText);
        } else if (info.activityInfo.packageName.contains("twitter")) {
            intent.putExtra(Intent.EXTRA_TEXT, twitterText);
        } else if (socialPackages.contains(info.activityInfo.packageName)) {
            intent.putExtra(Intent.EXTRA_TEXT, sharedText);
        } else {
            intent.putExtra(Intent.EXTRA_TEXT, defaultText);
        }

        Log.d(logTag, info.activityInfo.packageName);
        activity.startActivity(intent);
        dialog.dismiss();
    }

    // Ask the user to allow the permission
    static void showPermissionRationale(Activity activity, PermissionToken token) {
        // Dexter waits until the token is resolved: OK continues the request, while the Cancel
        // button and dismissing the dialog both cancel it.
        new androidx.appcompat.app.AlertDialog.Builder(activity).setTitle(R.string.share_screenshot_permission_title)
                .setMessage(R.string.share_screenshot_permission_description)
                .setPositiveButton(R.string.ok, new PermissionContinueClickListener(token))
                .setNegativeButton(R.string.cancel, new PermissionCancelClickListener(token))
                .setOnCancelListener(new PermissionCancelListener(token))
                .show();
    }

    /**
     * Grid adapter over the outer resolveInfos list; it relies on showChooser having set
     * resolveInfos and inflater before the grid asks for views.
     */
    public final class ShareAdapter extends BaseAdapter {

        @Override
        public final Object getItem(int position) {
            return getResolveInfo(position);
        }

        @Override
        public final int getCount() {
            // Returns zero when showChooser has not filled the list yet.
            return resolveInfos != null ? resolveInfos.size() : 0;
        }

        public final ResolveInfo getResolveInfo(int position) {
            return resolveInfos.get(position);
        }

        @Override
        public final long getItemId(int position) {
            // Positions double as ids, since the list has no stable ids of its own.
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled cell when the grid supplies one and inflates a new one only
            // otherwise.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.griditem_share_us, parent, false);
            }

            ResolveInfo info = resolveInfos.get(position);
            TextView title = (TextView) convertView.findViewById(android.R.id.text1);
            ImageView icon = (ImageView) convertView.findViewById(android.R.id.icon);

            // The label and icon come from the owning application, not the individual activity, so
            // two activities from one app show the same label and icon.
            title.setText(info.activityInfo.applicationInfo.loadLabel(activity
                    .getPackageManager()).toString());
            icon.setImageDrawable(info.activityInfo.applicationInfo.loadIcon(activity
                    .getPackageManager()));

            return convertView;
        }
    }
}
