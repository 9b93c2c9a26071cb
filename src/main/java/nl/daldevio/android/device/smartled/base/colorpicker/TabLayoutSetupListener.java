/*
 * Runs after the view pager is laid out and chooses between a single picker and tabbed pickers. If
 * the color or white picker is hidden, the tab row is removed and the pager shows the remaining
 * picker. Otherwise tabs are attached and labelled, and the page is chosen from the light's
 * saturation. The dim row can also be hidden. At the end the listener removes itself, so this
 * setup runs only on the first layout pass.
 */
package nl.daldevio.android.device.smartled.base.colorpicker;

import com.google.android.material.tabs.TabLayout;
import android.view.View;
import android.view.ViewTreeObserver;

import nl.daldevio.android.R;
import nl.daldevio.library.device.smartledlight.Smart5ChLedLight;

/**
 * Sets up the tabs and the picker visibility once the view pager has been laid out
 */
final class TabLayoutSetupListener implements ViewTreeObserver.OnGlobalLayoutListener {
	TabLayoutSetupListener(final ColorPickerFragment ledControl, final Boolean hsvHidden, final Boolean whiteHidden, final TabLayout tabLayout, final Boolean dimHidden) {
		this.ledControl = ledControl;
		this.hsvHidden = hsvHidden;
		this.whiteHidden = whiteHidden;
		this.tabLayout = tabLayout;
		this.dimHidden = dimHidden;
	}

	final ColorPickerFragment ledControl;
	final Boolean hsvHidden;
	final Boolean whiteHidden;
	final TabLayout tabLayout;
	final Boolean dimHidden;

	@Override
	public final void onGlobalLayout() {
		// The Boolean fields are unboxed here, so none of them may be null.
		if (hsvHidden || whiteHidden) {
			tabLayout.setVisibility(View.GONE);

			if (hsvHidden) {
				// The same -1 value is used below for lights that have no saturation.
				ColorPickerFragment.showPageForSaturation(ledControl, -1);
				// INVISIBLE keeps the layout's space, whereas the tab row uses GONE.
				ledControl.hsvPickerLayout.setVisibility(View.INVISIBLE);
			} else {
				ColorPickerFragment.showPageForSaturation(ledControl, 1);
				ledControl.whitePickerLayout.setVisibility(View.INVISIBLE);
			}
		} else {
			// Tab titles come from the pager and are overwritten next; getTabAt returns null if
			// the pager has fewer than two pages.
			tabLayout.setupWithViewPager(ledControl.viewPager);

			tabLayout.getTabAt(0).setText(ledControl.getResources().getText(R.string.led_toggle_temperature_text));
			tabLayout.getTabAt(1).setText(ledControl.getResources().getText(R.string.led_toggle_color_text));

			// A null light, or any light that is not five channel, uses -1.
			if (ledControl.light != null && ledControl.light instanceof Smart5ChLedLight) {
				ColorPickerFragment.showPageForSaturation(ledControl, ((Smart5ChLedLight) ledControl.light).getSaturation());
			} else {
				ColorPickerFragment.showPageForSaturation(ledControl, -1);
			}
		}

		if (dimHidden) {
			// GONE removes the dim row from the layout entirely.
			ledControl.dimLayout.setVisibility(View.GONE);
		}

		// Removing itself keeps the setup from repeating on later layout passes.
		ledControl.viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
	}
}
