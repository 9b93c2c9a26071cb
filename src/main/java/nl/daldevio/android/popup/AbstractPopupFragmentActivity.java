/*
 * Base activity that shows a fragment, supplied by the subclass, inside a dimmed popup window
 * without a title bar, sized from the screen. onCreate sizes the window, inflates the popup layout
 * and wires the cancel button. On a fresh start it gives the intent extras to the fragment as
 * arguments and places it in content_frame; after recreation it looks the fragment up again.
 * Subclasses can override the sizing hooks and createContentView. Once the layout exists, they use
 * the button setters to show and wire the done and cancel buttons.
 */
package nl.daldevio.android.popup;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import nl.daldevio.android.R;
import nl.daldevio.android.util.ScreenUtils;

public abstract class AbstractPopupFragmentActivity extends AppCompatActivity {

    /**
     * Fragment in content_frame: created in onCreate on a fresh start, or recovered from the
     * fragment manager after recreation.
     */
    public Fragment fragment;

    public abstract Fragment getFragment();

    /**
     * Example: a display 1920 pixels high gives a popup 1820 pixels high.
     */
    protected int getPopupHeight(int height) {
        return height - 100;
    }

    /**
     * Example: a width of 1080 becomes 540 on a tablet, or 1030 otherwise.
     */
    protected int getPopupWidth(int width) {
        return ScreenUtils.isTablet() ? width / 2 : width - 50;
    }

    protected void createContentView() {
        setContentView(R.layout.popup_dialog);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this call precedes
        // super.onCreate and createContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        Display display = getWindowManager().getDefaultDisplay();

        try {
            Point size = new Point();
            display.getSize(size);
            params.height = getPopupHeight(size.y);
            params.width = getPopupWidth(size.x);
        } catch (NoSuchMethodError e) {
            params.height = getPopupHeight(display.getHeight());
            params.width = getPopupWidth(display.getWidth());
        }

        params.dimAmount = 0.7f;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(params);

        createContentView();

        // By default, cancel closes the popup with RESULT_CANCELED. A layout from
        // createContentView without a cancel button is tolerated here.
        if (findViewById(R.id.cancel) != null) {
            Button cancel = (Button) findViewById(R.id.cancel);
            cancel.setOnClickListener(new CancelClickListener(this));
        }

        // When this fragment is created, put it on display
        if (savedInstanceState == null) {
            // Create a new fragment
            fragment = getFragment();

            // Pass extra info to the fragment through its arguments
            Bundle bundle = fragment.getArguments();
            // Keeps any arguments that getFragment already set and merges the intent extras over
            // them.
            if (bundle == null) bundle = new Bundle();
            if (getIntent().getExtras() != null) bundle.putAll(getIntent().getExtras()); // kopieer alle extra's

            fragment.setArguments(bundle);

            // Transition to show the new fragment in content frame
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content_frame, fragment);
            transaction.commit();
        }

        // After recreation the fragment manager restores the fragment itself, so the field is
        // filled again from content_frame.
        if (fragment == null) {
            fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        }
    }

    public void setPositiveButton(CharSequence text, View.OnClickListener listener) {
        Button done = (Button) findViewById(R.id.done);
        done.setVisibility(View.VISIBLE);
        done.setText(text);
        done.setOnClickListener(listener);
    }

    public void setPositiveButton(int resourceID, View.OnClickListener listener) {
        setPositiveButton(getString(resourceID), listener);
    }

    public void setNegativeButton(CharSequence text, View.OnClickListener listener) {
        Button cancel = (Button) findViewById(R.id.cancel);
        cancel.setVisibility(View.VISIBLE);
        cancel.setText(text);
        cancel.setOnClickListener(listener);
    }

    public void setNegativeButton(int resourceID, View.OnClickListener listener) {
        setNegativeButton(getString(resourceID), listener);
    }

    public void displayPositiveButton(boolean visible) {
        ((Button) findViewById(R.id.done)).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void displayNegativeButton(boolean visible) {
        ((Button) findViewById(R.id.cancel)).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public Fragment getDisplayedFragment() {
        return fragment;
    }
}
