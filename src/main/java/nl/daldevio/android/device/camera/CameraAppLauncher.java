/*
 * Opens the external viewer app for a camera when that package is installed, or otherwise shows a
 * dialog offering to install it. Only the install dialog is returned to the caller; a launch, or
 * no launch at all, returns null.
 */
package nl.daldevio.android.device.camera;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import androidx.appcompat.app.AlertDialog;
import android.view.LayoutInflater;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.library.device.Camera;
import nl.daldevio.library.util.Util;

public final class CameraAppLauncher {

    /**
     * The package counts as installed when PackageManager finds its info; NameNotFoundException
     * means it is absent, so the result is false.
     */
    private static boolean isAppInstalled(String uri) {
    	PackageManager pm = DaldeVioApplication.getInstance().getPackageManager();  
    	try {  
    		pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);  
    		return true;  
    	} catch (PackageManager.NameNotFoundException e) {  
        }  
        return false;  
    } 
    
    public static AlertDialog openCameraApp(Context context, Camera selectedCamera, boolean viewOnStart) {


        Uri uri = null;
        if (isAppInstalled("nl.daldevio.cameras")) {
            // Only model 9918 gets a viewer URI, carrying the username, a hash Util computes from
            // username and password, the name and viewOnStart as the fullscreen flag; any other
            // model, or a null camera, leaves uri null and starts nothing.
            if (selectedCamera != null && selectedCamera.getCameraModel()==9918) {
                // Open the camera in the cameras app
                uri = Uri.parse("cameras://viewer.example?url=" + selectedCamera.getUsername() + "&password=" + Util.makeSHA256HashForCameras(selectedCamera.getUsername(), selectedCamera.getPassword()) + "&name=" + selectedCamera.getName() + "&fullscreen=" + viewOnStart);
            }
            if (uri != null) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        } else {
        	AlertDialog.Builder builder = new AlertDialog.Builder(context);
        	builder.setTitle(R.string.camera_not_installed_title);        	
            builder.setPositiveButton(R.string.camera_not_installed_yes, new CameraInstallListener(context));
            builder.setNegativeButton(R.string.camera_not_installed_no, new EmptyClickListener());

        	AlertDialog dialog = builder.create();

        	LayoutInflater inflater = dialog.getLayoutInflater();
        	dialog.setView(inflater.inflate(R.layout.nabto_camera_dialog, null));
        	dialog.show();
        	return dialog;
        }
        // Reached on the installed path whether or not an activity was started.
        return null;
    }

}
