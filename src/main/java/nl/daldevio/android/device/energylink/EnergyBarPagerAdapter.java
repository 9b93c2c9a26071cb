/*
 * Feeds a ViewPager with energy bars, two per page, built from the model's port values. refresh()
 * reloads the values from the model and rewrites each value's maximum so that bars of one kind
 * share a scale. It then drops the cached page views when the list of port types has changed, and
 * asks the pager to redraw. instantiateItem reuses a cached page when one exists, styles the bars
 * only on a newly inflated page, and binds the current values every time. setModel and refresh
 * must run first, because getCount reports no pages while ports is null.
 */
package nl.daldevio.android.device.energylink;

import android.graphics.LightingColorFilter;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nl.daldevio.android.R;
import nl.daldevio.android.widget.BetterEnergyBar;
import nl.daldevio.library.device.EnergyLink;

public final class EnergyBarPagerAdapter extends PagerAdapter {
	private Fragment fragment;
	/**
	 * Replaced through setModel; refresh reads its values.
	 */
	private EnergyLinkModel model = new EnergyLinkModel();
	private List<EnergyLinkValue> ports;
	/**
	 * Inflated page views keyed by page position, kept across refreshes so unchanged pages are not
	 * inflated and styled again.
	 */
	private SparseArray<ViewGroup> pageViews = new SparseArray<ViewGroup>();
	/**
	 * Same value as the gas maximum written in refresh, and pageSize matches the two bars per page
	 * used in instantiateItem.
	 */
	public final double gasValue = 14.0D;
	public final int pageSize = 2;

	public EnergyBarPagerAdapter(Fragment fragment) {
		this.fragment = fragment;
	}

	public final void setModel(EnergyLinkModel model) {
		this.model = model;
	}

	//refreshes the state of the pages, fixes the gas maximum and determines the maximums per energy category
	public final void refresh() {
		// Kept so the new list can be compared with it once reloaded.
		List<EnergyLinkValue> oldPorts = this.ports;

		this.ports = this.model.getValues();

		Map<EnergyLink.EnergyLinkPortCategory, Double> maxValues = new HashMap<EnergyLink.EnergyLinkPortCategory, Double>();
		for (EnergyLinkValue port : this.ports) {
			EnergyLink.EnergyLinkPortCategory category = port.type
					.toPortType().getCategory();

			// Used and Solar ports are pooled under Electrical so consumption and production share
			// one scale; for example, a Used maximum of 3000 and a Solar maximum of 5000 both
			// become 5000.
			if ((port.type == EnergyLinkValue.EnergyPortType.Used)
					|| (category == EnergyLink.EnergyLinkPortCategory.Solar)) {
				category = EnergyLink.EnergyLinkPortCategory.Electrical;
			}

			// Every category seen gets an entry starting at 0, so the second loop reads 0 rather
			// than null for a category whose ports report no maximum.
			if (!maxValues.containsKey(category)) {
				maxValues.put(category, Double.valueOf(0.0D));
			}

			// None-category ports and ports without a maximum still get their 0 entry but never
			// raise it.
			if ((category == EnergyLink.EnergyLinkPortCategory.None) || (port.maximum == null)) {
				continue;
			}

			double num = maxValues.get(category).doubleValue();
			maxValues.put(category, Double.valueOf(Math.max(num, port.maximum.doubleValue())));
		}

		for (EnergyLinkValue port : this.ports) {
			if (port.type == EnergyLinkValue.EnergyPortType.Gas) {
				// Gas always gets the fixed maximum of 14, whatever the port reported.
				port.maximum = Double.valueOf(14.0D);
			} else if ((port.type != EnergyLinkValue.EnergyPortType.Used)
					&& (port.type.toPortType() != EnergyLink.EnergyLinkPortType.Solar)) {
				port.maximum = maxValues.get(port.type.toPortType().getCategory());
			} else {
				port.maximum = maxValues.get(EnergyLink.EnergyLinkPortCategory.Electrical);
			}

		}

		// Cached pages keep the styling setupBar gave their old ports, so they are only dropped
		// when the count or order of port types changes; otherwise they are reused and only their
		// values are rebound.
		if (oldPorts == null || this.differsFrom(oldPorts)) {
			this.pageViews.clear();
		}

		//Refresh page
		super.notifyDataSetChanged();
	}

	//Checks for differences between the new ports we want to display and the ones we have
	private boolean differsFrom(List<EnergyLinkValue> oldPorts) {
		if (oldPorts.size() != this.ports.size()) {
			return true;
		}

		for (int i = 0; i < this.ports.size(); ++i) {
			if (oldPorts.get(i).type != this.ports
					.get(i).type) {
				return true;
			}
		}

		return false;
	}

	//we want 2 bars on a page, calculate the amount of pages we need
	@Override
	public final int getCount() {
		if (this.ports == null) {
			return 0;
		}
		// Rounds up so an odd count gets a last page with one bar; for example, 3 ports give
		// ceil(1.5) = 2 pages, and setupBar hides the empty second slot.
		return (int) Math.ceil(this.ports.size() / 2.0D);
	}

