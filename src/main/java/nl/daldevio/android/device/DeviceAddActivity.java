/*
 * Hosts the add-device screen built by DeviceHelper.createAddFragment from the device type and
 * sensor type extras. When the layout has a secondary frame, it copies all its extras and the
 * saved fragment state into a RESULT_OK result, marks it as a layout change and finishes. Fragment
 * state travels under "nl.daldevio.fragment.state" between onSaveInstanceState, the saved bundle
 * and the intent. No existing device is needed, and every extra is forwarded.
 */
package nl.daldevio.android.device;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.util.Log;
import android.view.MenuItem;

import nl.daldevio.android.MainActivity;
import nl.daldevio.android.R;
import nl.daldevio.android.menu.MenuListAdapter;
import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.Sensor;

/**
 * Activity that shows the fragment for adding a device.
 */
public class DeviceAddActivity extends FragmentActivity {

	/**
	 * Log tag.
	 */
	private static String TAG = "DeviceAddActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if(findViewById(R.id.secondary_frame) != null){
			Intent result = new Intent();
			
			result.putExtra("nl.daldevio.fragment.layout_change", true);
		    // Every intent extra is copied, so the receiver gets the device and sensor types it
		    // needs to rebuild the add screen.
		    result.putExtras(getIntent().getExtras());
			// On a first start an explicit null is put, so the result always carries the state
			// key.
			if(savedInstanceState!=null){
				result.putExtra("nl.daldevio.fragment.state",(Parcelable) savedInstanceState.getParcelable("nl.daldevio.fragment.state"));
			} else{
				result.putExtra("nl.daldevio.fragment.state",(Parcelable) null);
			}
			
			Fragment myFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
			
			// The restored fragment is removed before finishing, so the screen continues only from
			// the forwarded state.
			if (myFragment != null) {
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			    ft.remove(myFragment);
			    ft.commit();
			}

			setResult(RESULT_OK, result);
			finish();
						
		} else {
			// Missing extras come back as null and are passed as-is to createAddFragment. If it
			// returns null, content_frame stays empty.
			DeviceType deviceType=(DeviceType) this.getIntent().getSerializableExtra("nl.daldevio.device.deviceType");
			Sensor.SensorType sensorType= (Sensor.SensorType) this.getIntent().getSerializableExtra("nl.daldevio.device.sensorType");
			// On recreation the fragment manager restores the existing fragment, so a new one is
			// built only on a first creation.
			if (savedInstanceState == null) {
				
				Fragment fragment=DeviceHelper.createAddFragment(deviceType, sensorType);
				Log.d(TAG, "Fragment to show: "+ fragment);
				if(fragment!=null){
					fragment.setArguments(getIntent().getExtras());
					if(getIntent().hasExtra("nl.daldevio.fragment.state")){
						fragment.setInitialSavedState((Fragment.SavedState) getIntent().getParcelableExtra("nl.daldevio.fragment.state"));
					}
					
					FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			
					ft.replace(R.id.content_frame, fragment);
			
					ft.commit();
				}
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// finish only marks the activity to close; navigateToMenu still runs after it and can
			// launch the menu.
			finish();
			navigateToMenu();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);

		if (null != fragment) {
			outState.putParcelable("nl.daldevio.fragment.state", getSupportFragmentManager().saveFragmentInstanceState( fragment));
		} else {
			// A null entry keeps the key present when content_frame holds no fragment.
			outState.putParcelable("nl.daldevio.fragment.state", null);
		}

	}

	/**
	 * Returns false without launching anything when the active menu item extra is absent.
	 */
	private boolean navigateToMenu() {
		MenuListAdapter.MenuItem2 activeItem = (MenuListAdapter.MenuItem2) getIntent().getSerializableExtra("nl.daldevio.menu.active");

		if (null != activeItem) {
			MainActivity.launch(this, activeItem);
			return true;
		}
		return false;
	}

	@Override
	public final void returnToActiveMenu() {
		navigateToMenu();
		finish();
	}

	@Override
	public void onBackPressed() {
		// RESULT_CANCELED lets the caller tell Back apart from a layout-change RESULT_OK.
		setResult(RESULT_CANCELED);
		finish();
	}
}
