/*
 * Shows one device's screen, chosen by the subclass, for a device looked up from the intent extras
 * in the application's device list. When the current layout has a secondary frame and the subclass
 * does not opt out, it does not show the fragment. Instead it returns its device, operation and
 * saved fragment state as a RESULT_OK and finishes, so the caller can host the screen. The
 * fragment state travels under "nl.daldevio.fragment.state": onSaveInstanceState writes it, and
 * onCreate reads it back either from the saved bundle or from the intent.
 */
package nl.daldevio.android.device;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.util.Log;
import android.view.MenuItem;

import java.util.List;

import nl.daldevio.android.MainActivity;
import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.menu.MenuListAdapter;
import nl.daldevio.library.device.generic.DaldeVioDevice;

/**
 * Activity that shows a fragment that has information about a device.
 */
public abstract class AbstractDeviceActivity extends FragmentActivity {

	/**
	 * Log tag.
	 */
	private String tag = "AbstractDeviceActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getIntent().getExtras();
		List<DaldeVioDevice> devices = DaldeVioApplication.getInstance().getDevices();

		DaldeVioDevice device = DeviceReferenceHelper.getDeviceFromBundle(bundle, devices);
		// With no matching device the activity finishes and returns at once, before the action bar
		// title reads the device name.
		if(device == null ) {
			Log.d("DeviceActivity", "Finishing as there is no device.");
			finish();
			return;
		}

		getSupportActionBar().setTitle(device.getName());
		
		// A secondary_frame view in the inflated layout marks the two-pane case, where this
		// activity hands its screen back to the caller.
		if(findViewById(R.id.secondary_frame) != null&& !shouldIgnoreSecondaryFrame()){
			Intent result = new Intent();
			
			result.putExtra("nl.daldevio.fragment.layout_change", true);
			result.putExtra("nl.daldevio.device", (Parcelable) getIntent().getParcelableExtra("nl.daldevio.device"));
			result.putExtra("nl.daldevio.device.operation", getOperation());
			
			// On recreation the state that onSaveInstanceState stored is passed on. On a first
			// start an explicit null is put, so the result always carries the key.
			if(savedInstanceState!=null){
				result.putExtra("nl.daldevio.fragment.state",(Parcelable) savedInstanceState.getParcelable("nl.daldevio.fragment.state"));
			} else{
				result.putExtra("nl.daldevio.fragment.state",(Parcelable) null);
			}
			
			Fragment myFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
			
			// The fragment that the framework restored is removed before finishing, so the screen
			// lives on only through the forwarded state.
			if (myFragment != null) {
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			    ft.remove(myFragment);
			    ft.commit();
			}

			setResult(RESULT_OK, result);
			finish();
						
		} else {
			// On recreation the fragment manager restores the earlier fragment into content_frame
			// itself, so a new one is added only on a first creation.
			if (savedInstanceState == null) {
				
				Fragment fragment=createFragment(device);
				if(fragment!=null){
					fragment.setArguments(getIntent().getExtras());
					// State that arrives in the intent under the same key becomes the new
					// fragment's initial state, carrying on a screen from the other layout.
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
		// Up always reports the event as handled, even when no active menu item is found and
		// nothing is launched.
		case android.R.id.home:
			navigateToMenu();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void returnToActiveMenu() {
		navigateToMenu();
		finish();
	}

	/**
	 * Returns false and does nothing when the intent lacks the serialized active menu item.
	 */
	private boolean navigateToMenu() {
		MenuListAdapter.MenuItem2 activeItem = (MenuListAdapter.MenuItem2) getIntent().getSerializableExtra("nl.daldevio.menu.active");
		Log.d(tag, "navigateToMenu " + activeItem);

		if (null != activeItem) {
			MainActivity.launch(this, activeItem);
			return true;
		}
		return false;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);

		if (null != fragment) {
			// A null entry is stored when content_frame is empty, so the key is always present for
			// onCreate.
			outState.putParcelable("nl.daldevio.fragment.state", getSupportFragmentManager().saveFragmentInstanceState( fragment));
		} else {
			outState.putParcelable("nl.daldevio.fragment.state", null);
		}

	}

	@Override
	public void onBackPressed() {
		// Back reports RESULT_CANCELED, so the caller can tell it apart from the RESULT_OK of a
		// layout change.
		setResult(RESULT_CANCELED);
		finish();
	}
	
	/**
	 * create a fitting fragment
	 * @param device device used 
	 * @return The fragment.
	 */
	public abstract Fragment createFragment(DaldeVioDevice device);
	
	/**
	 * Returns the operation of this detail screen.
	 * @return The operation of this screen.
	 */
	public abstract DeviceEditMode getOperation();
	
	@Override
	protected boolean shouldIgnoreSecondaryFrame(){
		return false;
	}

}
