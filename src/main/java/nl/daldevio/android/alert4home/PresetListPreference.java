/*
 * Preference that shows and stores a list of Preset values, and rebuilds its summary whenever the
 * list is replaced through one of its setters. Presets can be set as objects, as integer ids
 * mapped through Preset.fromValue, or as a single preset, and are read back as objects, ids or the
 * first entry. A long-click listener can be attached before or after the row view is bound.
 */
package nl.daldevio.android.alert4home;

import android.content.Context;
import androidx.annotation.IntDef;
import androidx.preference.DialogPreference;
import androidx.preference.PreferenceViewHolder;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import nl.daldevio.android.R;
import nl.daldevio.android.notification.configure.action.NotificationActionPreference;

public class PresetListPreference extends DialogPreference {

	/**
	 * Within this class the display mode is read only by isListMode, where MODE_TWO counts as list
	 * mode. The default is MODE_ONE.
	 */
	@IntDef({DisplayMode.MODE_ONE, DisplayMode.MODE_TWO })
	@Retention(RetentionPolicy.SOURCE)
	public @interface DisplayMode{
		public static final int MODE_ONE = 1;
		public static final int MODE_TWO = 2;
	}
	
	private View view;
	private View.OnLongClickListener longClickListener;
	private @DisplayMode int displayMode = DisplayMode.MODE_ONE;
	
	
	
	private List<Preset> presets = new ArrayList<Preset>();

	public PresetListPreference(Context context) {
		super(context);
		init();
	}
	
	public PresetListPreference(Context context, AttributeSet attrs){
		super(context, attrs);
		init();
	}

	private void init() {
		// Computes the summary for the empty starting list.
		updateSummary();
	}

	/**
	 * Joins the preset names with ", ", so two presets give "first, second". A list as long as
	 * Preset.values() shows all_presets and an empty list shows no_preset; in those cases the
	 * joined text is not used.
	 */
	protected final void updateSummary() {
		String summaryText = "";
		List<Preset> tmpPresets = getPresets();
		for (int i = 0; i < tmpPresets.size(); i++) {
			Preset preset = tmpPresets.get(i);
			summaryText += Preset.getPresetName(preset);

			if (i != tmpPresets.size() - 1) {
				summaryText += ", ";
			}
		}
		if (tmpPresets.size() == Preset.values().length) {
			setSummary(R.string.all_presets);
		} else if (tmpPresets.size() == 0) {
			setSummary(R.string.no_preset);
		} else {
			setSummary(summaryText);
		}
	}
	
	public final boolean isListMode(){
		return this.displayMode == DisplayMode.MODE_TWO;
	}
	
	public final void setDisplayMode(@DisplayMode int mode){
		this.displayMode = mode;
	}
	
	@Override
	public void performClick(){
		this.onClick();
	}

	/**
	 * Returns the live list, and changes made through it do not refresh the summary.
	 */
	public final List<Preset> getPresets() {
		return presets;
	}

	public final void setPresets(List<Preset> presets) {
		this.presets = presets;
		updateSummary();
	}
	
	public final ArrayList<Integer> getPresetIds() {
		ArrayList<Integer> presetIds = new ArrayList<Integer>();
		for(Preset preset : this.presets){
			presetIds.add(preset.getValue());
		}
		return presetIds;
	}
	
	public final void setPresetIds(List<Integer> ids){
		List<Preset> presets = new ArrayList<Preset>();
		// Each id is mapped through Preset.fromValue, keeping the order of the ids.
		for(int id : ids){
			presets.add(Preset.fromValue(id));
		}
		this.presets = presets;
		updateSummary();
	}
	
	/**
	 * Returns null when the list is empty.
	 */
	public final Preset getFirstPreset(){
		Iterator<Preset> iterator =  this.presets.iterator();
		if(iterator.hasNext()){
			return iterator.next();
		}else{
			return null;
		}
	}

	public final void setPreset(Preset preset) {
		// Collections.singletonList cannot be modified, so callers of getPresets must not add to
		// the list after this call.
		this.presets = Collections.singletonList(preset);
		updateSummary();
	}
	
	@Override
	public void onBindViewHolder(PreferenceViewHolder preferenceViewHolder) {
		super.onBindViewHolder(preferenceViewHolder);
		// Keeps the bound row view so that a listener set later can be attached to it at once.
		this.view = preferenceViewHolder.itemView;
		if(this.longClickListener != null){
			this.view.setOnLongClickListener(this.longClickListener);
		}
	}
	
	/**
	 * The listener is stored and applied right away if a view is already bound; otherwise
	 * onBindViewHolder applies it.
	 */
	public final void setLongClickListener(View.OnLongClickListener listener){
		Log.d(NotificationActionPreference.class.getSimpleName(), String.valueOf(listener));
		this.longClickListener = listener;
		if(this.view != null){
			Log.d(NotificationActionPreference.class.getSimpleName(), "set long click listener"+listener);
			this.view.setOnLongClickListener(this.longClickListener);
		}
	}
}
