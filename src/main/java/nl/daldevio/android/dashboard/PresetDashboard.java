/*
 * Draws a row of preset buttons into a given LinearLayout and tracks which preset is highlighted.
 * When no preset is set, render falls back to the application's current preset. Until the
 * container has a nonzero width, render reposts itself every 10 ms. It then rebuilds every child,
 * each a quarter of the container width. A tap on a button goes through PresetItemClickListener,
 * which sets the selection and calls render again; a click on the container itself also
 * re-renders. Final visibility depends on connection info and on the application's device list.
 */
package nl.daldevio.android.dashboard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import nl.daldevio.android.R;
import nl.daldevio.android.alert4home.Preset;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.sensor.SelectionListener;
import nl.daldevio.android.util.DimensionUtils;
import nl.daldevio.android.util.TextHelper;

public final class PresetDashboard {
	/**
	 * Used as both the fill and the 1 dp stroke of the selected button; assigned in the static
	 * block below.
	 */
	private static final int selectedColor;

	private LinearLayout container = null;
	/**
	 * Null until setSelectedPreset is called or the first render fills it from the application. It
	 * is compared by identity with each entry of presets.
	 */
	private nl.daldevio.android.alert4home.Preset selectedPreset = null;
	private SelectionListener listener = null;

	private DaldeVioApplication application = null;
	
	/**
	 * Display order of the buttons; each of the four gets a quarter of the container width.
	 */
	private nl.daldevio.android.alert4home.Preset[] presets = { 
			nl.daldevio.android.alert4home.Preset.Home, 
			nl.daldevio.android.alert4home.Preset.Away, 
			nl.daldevio.android.alert4home.Preset.Sleep, 
			nl.daldevio.android.alert4home.Preset.Holliday
	};

	public PresetDashboard(LinearLayout view) {
		
		application = DaldeVioApplication.getInstance();
		
		this.container = view;
		container.setOnClickListener(new PresetDashboardClickListener(this));
		
		listener = null;
	}

	/**
	 * Sets the selected preset for this dashboard.
	 */
	public void setSelectedPreset(nl.daldevio.android.alert4home.Preset selectedPreset) {
		this.selectedPreset = selectedPreset;
	}

	
	/**
	 * Renders the presetDashboard.
	 */
	public void render() {
		
		if (this.selectedPreset == null) {
			this.selectedPreset = this.application.getPreset();
		}

		
		// Before layout the width is 0, which would make every button 0 px wide. RenderRunnable
		// retries after 10 ms and repeats until a width is known.
		if (this.container.getWidth() == 0) {
			Log.d("presetDash", "Would render dashboard, but width == 0.");
			
			new Handler().postDelayed(new RenderRunnable(this), 10L);
			return;
		}

		Log.d("presetDash", "Rendering dashboard.");
		
		// The container stays hidden while it is rebuilt, and shows again once a button is added
		// or after the device check below.
		this.container.removeAllViews();
		this.container.setVisibility(View.GONE);

		// Without connection info no buttons are added at all.
		if (this.application.getConnectionInfo() != null) {
			for (Preset preset : presets) {

				boolean selected = (selectedPreset == preset);
				Log.d("presetDash", "rendering dashblock " + preset + " selected " + selected + " selectedPreset " + selectedPreset);
				
				int width = ViewGroup.LayoutParams.MATCH_PARENT;
				int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
				int heightSpec = View.MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.WRAP_CONTENT, View.MeasureSpec.EXACTLY);
				
				this.container.measure(widthSpec, heightSpec);
				
				Log.d("presetDash", "width vars: " + this.container.getWidth() + " " + this.container.getMeasuredWidth());
				
				
				//Inflate item
				LayoutInflater inflater = (LayoutInflater) application.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dashboard_preset_item, null);
				
				layout.setTag(preset);
				// For example, a container 1080 px wide gives each button 270 px.
				layout.setLayoutParams(new ViewGroup.LayoutParams(this.container.getWidth() / 4, ViewGroup.LayoutParams.WRAP_CONTENT));
	             
				TextView item_text = (TextView) layout.findViewById(R.id.item_text);
				item_text.setTypeface(TextHelper.getTypeface());
				
				View itemText = layout.findViewById(R.id.item_text);
				TextView tv = (TextView) itemText;
				
				String cp = TextHelper.getModeGlyph(preset);
				
				// The selected glyph is drawn white and the others grey.
				if (selected) {
					tv.setText(Html.fromHtml("<font color=\"#FFFFFF\">" + cp + "</font>"));
				} else {
					tv.setText(Html.fromHtml("<font color=\"#888888\">" + cp + "</font>"));
				}
				
				layout.setOnClickListener(new PresetItemClickListener(this));
				
				if (selected) {
					LinearLayout rect = (LinearLayout) layout.findViewById(R.id.rect);
					// mutate() gives this background its own state, so changing its stroke and
					// colour does not alter other drawables loaded from the same resource.
					GradientDrawable background = (GradientDrawable) rect.getBackground().mutate();
					background.setStroke((int) DimensionUtils.dpToPx(1.0F, DaldeVioApplication.getInstance()), selectedColor);
					background.setColor(selectedColor);
		             
					rect.setBackgroundDrawable(background);
				}
				
				this.container.addView(layout);
				this.container.setVisibility(View.VISIBLE);
			}
		}

		// This check decides the final visibility and overrides the earlier settings. With
		// connection info but a null device list, for example, the buttons are built but the row
		// stays hidden.
		if (DaldeVioApplication.getInstance().getDevices() == null) {
			this.container.setVisibility(View.GONE);
		} else {
			this.container.setVisibility(View.VISIBLE);
		}
	}
	static {
	
		selectedColor = Color.parseColor("#4197EB");
	}

	/**
	 * A one-shot retry of render, posted through a Handler bound to the current thread's looper.
	 */
	static final class RenderRunnable implements Runnable {

		final PresetDashboard dashboard;

		RenderRunnable(final PresetDashboard dashboard) {
			this.dashboard = dashboard;
		}

		@Override
		public void run() {
			dashboard.render();
		}

	}
}
