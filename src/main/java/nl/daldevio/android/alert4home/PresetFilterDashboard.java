/*
 * Draws four preset labels inside a given layout and lets the user pick one by tapping. The
 * locally selected preset is highlighted, and the application's current preset is marked
 * separately. Each label gets a PresetClickListener, which changes activePreset, re-renders and
 * notifies the selection listener. If the layout has no width yet, rendering defers itself through
 * DashboardRenderTask.
 */
package nl.daldevio.android.alert4home;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.sensor.SelectionListener;
import nl.daldevio.android.util.TextHelper;

public final class PresetFilterDashboard {
	private static final int defaultColor = Color.parseColor("#000000");
	private LinearLayout container = null;
	/**
	 * Set in the constructor to the application's current preset. It is package-visible so
	 * PresetClickListener can compare against it and use it.
	 */
	Preset activePreset = null;
	SelectionListener sensorListener = null;
	private DaldeVioApplication app = DaldeVioApplication.getInstance();
	private Preset[] presets = { Preset.Home, Preset.Away, Preset.Sleep, Preset.Holliday };

	public PresetFilterDashboard(LinearLayout parent, SelectionListener listener)
	{
		container = parent;
		
		if (activePreset == null) activePreset = app.getPreset();

		this.sensorListener = listener;
	}
	
	public final void renderDashboard()
	{
		TextView lbl;
		GradientDrawable d;

		// A width of 0 means the container has not been laid out yet. Rendering is then retried 10
		// ms later through a Handler, and it repeats until a width appears.
		if (container.getWidth() == 0)
		{
			Log.d("presetFilterDash", "Would render dashboard, but width == 0.");
			new Handler().postDelayed(new DashboardRenderTask(this), 10);
			return;
		}

		Log.d("presetFilterDash", "Rendering dashboard.");

		if (app.getConnectionInfo() != null)
		{
			for (Preset preset : presets)
			{
				boolean active = activePreset == preset;

				lbl = null;
				
				switch (preset)
				{
					case Home: lbl = (TextView) container.findViewById(R.id.preset1); break;
					case Away: lbl = (TextView) container.findViewById(R.id.preset2); break;
					case Sleep: lbl = (TextView) container.findViewById(R.id.preset3); break;
					case Holliday: lbl = (TextView) container.findViewById(R.id.preset4); break;
				}
	
				lbl.setVisibility(View.VISIBLE);
				lbl.setTag(preset);
				lbl.setTypeface(TextHelper.getTypeface());

				String string = TextHelper.getModeGlyph(preset);

				// The text colour is white for the locally active preset, blue for the
				// application's own preset when that differs, and black otherwise. For example,
				// with the app on Away and the user on Sleep, Sleep is white, Away is blue, and
				// Home and Holliday are black.
				if (preset == activePreset)
				{
					lbl.setText(Html.fromHtml("<font color=\"#FFFFFF\">" + string + "</font>"));
				}
				else if (preset == app.getPreset())
				{
					lbl.setText(Html.fromHtml("<font color=\"#4498EB\">" + string + "</font>"));
				}
				else
				{
					lbl.setText(Html.fromHtml("<font color=\"#000000\">" + string + "</font>"));
				}
	
				lbl.setOnClickListener(new PresetClickListener(this));
	
				if (active)
				{
					// The background must be a GradientDrawable. mutate() gives this label its own
					// copy, so recolouring it does not affect other views that share the same
					// drawable resource.
					d = (GradientDrawable)lbl.getBackground().mutate();
					d.setColor(defaultColor);
					lbl.setBackgroundDrawable(d);
				}
				else
				{
					d = (GradientDrawable)lbl.getBackground().mutate();
					d.setColor(Color.parseColor("#00FFFFFF"));
					lbl.setBackgroundDrawable(d);
				}
			}
		}
		
		if (DaldeVioApplication.getInstance().getTriggers() == null)
		{
			container.setVisibility(View.GONE);
		}
		else
		{
			container.setVisibility(View.VISIBLE);
		}
	}

	public final Preset getActivePreset() {
		return activePreset;
	}

	public final void setActivePreset(Preset activePreset) {
		this.activePreset = activePreset;
	}
}
