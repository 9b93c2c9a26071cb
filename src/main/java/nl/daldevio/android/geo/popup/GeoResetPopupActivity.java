/*
 * Hosts GeoResetFragment as a popup sized from the available space. dispatchKeyEvent consumes
 * every key event, Back included, so the popup closes only through its buttons.
 */
package nl.daldevio.android.geo.popup;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.KeyEvent;

import nl.daldevio.android.util.DimensionUtils;
import nl.daldevio.android.popup.AbstractPopupFragmentActivity;

public class GeoResetPopupActivity extends AbstractPopupFragmentActivity {

	static public String RESET_ACTION = "nl.daldevio.android.android.geo.reset";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean dispatchKeyEvent(final KeyEvent event)
	{
		return true;
	}

	@Override
	public void onAttachFragment(final Fragment fragment)
	{
		super.onAttachFragment(fragment);
	}

	@Override
	public Fragment getFragment() {
		return new GeoResetFragment();
	}

	@Override
	protected int getPopupHeight(int aH) {

		// Half the available height, capped at 200dp, raised to at least 150dp, but never more
		// than the whole height. At 2px per dp, aH 1000 gives half 500, capped to 400; aH 500
		// gives half 250, raised to 300; aH 200 gives 200.
		int maxHeight = aH / 2;
		int popupWeight = (int) DimensionUtils.dpToPx(150, this);
		int popupMaxWeight = (int) DimensionUtils.dpToPx(200, this);
		if (maxHeight >= popupMaxWeight) {
			maxHeight = popupMaxWeight;
		}

		if (aH >= popupWeight) {
			if (maxHeight < popupWeight) {
				maxHeight = popupWeight;
			}
		} else {
			maxHeight = aH;
		}

		return maxHeight;
	}


	@Override
	protected int getPopupWidth(int aW) {

		// Same rule as the height, with 275dp as the floor and 325dp as the cap.
		int maxWidth = aW / 2;
		int popupWidth = (int) DimensionUtils.dpToPx(275, this);
		int popupMaxWidth = (int) DimensionUtils.dpToPx(325, this);
		if (maxWidth >= popupMaxWidth) {
			maxWidth = popupMaxWidth;
		}

		if (aW >= popupWidth) {
			if (maxWidth < popupWidth) {
				maxWidth = popupWidth;
			}
		} else {
			maxWidth = aW;
		}

		return maxWidth;
	}
}
