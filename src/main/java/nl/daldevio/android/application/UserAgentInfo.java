package nl.daldevio.android.application;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * The part of the user agent that tells DaldeVio Online which app, app version and Android version make the request.
 */
final class UserAgentInfo {

	private UserAgentInfo() { }

	/**
	 * The string starts with a space so it can be appended to another agent string. The version is
	 * "unknown" without an application instance, without the package info or without a version
	 * name. For example, version 1.2 on Android 13 gives " DaldeVio Android/1.2 (Android 13; "
	 * followed by the model and ")".
	 */
	static String getExtraAgentString() {
		String version = "unknown";
		DaldeVioApplication application = DaldeVioApplication.getInstance();
		if (application != null) {
			try {
				PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
				if (info.versionName != null) {
					version = info.versionName;
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return " DaldeVio Android/" + version + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
	}
}