	@Override
	public final void destroyItem(View container, int position, Object object) {
		ViewPager pager = (ViewPager) container;
		pager.removeView((View) object);
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == (View) object;
	}

	@Override
	public final int getItemPosition(Object object) {
		// -2 is PagerAdapter.POSITION_NONE, which makes the pager destroy and re-instantiate every
		// page on notifyDataSetChanged, so bindValue runs again with fresh values.
		return -2;
	}

	//creates the ViewGroup containing the energybar with data
	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		ViewGroup view = this.pageViews.get(position);

		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) this.fragment
					.getContext().getSystemService("layout_inflater");
			view = (ViewGroup) inflater.inflate(
					R.layout.details_energylink_bars, null, false);
			// Page p shows ports 2p and 2p+1; for example, page 1 shows ports 2 and 3.
			setupBar(view, position * 2, 0);
			setupBar(view, position * 2 + 1, 1);
		}
		bindValue(view, position * 2, 0);
		bindValue(view, position * 2 + 1, 1);
		this.pageViews.put(position, view);
		((ViewPager) container).addView(view, 0);
		return view;
	}

	//sets the unit, colors and drawables for the energybar
	private void setupBar(ViewGroup pageView, int index, int pair) {
		EnergyLinkValue port;
		// An index past the end of the list leaves the slot without a port, so it is hidden.
		if (this.ports.size() > index)
			port = this.ports.get(index);
		else {
			port = null;
		}
		
		BetterEnergyBar bar;
		ImageView icon;
		if (pair == 0) {
			bar = (BetterEnergyBar) pageView.findViewById(R.id.energybar1);
			icon = (ImageView) pageView.findViewById(R.id.energybar1_img);
		} else {
			bar = (BetterEnergyBar) pageView.findViewById(R.id.energybar2);
			icon = (ImageView) pageView.findViewById(R.id.energybar2_img);
		}

		if ((port == null) || (port.type == EnergyLinkValue.EnergyPortType.Empty)) {
			// 4 is View.INVISIBLE, which hides the bar and icon but keeps their space, so a lone
			// bar stays in its position.
			bar.setVisibility(4);
			icon.setVisibility(4);
			return;
		}

		final int fillColor = this.fragment.getResources().getColor(
				port.type.getColorResId());

		icon.setImageResource(port.type.getIconResId());
		// The multiply value 0xFF000000 zeroes the RGB channels and the add value puts back
		// fillColor, so the icon becomes a solid fill-colour shape.
		icon.setColorFilter(new LightingColorFilter(-16777216, fillColor));

		// -1 is opaque white.
		bar.setTextColor(-1);
		bar.setBarColor(fillColor);

		// Transparent background with a 4dp outline in the port colour; PaddedBarDrawable adds the
		// padding that keeps the fill inside it.
		GradientDrawable backgroundDrawable = new PaddedBarDrawable(this);
		backgroundDrawable.setColor(0);
		backgroundDrawable.setStroke(dpToPx(4f), fillColor);
		bar.setBackgroundDrawable(backgroundDrawable);

		GradientDrawable barDrawable = new GradientDrawable();
		barDrawable.setColor(fillColor);

		// Gravity 3 is Gravity.LEFT and 1 is ClipDrawable.HORIZONTAL, so the fill grows from the
		// left as the drawable level rises.
		LayerDrawable progressDrawable = new LayerDrawable(new Drawable[] { new ClipDrawable(barDrawable, 3, 1) });
		bar.setProgressDrawable(progressDrawable);

		bar.setUnit(port.type.getUnit().getSymbol());
		bar.setDecimals(port.type.getUnit().getDecimals());
	}

	//binds the values within the Energylink to the energybar
	private void bindValue(ViewGroup pageView, int index, int pair) {
		EnergyLinkValue port;
		if (this.ports.size() > index)
			port = this.ports.get(index);
		else {
			port = null;
		}
		BetterEnergyBar bar = pair == 0 ? (BetterEnergyBar) pageView
				.findViewById(R.id.energybar1) : (BetterEnergyBar) pageView
				.findViewById(R.id.energybar2);

		// Missing and Empty slots are skipped, so a hidden bar keeps whatever value it had before.
		if ((port != null) && (port.type != EnergyLinkValue.EnergyPortType.Empty))
			bar.setValue(port.getValue(), port.maximum != null ? Double.valueOf(port.maximum
					.doubleValue()) : null);
	}

	int dpToPx(float dp) {
		// 1 is TypedValue.COMPLEX_UNIT_DIP and the result is truncated; for example, 4dp at
		// density 2.0 gives 8 px.
		return (int) TypedValue.applyDimension(1, dp, this.fragment
				.getResources().getDisplayMetrics());
	}
}
