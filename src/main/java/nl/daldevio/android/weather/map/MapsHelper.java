/*
 * Static helpers for checking whether Google Maps is installed and for offering to install Maps or
 * Google Play Services. Each offer is a dialog that cannot be cancelled, so the user must pick one
 * of its two buttons. Both buttons end the current activity through dialogListener. Accepting
 * opens the store link for the package; declining restarts the activity with its own launch
 * intent.
 */
package nl.daldevio.android.weather.map;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import nl.daldevio.android.R;

public class MapsHelper {

	static MyMapFragment mapFragment;

	public static boolean isGoogleMapsInstalled(Context context) {
		try {
			// The lookup throws NameNotFoundException when the package is missing, and that is the
			// only outcome treated as not installed.
			context.getPackageManager().getApplicationInfo("com.google.android.apps.maps", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static void offerMapsApplication(final Activity activity, String warning) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(warning);
		builder.setCancelable(false);
		// The same store URI goes to both buttons, but only the positive one (willInstall true)
		// ever opens it.
		builder.setPositiveButton(R.string.okay_, dialogListener(activity, true, "market://details?id=com.google.android.apps.maps"));
		builder.setNegativeButton(R.string.no_thanks_, dialogListener(activity, false, "market://details?id=com.google.android.apps.maps"));

		AlertDialog alert = builder.create();
		alert.show();
	}

	public static void offerGooglePlayServices(final Activity activity, String warning) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(warning);
		builder.setCancelable(false);
		// Uses a web store link, whereas offerMapsApplication uses a market: scheme URI.
		builder.setPositiveButton(R.string.okay_, dialogListener(activity, true, "https://play.google.com/store/apps/details?id=com.google.android.gms"));
		builder.setNegativeButton(R.string.no_thanks_, dialogListener(activity, false, "https://play.google.com/store/apps/details?id=com.google.android.gms"));
		AlertDialog alert = builder.create();
		alert.show();
	}

	public static DialogInterface.OnClickListener dialogListener(final Activity activity, final boolean willInstall, final String installUrl) {

		return new DialogInterface.OnClickListener() {
			public final void onClick(DialogInterface dialog, int id) {
				if (willInstall) {
					Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(installUrl));
					activity.startActivity(marketIntent);
					// The store activity is started before finish, so the user lands in the store
					// rather than leaving the app.
					activity.finish();
				} else {
					// The intent is read before finish so that the new instance starts with the
					// same action and extras as the one being closed.
					Intent activityintent = activity.getIntent();
					activity.finish();
					activity.startActivity(activityintent);
				}
			}
		};
	}
}
