/*
 * Host activity that builds a fragment by reflection from the class name in its intent extras and
 * puts it into content_frame. The extras become the fragment's arguments, along with any saved
 * fragment state passed in. If the layout has a secondary_frame and the caller did not ask to
 * ignore it, the activity does not host anything. Instead it returns its extras and the fragment's
 * saved state to the caller as a RESULT_OK result, then finishes. onSaveInstanceState stores the
 * fragment state under the key that this hand-back path reads after recreation.
 */
package nl.daldevio.android.device;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import nl.daldevio.android.MainActivity;
import nl.daldevio.android.R;
import nl.daldevio.android.menu.MenuListAdapter;

public class FragmentActivity extends AppCompatActivity {

	/**
	 * Tag for every log line of this activity.
	 */
	private static String logTag = "FragmentActivity";

	
	/**
	 * The fully qualified classname of the fragment we need to start
	 */
    public static String loadClassExtra = "nl.daldevio.android.loadclass";
    /**
     * Boolean extra. When it is true, the activity keeps hosting the fragment even if the layout
     * has a secondary frame.
     */
    public static String ignoreSecondaryFrameExtra = "nl.daldevio.android.ignoresecondaryframe";
    
    /**
     * Load the given class as a fragment
     */
    private static Fragment loadFragment(String loadedClass) {
    	// Needs a public no-argument constructor. Exceptions from reflective construction are
    	// printed and yield null. A class that is not a Fragment also yields null, so onCreate
    	// then adds nothing.
    	Log.d(logTag, "Dynamicly loading fragment: " + loadedClass);
    	
    	Class<?> clazz = null;
		try {
			clazz = Class.forName(loadedClass);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		
		Constructor<?> ctor = null;
		try {
			ctor = clazz.getConstructor();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	    Fragment fragment = null;
		try {
			Object object = ctor.newInstance();
			if (object instanceof Fragment) {
				fragment = (Fragment) object;
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

    	return fragment;
    }

    /**
     * Returns false when the intent has no extras or lacks the flag. Subclasses may override it.
     */
    protected boolean shouldIgnoreSecondaryFrame() {
        boolean ignore = false;
        if (getIntent().getExtras() != null) {
            ignore = getIntent().getExtras().getBoolean(ignoreSecondaryFrameExtra);
        }
        return ignore;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

		Log.d(logTag, "onCreate");
		Log.d(logTag, "intent: " + getIntent().toUri(0));

        // The launching intent must carry extras; both this log line and the class lookup below
        // read them.
        Bundle extras = getIntent().getExtras();
		Log.d(logTag, "extras: " + extras.toString());


        
    	// Whether secondary_frame exists depends on which content_frame layout resource the device
    	// picks.
    	View secondaryView = findViewById(R.id.secondary_frame);

        if (secondaryView != null && !shouldIgnoreSecondaryFrame()) {

            Log.d(logTag, "The secondary frame is visible, we are no longer needed");

            Intent data = new Intent();
            data.putExtra("nl.daldevio.fragment.layout_change", true);
            // The result carries the device parcelable and all original extras. It also carries
            // the fragment state saved before recreation, or an explicit null, so the caller can
            // rebuild the fragment in its own frame.
            data.putExtra("nl.daldevio.device", (Parcelable) getIntent().getParcelableExtra("nl.daldevio.device"));
            data.putExtras(getIntent().getExtras());
            if (savedInstanceState != null) {
                data.putExtra("nl.daldevio.fragment.state", (Parcelable) savedInstanceState.getParcelable("nl.daldevio.fragment.state"));
            } else {
                data.putExtra("nl.daldevio.fragment.state", (Fragment.SavedState) null);
            }

            // Removes any fragment the manager restored before the activity finishes.
            Fragment f = this.getSupportFragmentManager().findFragmentById(R.id.content_frame);
            if (f != null) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.remove(f);
                ft.commit();
            }

            setResult(RESULT_OK, data);
            finish();
    		return;
    	}
        
        // On recreation, for example after rotation, the fragment manager restores the existing
        // fragment. Loading again here would add a second copy.
        if (savedInstanceState == null) {

            // Only reload on first creation (e.g. dont let the view disappear when the screen is rotated)
        	Log.d(logTag, "first time loading, getting extras for fragment to load: " + extras);

        	String loadClass = extras.getString(loadClassExtra);
        	Fragment f = loadFragment(loadClass);

        	if (f != null) {
                f.setArguments(extras);
                // Initial saved state must be set before the fragment is added, which the
                // transaction below does.
                if (getIntent().hasExtra("nl.daldevio.fragment.state")) {
                    f.setInitialSavedState((Fragment.SavedState) getIntent().getParcelableExtra("nl.daldevio.fragment.state"));
                }
        		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        		ft.replace(R.id.content_frame, f);
        		ft.commit();

        	}

        	
        }
		
        
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation finishes without calling setResult. The caller therefore gets the default
        // RESULT_CANCELED unless a result was set earlier.
        if (item.getItemId() == android.R.id.home) {
        	finish();
    		Log.d(logTag, "Finishing FragmentActivity");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the hosted fragment's state, or null, under the key that onCreate reads when it
		// hands back to a two-pane caller.
		Fragment f = getSupportFragmentManager().findFragmentById(R.id.content_frame);
		if (f != null) {

            Fragment.SavedState ss = getSupportFragmentManager().saveFragmentInstanceState(f);
            outState.putParcelable("nl.daldevio.fragment.state", ss);
		} else {
			outState.putParcelable("nl.daldevio.fragment.state", null);
		}
	}

	@Override
	public void onBackPressed() {
		// Back always reports cancellation, even if a result was set before.
		setResult(RESULT_CANCELED);
		finish();
	}
	
	/**
	 * Relaunches MainActivity with the menu item serialized into the intent, if one is present.
	 * The activity finishes in both cases.
	 */
	public void returnToActiveMenu() {
		MenuListAdapter.MenuItem2 menuItem = (MenuListAdapter.MenuItem2) getIntent().getSerializableExtra("nl.daldevio.menu.active");
		if (menuItem != null) {
			MainActivity.launch(this, menuItem);
		}
		finish();
	}
}
