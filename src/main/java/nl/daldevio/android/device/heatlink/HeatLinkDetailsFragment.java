/*
 * Shows one heating-controller device and lets the user change its target temperature with plus
 * and minus buttons, four preset buttons or a mode menu item, while also showing room temperature,
 * hot water, heating and pump state and, where bound, water pressure, water temperature and two
 * fault codes. The device is looked up afresh from the application's device list. refreshData
 * copies its values into the views, both at start-up and on each status broadcast. User changes go
 * through sendTemperature, which runs a DeviceActionTask; onResult then stops the send animation
 * and refreshes. Whether a nonzero target temperature is set selects the colour scheme, icons and
 * timer display, and the fields targetTemp, updatingTemperature and currentSendImageId carry this
 * state between the handlers. onCreateView must run before layoutScreen and onActivityCreated, and
 * the broadcast receiver is registered in onActivityCreated and removed in onDestroyView.
 */
package nl.daldevio.android.device.heatlink;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

import nl.daldevio.android.MainActivity;
import nl.daldevio.android.R;
import nl.daldevio.android.api.TaskResult;
import nl.daldevio.android.api.devices.action.DeviceActionListener;
import nl.daldevio.android.api.devices.action.DeviceActionTask;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.menu.MenuListAdapter;
import nl.daldevio.android.weather.util.PixelHelper;
import nl.daldevio.android.widget.TemperatureBar;
import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.HeatLink;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.io.request.device.DeviceActionRequest;
import nl.daldevio.library.io.request.device.heatlink.HeatLinkTargetSetRequest;

public final class HeatLinkDetailsFragment extends Fragment implements DeviceActionListener {

	/**
	 * Builds the ViewPager pages from pageLayoutIds: page 0 is always the control layout, and page
	 * 1, when present, is the status layout. Each time a page is instantiated its views are bound
	 * into the fragment's fields, so those fields refer to the newest copy of the page.
	 */
	public final class ScreenPagerAdapter extends PagerAdapter {
		@Override
		public final int getCount() {
			return pageLayoutIds.size();
		}

		@Override
		public final Object instantiateItem(final ViewGroup collection, final int position) {
			
		    // The page is inflated with no parent, so it is attached only by the addView call
		    // below.
		    LayoutInflater inflater = (LayoutInflater) HeatLinkDetailsFragment.this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = (View) inflater.inflate(pageLayoutIds.get(position), null);
			
			// The control page rebinds the button, bar, send image and timer fields. refreshData
			// and applyColors test temperatureBar for null before touching them, so they do
			// nothing to these views until this branch has run.
			if (pageLayoutIds.get(position) == R.layout.heatmiddlev2) {
				minusButton = (ImageView) view.findViewById(R.id.min_button);
				minusButton.setOnTouchListener(buttonTouchListener);

				plusButton = (ImageView) view.findViewById(R.id.plus_button);
				plusButton.setOnTouchListener(buttonTouchListener);

				sendImage = (ImageView) view.findViewById(R.id.hl_send_image);
				temperatureBar = (TemperatureBar) view.findViewById(R.id.temperatureBar);
				timerText = (TextView) view.findViewById(R.id.timer_text);

				// This assumes the bar's background is a GradientDrawable shape; its stroke starts
				// in the current unselected colour and applyColors recolours it afterwards.
				GradientDrawable shape = (GradientDrawable) temperatureBar.getBackground();
				shape.setStroke(strokeWidth, unselectedTextColor);
	            temperatureBar.setLineColor(unselectedTextColor);
	            
	            // Outside target mode the buttons are grey, the timer is hidden and the static
	            // thermostat icon is shown. In target mode the frame animation is shown so that
	            // sendTemperature can cast and start it. currentSendImageId records which of the
	            // two is showing.
	            if(!isTargetMode()) {
					minusButton.setImageResource(R.drawable.hl_min_grey);
					plusButton.setImageResource(R.drawable.hl_plus_grey);
					timerText.setVisibility(View.INVISIBLE);
					int tmpImageId = currentSendImageId;
					sendImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_thermostatcontrol));
					currentSendImageId = R.drawable.ic_thermostatcontrol;
					Log.d("HeatLinkDetails", "currentsendimageid changed from " + tmpImageId + " to: " + currentSendImageId);
	            } else {
	            	int tmpImageId = currentSendImageId;
					sendImage.setImageDrawable(getResources().getDrawable(R.drawable.hl_send_animation));
					currentSendImageId = R.drawable.hl_send_animation;
					Log.d("HeatLinkDetails", "currentsendimageid changed from " + tmpImageId + " to: " + currentSendImageId);
	            }
	            // Runs after the image choice so the freshly inflated page picks up the colours of
	            // the current mode.
	            applyColors();
			}
			
			// On screens where the pager has a status page, the status and header fields are bound
			// here rather than from the root layout.
			if (pageLayoutIds.get(position) == R.layout.heatstatus) {
				waterPressureView = (TextView) view.findViewById(R.id.hl_stat_wp);
				waterTempView = (TextView) view.findViewById(R.id.hl_stat_wte);
				oemFaultView = (TextView) view.findViewById(R.id.hl_stat_ofc);
				oemDiagnosticView = (TextView) view.findViewById(R.id.hl_stat_odc);		
				errorHeader = (TextView) view.findViewById(R.id.errorheader);
				statusHeader = (TextView) view.findViewById(R.id.statusheader);
				errorLine = (View) view.findViewById(R.id.errorline);
				statusLine = (View) view.findViewById(R.id.statusline);
			}
			
			((ViewPager) collection).addView(view, 0);

			return view;
		}

		/**
		 * Removes the page view that instantiateItem returned, which is the object the pager holds
		 * for that position.
		 */
		@Override
		public final void destroyItem(final View collection, final int position, final Object view) {
			((ViewPager) collection).removeView((View) view);
		}

		@Override
		public final boolean isViewFromObject(final View view, final Object object) {
			// instantiateItem returns the inflated view itself as the page key, so identity is
			// enough.
			return view == ((View) object);
		}

		@Override
		public final int getItemPosition(Object object) {
			// Returning POSITION_NONE makes the pager rebuild every page when the adapter is
			// notified of a change, which rebinds the control and status fields.
			return POSITION_NONE;
		}
	}
	
	/**
	 * Grid cell sizes in pixels, set by layoutScreen. They stay 0 until it has run with the view
	 * visible, and they are used for the overlay size, popup placement, slide offsets and the
	 * timer animation.
	 */
	float cellHeight;
	float cellWidth;

	/**
	 * A 4 dp stroke converted to pixels, used for the temperature bar outline in both modes.
	 */
	final int strokeWidth = PixelHelper.dpToPx(4);;
		
	/**
	 * Layout ids of the pager pages: the control page only on large and extra-large screens, and
	 * control plus status pages otherwise.
	 */
	private final ArrayList<Integer> pageLayoutIds = new ArrayList<>();
	private DaldeVioApplication app = DaldeVioApplication.getInstance();
	
	/**
	 * The colours are resolved once from the application's resources when the fragment is
	 * constructed. applyColors picks between the target-mode palette (bar colour, white) and the
	 * thermostat-mode palette.
	 */
	private final int temperatureBarColor = app.getResources().getColor(R.color.temperatureBarColor);
	private final int thermoModeColor = app.getResources().getColor(R.color.thermomodecolor);
	private final int whiteColor = app.getResources().getColor(android.R.color.white);
	private final int transparentColor = app.getResources().getColor(android.R.color.transparent);
	
	final int presetOverlayColor = app.getResources().getColor(R.color.presetoverlaycolor);
	/**
	 * Both values are captured in onCreateView and drive the grid and placement choices in
	 * layoutScreen, onActivityCreated, the long-click popup and getSlideOffset.
	 */
	int orientation = 0;
	Integer screenSize = null;
	
	CirclePageIndicator pageIndicator = null;
	AbsoluteLayout rootLayout = null;
    private TemperatureBar temperatureBar = null;
    View presetOverlay = null;
    
    int presetIndex = 0;
    
    /**
     * Holds the four preset views keyed by index 0 to 3, which is the same value stored as each
     * view's tag and passed to getPresetTemperature.
     */
    private SparseArray<LinearLayout> presetLayouts = new SparseArray<>(4);

    ImageView minusButton;
	ImageView plusButton;

	/** Colors of the preset buttons in the current mode **/
	private int selectedBgColor = DaldeVioApplication.getInstance().getResources()
			.getColor(R.color.temperatureBarColor);;
	/**
	 * applyColors overwrites these three on each mode change, and bindPreset reads them when
	 * painting the selected and unselected presets.
	 */
	private int selectedTextColor = DaldeVioApplication.getInstance().getResources()
			.getColor(android.R.color.white);
	private int unselectedTextColor = DaldeVioApplication.getInstance().getResources()
			.getColor(R.color.temperatureBarColor);

	/**
	 * A single handler runs the press-and-hold repeater and the delayed send on the thread that
	 * created the fragment.
	 */
	private Handler handler = new Handler();
	
    private ButtonTouchListener buttonTouchListener = new ButtonTouchListener();		
	private PresetClickListener presetClickListener = new PresetClickListener();
	private StatusUpdateReceiver  statusReceiver = new StatusUpdateReceiver();
	
	private ViewPager pager;
	private ScreenPagerAdapter pagerAdapter;
	
	/**
	 * One shared instance, so that cancelTemperatureSend can remove a pending send by identity
	 * before another is posted.
	 */
	private DelayedTemperatureSender delayedSender= new DelayedTemperatureSender();
	
	ImageView sendImage;
	LinearLayout presetHolder;
	TextView timerText;
	
	/**
	 * Set by sendTemperature and cleared in onResult. While it is true refreshData returns at
	 * once, so a status broadcast cannot overwrite the value being sent.
	 */
	private boolean updatingTemperature = false;
	/**
	 * Temperature in degrees Celsius currently shown on the bar and changed by the buttons.
	 * refreshData resets it from the device, and it is 0 when the device reports neither a target
	 * nor a setpoint.
	 */
	private double targetTemp = 0;
	/**
	 * Index of the highlighted preset, or -1 when none matches.
	 */
	Integer activePresetId = -1;
	
	/**
	 * Drawable id currently in sendImage, either the send animation or the thermostat icon. It is
	 * compared against the mode to decide whether the slide animation must run.
	 */
	int currentSendImageId = R.drawable.hl_send_animation;

	
	/**
	 * Set by a long press so that the click delivered after it is ignored once.
	 */
	private boolean suppressClick = false;
    HeatLink heatLink;

    private MenuItem modeMenuItem;
    private Menu optionsMenu;
	

	@Override
    public final View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The header and line fields are looked up in the root layout first. On screens with a
		// status page the adapter rebinds them to the copies on that page.
		rootLayout = (AbsoluteLayout) inflater.inflate(R.layout.heatlink, container, false);
		
		errorHeader = (TextView) rootLayout.findViewById(R.id.errorheader);
		statusHeader = (TextView) rootLayout.findViewById(R.id.statusheader);
		errorLine = (View) rootLayout.findViewById(R.id.errorline);
		statusLine = (View) rootLayout.findViewById(R.id.statusline);
		roofLayout = (LinearLayout) rootLayout.findViewById(R.id.hl_roof);

		
		// Keeps only the size bits of screenLayout so that the value can be compared directly with
		// the SCREENLAYOUT_SIZE constants.
		screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		orientation = getResources().getConfiguration().orientation;
		
		pageLayoutIds.add(R.layout.heatmiddlev2);
				
	    // Large and extra-large screens get a single pager page. onActivityCreated then looks for
	    // the status views in the root layout instead.
	    if(screenSize != Configuration.SCREENLAYOUT_SIZE_XLARGE && screenSize != Configuration.SCREENLAYOUT_SIZE_LARGE)
	    	pageLayoutIds.add(R.layout.heatstatus);

		/** Make sure we only show HeatLink details when the details in the right window is of HeatLink type */
    	if(getActivity().findViewById(R.id.secondary_frame) != null) {
			// Hides the secondary frame whenever it holds some other fragment.
			if(!(getActivity().getSupportFragmentManager().findFragmentById(R.id.secondary_frame) instanceof HeatLinkDetailsFragment))
				getActivity().findViewById(R.id.secondary_frame).setVisibility(View.GONE);
    	}
		
	    // At this point the view is not yet attached, so layoutScreen normally defers itself, as
	    // described there.
	    layoutScreen(rootLayout);
	    
        return rootLayout;
    }

    
	/**
	 * Places the preset strip and page indicator on an absolute grid derived from the root size.
	 * Example for a normal portrait screen of 1080x1920: the grid is 4 wide and 7 high, giving
	 * cells of 270 by 274. The presets fill the full width at y 1646 with a height of 274, and the
	 * indicator is 1080 by 54 at y 1592.
	 */
	void layoutScreen(View rootLayout) {
		// Width and height below are only useful once the view is laid out. Until the fragment is
		// visible, a ViewDelayRunnable for this fragment and root is posted 10 ms later and the
		// method returns; nothing is posted once the activity is gone.
		if(isVisible() == false) {
			Log.d("HeatLinkDetails", "Would render screen, but screen is invisible. Activity = "+getActivity());
			if(getActivity() != null)
				new Handler().postDelayed(new ViewDelayRunnable(this, rootLayout), 10);
			
			return;
		}
		
		int screenWidth = rootLayout.getWidth();
		int screenHeight = rootLayout.getHeight();
		
		// The screen is divided into a grid of cells
		int heightDiv = 7;
		// By default a portrait grid is 4 cells wide and 7 high, landscape swaps this to 7 wide
		// and 4 high, and large portrait uses 6 wide and 9 high.
		int widthDiv = 4;
		
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
        	heightDiv = 4;
        	widthDiv = 7;
        }
        
        if(screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE || screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE) {
        	if(orientation == Configuration.ORIENTATION_PORTRAIT) {
        		heightDiv = 9;
        		widthDiv = 6;
        	}
        }
        
        
		// The division is done in integers before being stored as a float. For example, 1920 / 7
		// gives 274, not 274.28.
		cellWidth = screenWidth / widthDiv;
		cellHeight = screenHeight / heightDiv;
		
		int presetX = 0;
		
		// A width or height of -1 in AbsoluteLayout.LayoutParams means MATCH_PARENT. In portrait
		// the presets span the full width of the bottom row, and the indicator sits one fifth of a
		// cell high just above them.
		int presetY = (int) (screenHeight - cellHeight);
		int presetWidth = -1;
		int presetHeight = (int) cellHeight;
		int interactionOverlayHeight = (int) (cellHeight / 5);
		// The cast applies to cellWidth before the multiply, so the indicator is four whole cells
		// wide.
		int interactionOverlayWidth = (int) cellWidth * 4;
		int interactionOverlayX = 0;
		int interactionOverlayY = presetY - interactionOverlayHeight;
		
		// In landscape the presets become a one-cell-wide column at the left, full height. The
		// indicator moves two cells in and to the bottom edge, for example x 548 and y 1026 on a
		// 1920x1080 screen.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			presetWidth = (int) cellWidth;
			presetY = 0;
			presetHeight = -1;
			interactionOverlayX = (int) (cellWidth * 2);
			interactionOverlayY = screenHeight - interactionOverlayHeight;
		}
		
		// On large portrait screens the presets start one cell in, are four cells wide and take
		// their y from the top of the presetposition placeholder view.
		if(screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE || screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE) {
        	if(orientation == Configuration.ORIENTATION_PORTRAIT) {
        		presetX = (int) (cellWidth);
        		presetWidth = (int) (cellWidth * 4);
        		presetY = rootLayout.findViewById(R.id.presetposition).getTop(); 
                Log.d("HeatLinkDetails", "getTop(): "+presetY);

        		presetHeight = (int) (cellHeight);
        	}
        } else {
        	// Only screens with two pager pages make the indicator visible here.
        	pageIndicator.setVisibility(View.VISIBLE);
        }
		
        presetHolder.setLayoutParams(new AbsoluteLayout.LayoutParams(presetWidth, presetHeight, presetX, presetY));
        presetHolder.setVisibility(View.VISIBLE);
        presetHolder.requestLayout();

        pageIndicator.setLayoutParams(new AbsoluteLayout.LayoutParams(interactionOverlayWidth, interactionOverlayHeight, interactionOverlayX, interactionOverlayY));
        pageIndicator.requestLayout();

        // When the pager is already past the first page, the presets are shifted one cell out of
        // the way, left in landscape or down in portrait. In portrait the indicator is shifted
        // down with them.
        if (pager.getCurrentItem() > 0) {
        	if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
        		com.nineoldandroids.view.ViewHelper.setTranslationX(presetHolder, -cellWidth);
        	} else {
        		com.nineoldandroids.view.ViewHelper.setTranslationY(presetHolder, cellHeight);
        		com.nineoldandroids.view.ViewHelper.setTranslationY(pageIndicator, cellHeight);
        	}
        }			
    }
	

	@Override
    public final void onActivityCreated(Bundle savedInstanceState) {		
		super.onActivityCreated(savedInstanceState);

    	// Lets the fragment add the mode item in onCreateOptionsMenu, which toggleMode relies on
    	// through optionsMenu.
    	setHasOptionsMenu(true);
    	
		// The pager is found through the activity, and its adapter then binds the page fields as
		// pages are instantiated.
		pager = (ViewPager) getActivity().findViewById(R.id.hl_pager);
		pageIndicator = (CirclePageIndicator) rootLayout.findViewById(R.id.hl_pageindicator);
		
		pagerAdapter = new ScreenPagerAdapter();
		pager.setAdapter(pagerAdapter);
		
	    // Large-screen layouts carry the status views in the root layout, so they are bound here.
	    // Otherwise they stay null until the status page is instantiated, and refreshData skips
	    // them meanwhile.
	    if(rootLayout.findViewById(R.id.hl_stat_wte) != null) {
			waterPressureView = (TextView) rootLayout.findViewById(R.id.hl_stat_wp);
			waterTempView = (TextView) rootLayout.findViewById(R.id.hl_stat_wte);
			oemFaultView = (TextView) rootLayout.findViewById(R.id.hl_stat_ofc);
			oemDiagnosticView = (TextView) rootLayout.findViewById(R.id.hl_stat_odc);		
	    }
	    
		pageIndicator.setViewPager(pager);
		pageIndicator.setOnPageChangeListener(new PageChangeListener(this));
		
		roomTempView = (TextView) rootLayout.findViewById(R.id.room_temperature);
		hotWaterImage = (ImageView) rootLayout.findViewById(R.id.dhw_image);
		heatingImage = (ImageView) rootLayout.findViewById(R.id.heat_image);
		pumpImage = (ImageView) rootLayout.findViewById(R.id.pump_image);
		
		presetHolder = (LinearLayout) rootLayout.findViewById(R.id.preset_holder);
				
		// Without a device the activity returns to the Home menu item, before the presets are
		// built or the receiver is registered. onDestroyView tolerates that unregistered receiver.
		heatLink = findHeatLinkDevice();

		if (findHeatLinkDevice() == null) {
			MainActivity activity = (MainActivity) getActivity();
			activity.selectMenuItem(MenuListAdapter.MenuItem2.Home, null);
			return;
		}

		// Clears the holder so the four preset views can be added. All of them share one click and
		// long-click listener, and each gets its own DetailsTouchListener.
		presetHolder.removeAllViews();
		
		for (int i = 0; i < 4; i++)
		{
		    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout presetItem = (LinearLayout) inflater.inflate( R.layout.heatpresetv2, null);
			
			// Each preset takes a quarter of the holder through a 0.25 weight with MATCH_PARENT
			// sizes.
			presetItem.setLayoutParams(new LinearLayout.LayoutParams(-1,-1,0.25f));
			presetItem.setOnClickListener(presetClickListener);
			presetItem.setOnLongClickListener(presetClickListener);
			presetItem.setOnTouchListener(new DetailsTouchListener(this));

			presetHolder.addView(presetItem);
			
			// On large portrait screens the presets are inset from the edges, so the outer two
			// draw their left and right border lines.
			if(orientation == Configuration.ORIENTATION_PORTRAIT && (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE || screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE)) {
				if(i == 0)
					presetItem.findViewById(R.id.leftline).setVisibility(View.VISIBLE);
				else if(i == 3)
					presetItem.findViewById(R.id.rightline).setVisibility(View.VISIBLE);
			}
			
			presetLayouts.put(i, presetItem);
		}
		
		// Fills the views before the receiver can deliver updates.
		refreshData();

		
        // Refreshes on each status-updated broadcast. It is paired with the unregister call in
        // onDestroyView.
        getActivity().registerReceiver(statusReceiver, new IntentFilter("nl.daldevio.android.STATUS_UPDATED"));
		
		roofLayout.setOnClickListener(new SmokeClickListener(this));
	}

	@Override
	public final void onDestroyView() {
		// The unregister call throws IllegalArgumentException when onActivityCreated returned
		// early without registering, and that exception is ignored.
		try {
			getActivity().unregisterReceiver(statusReceiver);
		} catch (IllegalArgumentException e) {
			// Receiver was not registered for this view
		}
		super.onDestroyView();
	}


	/**
	 * Ignores broadcasts while the fragment is not visible, so hidden views are not updated.
	 */
	final class StatusUpdateReceiver extends BroadcastReceiver
	{
		@Override
	    public final void onReceive(final Context context, final Intent intent) 
	    {
			// The next refresh after the fragment becomes visible again comes from a later
			// broadcast or a send result.
			if(isVisible()) {
				refreshData();
			}
	    }
	}

	/**
	 * Looks the device up again and stores it in heatLink as a side effect. Target mode means a
	 * non-null target temperature other than 0, so a target of 21.0 is target mode and 0 or null
	 * is not.
	 */
	final boolean isTargetMode() {
		heatLink = findHeatLinkDevice();
		return heatLink != null && heatLink.getTargetTemperature() != null && heatLink.getTargetTemperature() != 0f;
	}

	/**
	 * Picks the preset to highlight and rebinds all four labels, unless the preset edit popup is
	 * showing.
	 */
	final void updatePresetButtons() {
		if(HeatlinkPopup.getInstance().isShowing())
			return;

		activePresetId = -1;

		boolean noTargetTempFound = false;

		// A preset matching the device target while a timer value exists wins, and a later
		// matching preset overrides an earlier one. Failing that, the first preset equal to
		// targetTemp is taken. Example: presets 20, 15, 22, 17, no timer, targetTemp 22 gives
		// activePresetId 2.
		for(int i = 0; i < presetLayouts.size(); i++) {
			if(heatLink.getTargetTemperatureMinutes() != null && heatLink.getTargetTemperature() == heatLink.getPresetTemperature(i)) {
				activePresetId = i;
				noTargetTempFound = true;
			}
			
			if(heatLink.getPresetTemperature(i) == targetTemp && noTargetTempFound == false) {
				activePresetId = i;
				break;
			}
		}			

		// Labels are fixed by index: 0 home, 1 away, 2 comfort, 3 sleep.
		bindPreset(presetLayouts.get(0), 0, R.string.heatlink_preset_home);
		bindPreset(presetLayouts.get(1), 1, R.string.heatlink_preset_away);
		bindPreset(presetLayouts.get(2), 2, R.string.heatlink_preset_comfort);
		bindPreset(presetLayouts.get(3), 3, R.string.heatlink_preset_sleep);
	}

	/**
	 * Writes a preset's label in upper case and its temperature with one decimal, so 20.5 becomes
	 * "20.5°C". The number is formatted with the default locale. The view is painted in the
	 * selected or unselected colours of the current mode.
	 */
	private LinearLayout bindPreset(final LinearLayout item, final int id, final int text) {
		String itemText = getString(text).toUpperCase();
		String itemValue = String.format("%1.1f\u00B0C", heatLink.getPresetTemperature(id));
		Log.d("HeatLinkDetails", "updating presetid: "+id);

		// The tag carries the preset index that the click and long-click handlers read back.
		item.setTag(id);
		item.setSelected(activePresetId == id);
		Log.d("HeatLinkDetails", "setselected: "+activePresetId+" "+id+" "+item.isSelected());
		((TextView)item.findViewById(R.id.item_text)).setText(itemText);
		((TextView)item.findViewById(R.id.item_value)).setText(itemValue);
		
		if(item.isSelected()) {
			item.setBackgroundColor(selectedBgColor);
			((TextView)item.findViewById(R.id.item_text)).setTextColor(selectedTextColor);
			((TextView)item.findViewById(R.id.item_value)).setTextColor(selectedTextColor);
		}
		else
		{
			item.setBackgroundColor(getResources().getColor(R.color.transparent));
			((TextView)item.findViewById(R.id.item_text)).setTextColor(unselectedTextColor);
			((TextView)item.findViewById(R.id.item_value)).setTextColor(unselectedTextColor);
	    }
		
		return item;
	}

	
	/**
	 * Marks a send as in progress so that refreshes pause. If the static icon is showing, it first
	 * runs the slide animation and gives the target and minutes to a SendAnimationListener.
	 * Otherwise it starts the frame animation and sends the request at once. A target of 0 is used
	 * by toggleMode to switch target mode off.
	 */
	void sendTemperature(double targetTemp, int targetMinutes) {
		updatingTemperature = true;
		
		if(currentSendImageId != R.drawable.hl_send_animation) {
			Log.d("HeatLinkDetails", "NEED TO CHANGE IMAGE! : "+currentSendImageId+" to 2131296493");
			// Moves the image horizontally from 1 px to getSlideOffset, with no vertical movement.
			TranslateAnimation slideAnimation =
		   	         new TranslateAnimation(
		   	                 TranslateAnimation.ABSOLUTE, 1f,
		   	                 TranslateAnimation.ABSOLUTE, getSlideOffset(),
		   	                 TranslateAnimation.ABSOLUTE, 1f,
		   	                 TranslateAnimation.ABSOLUTE, 1f);
			slideAnimation.setAnimationListener(new SendAnimationListener(this, targetTemp, targetMinutes));
			startSendAnimation(slideAnimation);		
		} else {

			Log.d("HeatLinkDetails", "NO NEED TO CHANGE IMAGE!");

			// The cast holds here because currentSendImageId says the animation drawable is
			// showing.
			AnimationDrawable sendAnim = (AnimationDrawable) sendImage.getDrawable();
			sendAnim.start();
			
			// Runs the set-target request with the application's connection info. This fragment is
			// the listener, so onResult receives the outcome.
			DeviceActionTask task = new DeviceActionTask(this, new HeatLinkTargetSetRequest(DaldeVioApplication.getInstance().getConnectionInfo(), heatLink, targetTemp, targetMinutes));
			task.execute();
		}
	}
	
	/**
	 * updatingTemperature is cleared even when the fragment is no longer visible. Views are
	 * touched only while visible.
	 */
	@Override
	public final void onResult(DeviceActionRequest request, TaskResult result) {
		// This clears the pause that sendTemperature started, so the refreshData call below runs
		// normally.
		updatingTemperature = false;
		
		if(isVisible()) {
			modeMenuItem.setEnabled(true);

			// Stops the frame animation and rewinds it to its first frame. When the static icon is
			// showing, the cast fails and nothing is stopped.
			try {
				AnimationDrawable sendAnim = (AnimationDrawable) sendImage.getDrawable();
				
				sendAnim.stop();
				sendAnim.selectDrawable(0);
			} catch (ClassCastException e) {
				// Swallow!
			}
			
			if(result == TaskResult.IOException) {
				Toast.makeText(getActivity(), "Failed to update the target temperature. Please try again.", Toast.LENGTH_LONG).show();
			}
			
			refreshData();
		}
	}

	private void refreshData() {
		// Skips the whole refresh while a send is outstanding. onResult calls this again once the
		// send finishes.
		if(updatingTemperature) {
			Log.d("HeatLinkDetails", "Refr: Not refreshing data while manually updating temperature.");
			return;
		}
		
		heatLink = findHeatLinkDevice();

		if (heatLink != null) {			
			// A missing room temperature shows as "--°C".
			roomTempView.setText(heatLink.getRoomTemperature() == null ? "--\u00B0C" : String.format("%1.1f\u00B0C", heatLink.getRoomTemperature()));
			hotWaterImage.setSelected(heatLink.getHotWaterActive() == null ? false : heatLink.getHotWaterActive());
			heatingImage.setSelected(heatLink.getHeatingActive() == null ? false : heatLink.getHeatingActive());
			pumpImage.setSelected(heatLink.getPumpActive() == null ? false : heatLink.getPumpActive());
			
			// The status fields are filled only once they are bound, either from the root layout
			// or from the status page.
			if(waterPressureView != null) {
				Double value = heatLink.getWaterPressure();
				Double value2 = heatLink.getWaterTemperature();
				// Values are rounded to one decimal: a pressure of 1.25 becomes Math.round(12.5) =
				// 13, giving 1.3, followed by the bar unit string.
				if(value != null)				    
					waterPressureView.setText((Math.round(value * 10) / 10.0d) + " "+getString(R.string.bar));
				if(value2 != null)
					waterTempView.setText((Math.round(value2 * 10) / 10.0d) + "\u00B0C");
				setValueOrNA(oemFaultView, heatLink.getOemFaultCode());
				setValueOrNA(oemDiagnosticView, heatLink.getOemDiagnosticCode());
			}
		
			// The control part runs only after the control page exists.
			if(temperatureBar != null) {
				temperatureBar.setBarColor(unselectedTextColor);
	
				// While either button is held, the method returns here. That also skips the preset
				// update at the end, so the value being edited is not replaced.
				if( minusButton.isPressed() ||  plusButton.isPressed()) {
					Log.d("HeatLinkDetails", "Refr: Not refreshing data while manually updating temperature.");
					return;
				}
							
				minusButton.setEnabled(true);
				plusButton.setEnabled(true);
				 
				// The displayed value comes from a nonzero target first, then the room setpoint.
				// With neither, the bar is set to -1, targetTemp to 0 and both buttons are
				// disabled.
				if(heatLink.getTargetTemperature() != null && heatLink.getTargetTemperature() != 0) {
					targetTemp = heatLink.getTargetTemperature();
					temperatureBar.setTemperature(heatLink.getTargetTemperature());
					Log.d("HeatLinkDetails", "Refr: Using temperature "+targetTemp+" (target)");
				}
				else if(heatLink.getRoomSetpoint() != null) {
					targetTemp = heatLink.getRoomSetpoint();
					temperatureBar.setTemperature(heatLink.getRoomSetpoint());
					Log.d("HeatLinkDetails", "Refr: Using temperature "+targetTemp+" (setpoint)");
				}
				else
				{				
					targetTemp = 0;
					temperatureBar.setTemperature(-1);
					minusButton.setEnabled(false);
					plusButton.setEnabled(false);
					Log.d("HeatLinkDetails", "Refr: Using temperature "+targetTemp+" (no data)");
				}
	
		   	   // The slide animation runs only when the shown send image disagrees with the mode:
		   	   // the static icon in target mode, or the animation outside it. In that condition &&
		   	   // binds tighter than ||.
		   	   TranslateAnimation slideAnimation =
		   	         new TranslateAnimation(
		   	                 TranslateAnimation.ABSOLUTE, 1f,
		   	                 TranslateAnimation.ABSOLUTE, getSlideOffset(),
		   	                 TranslateAnimation.ABSOLUTE, 1f,
		   	                 TranslateAnimation.ABSOLUTE, 1f);

		   	   slideAnimation.setAnimationListener(new RepeatAnimationListener(this));

		   	   if(isTargetMode() && currentSendImageId == R.drawable.ic_thermostatcontrol || !isTargetMode() && currentSendImageId == R.drawable.hl_send_animation) {
			   	   Log.d("HeatLinkDetails", "Send Image needs to be changed! currentSendImageId: "+currentSendImageId+" controlmode: "+isTargetMode());	
		   	 	   startSendAnimation(slideAnimation);
		   	   }else {
			   	   Log.d("HeatLinkDetails", "Send Image does not to be changed! currentSendImageId: "+currentSendImageId+" controlmode: "+isTargetMode());	
		   	   }
		   	   
		   	   // Outside target mode the timer slides from its place down by its top plus three
		   	   // cells. In target mode it slides from below back up to its place. The animation
		   	   // runs only when the timer's visibility disagrees with the mode, and a
		   	   // VisibilityAnimationListener is attached to it.
		   	   float position = 1;
		   	   float cb = timerText.getTop() + cellHeight * 3 ;
		   	   
		   	   if(isTargetMode()) {
		   		   position = timerText.getLeft() + cellHeight * 3;
		   		   cb = 1;
		   	   }
		   	   
			   TranslateAnimation moveIn =
		   	         new TranslateAnimation(
		   	                 TranslateAnimation.ABSOLUTE, 1f,
		   	                 TranslateAnimation.ABSOLUTE, 1f,
		   	                 TranslateAnimation.ABSOLUTE, position,
		   	                 TranslateAnimation.ABSOLUTE, cb);

			   moveIn.setDuration(500);
			   moveIn.setAnimationListener(new VisibilityAnimationListener(this));

			   // The timer animation starts only in these two mismatched cases.
			   if(isTargetMode() && timerText.getVisibility() == View.INVISIBLE || !isTargetMode() && timerText.getVisibility() == View.VISIBLE)
				   timerText.startAnimation(moveIn);
		   	   
		   	   applyColors();
		   	   
		   	   timerText.setText(getTimerString());
			}
		}
		
		// Preset highlighting is refreshed whenever a device was found and the method has not
		// returned early.
		if (heatLink != null)
			updatePresetButtons();		
	}

	/**
	 * Shows "N/A" for a null code and treats Integer.MIN_VALUE the same way.
	 */
	private static void setValueOrNA(TextView target, Integer value) {
		if(value == null || value == Integer.MIN_VALUE) {
			target.setText("N/A");
		}
		else
			target.setText(String.valueOf(value));
	}

	/**
	 * Covers a preset with a one-cell overlay. The item's offset inside the holder is added to the
	 * holder's offset to get root-layout coordinates.
	 */
	void showPresetOverlay(View item) {
		int x = item.getLeft() + presetHolder.getLeft();
		int y = item.getTop() + presetHolder.getTop();

		// The first call creates the overlay already placed, so the method returns without moving
		// it. Later calls move it and make it visible again.
		if(presetOverlay == null) {
			presetOverlay = new View(getActivity());
			presetOverlay.setBackgroundColor(presetOverlayColor);
			rootLayout.addView(presetOverlay, new AbsoluteLayout.LayoutParams((int) cellWidth, (int) cellHeight, x, y));
			return;
		}

		// Reuses the existing layout params and changes only x and y. The overlay's size stays as
		// it was when the overlay was created.
		AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) presetOverlay.getLayoutParams();
		params.x = x;
		params.y = y;
		presetOverlay.setLayoutParams(params);
		presetOverlay.setVisibility(View.VISIBLE);
	}

	void hidePresetOverlay() {
		if(presetOverlay != null)
			presetOverlay.setVisibility(View.GONE);
	}

	/**
	 * Swaps the send image and keeps currentSendImageId in step, because sendTemperature and
	 * refreshData compare against that id.
	 */
	void setSendImageResource(int imageId) {
		int tmpImageId = currentSendImageId;
		sendImage.setImageDrawable(getResources().getDrawable(imageId));
		currentSendImageId = imageId;
		Log.d("HeatLinkDetails", "currentsendimageid changed from " + tmpImageId + " to: " + currentSendImageId);
	}
	
	
	/**
	 * Drives press-and-hold editing. It returns true so the button consumes every touch event.
	 */
	private final class ButtonTouchListener implements OnTouchListener {
		@Override
		public final boolean onTouch(final View button, final MotionEvent event) {
			switch (event.getAction()) {
	        // The pressed flag must be set before the repeater is posted, because the repeater
	        // stops as soon as neither button reports pressed. Pressing outside target mode also
	        // switches into it.
	        case MotionEvent.ACTION_DOWN: 
				button.setPressed(true);

	        	cancelTemperatureSend();
				
	        	Log.d("HeatLinkDetails", "Down: Using temperature: "+targetTemp);
				
	        	handler.post(new TemperatureRepeater());
	        	
	        	if(!isTargetMode())
					toggleMode();

	        	break;
	
	        // Releasing takes a copy of targetTemp and sends it 1000 ms later. A new press within
	        // that second cancels the send, so a quick series of taps ends in one request.
	        // Clearing the pressed flag stops the repeater chain.
	        case MotionEvent.ACTION_UP:
	        case MotionEvent.ACTION_CANCEL:
	        	Log.d("HeatLinkDetails", "Up: Sending temperature: "+targetTemp);
	        	
	        	cancelTemperatureSend();
	        	
	        	// The copied value keeps the pending send unchanged even if targetTemp changes
	        	// before it runs.
	        	delayedSender.targetTemp = targetTemp;
	        	handler.postDelayed(delayedSender, 1000);

				button.setPressed(false);

	        	if(!isTargetMode())
					toggleMode();

	        	break;
			}

			return true;
		}
	}

	
	/**
	 * Removes only a pending delayed send. A repeater that is already running is unaffected.
	 */
	final void cancelTemperatureSend() {
    	handler.removeCallbacks(delayedSender);
	}
	
	
	/**
	 * Steps targetTemp by 0.5 every 200 ms while a button is held, starting with an immediate
	 * step. Example: holding plus from 20.0 for about one second gives 20.5 and then five more
	 * steps, ending at 23.0.
	 */
	private final class TemperatureRepeater implements Runnable {
		@Override
		public final void run() {
			// Increases stop once targetTemp reaches 35 or more, and decreases stop at 5 or less.
			if(plusButton.isPressed()) {
				if(targetTemp < 35) {
					targetTemp += 0.5;
				}
				
	    		Log.d("HeatLinkDetails", "Updt: Using temperature: "+targetTemp);

	        	temperatureBar.setTemperature(targetTemp);
	        	handler.postDelayed(new TemperatureRepeater(), 200);
			}
			else if(minusButton.isPressed()) {
				if(targetTemp > 5) {
					targetTemp -= 0.5;
				}

	    		Log.d("HeatLinkDetails", "Updt: Using temperature: "+targetTemp);

	        	temperatureBar.setTemperature(targetTemp);
	        	handler.postDelayed(new TemperatureRepeater(), 200);
			}
		}
	}
	

	/**
	 * Sends its own copy of the temperature with 0 timer minutes.
	 */
	private final class DelayedTemperatureSender implements Runnable { 
		/**
		 * This field shadows the fragment's targetTemp and is set just before the sender is
		 * posted.
		 */
		private double targetTemp;
		
		@Override
		public final void run() {
			sendTemperature(targetTemp, 0);
		}
	}

	
	/**
	 * A click applies a preset, and a long press opens the preset editing popup.
	 */
	private final class PresetClickListener implements OnClickListener, OnLongClickListener {
		@Override
		public final void onClick(final View item) {			            
			// Swallows the click that follows a long press, then resets the flag.
			if(suppressClick)
			{
				suppressClick = false;
				return;
			}
			
			// Selecting a preset also switches into target mode when needed.
			if(!isTargetMode())
				toggleMode();
			
			int id = (Integer) item.getTag();
			activePresetId = id;

			Log.d("HeatLinkDetails", "clicking presetid: "+id+" activepresetid: "+String.valueOf(activePresetId) );
						
			cancelTemperatureSend();
			
			// Because sendTemperature has just set updatingTemperature, the refresh below returns
			// at once, and onResult refreshes when the request completes.
			if(id >= 0) {
				sendTemperature(heatLink.getPresetTemperature(id), 0);
			}
				
			// This call does nothing while the send started above is still outstanding.
			refreshData();
			
			if(presetOverlay != null)
				presetOverlay.setVisibility(View.GONE);		
		}

		
		/**
		 * Sizes the popup at two by two cells and places it next to the pressed preset before
		 * showing it.
		 */
		@Override
		public final boolean onLongClick(View item) 
		{
			// onLongClick returns false, so a click may still be delivered on release, and this
			// flag makes onClick ignore it.
			suppressClick = true;
		
			int presetid = (Integer) item.getTag();
			Log.d("HeatLinkDetails", "presetid: "+presetid);

			// The popup is reset before it is configured and shown, so the alignment and listeners
			// set below start from a fresh instance.
			HeatlinkPopup.resetInstance();
			
			int w = (int) cellWidth * 2;
			int h = (int) cellHeight * 2;
			
			// In portrait the popup sits two cells above the holder and starts half an item width
			// left of the item. Example: cells of 270, holder left 0, item left 270 and width 270
			// give cx = 135.
			int cx = presetHolder.getLeft() + item.getLeft() - item.getWidth() / 2;
			int cy = (int)(presetHolder.getTop() - cellHeight * 2);

			// The first and last presets align the popup with the screen edge side and move the
			// arrow to match.
			if(presetid == 0) {
				cx = presetHolder.getLeft() + item.getLeft();
				HeatlinkPopup.getInstance().setArrowAlignment(Gravity.BOTTOM, Gravity.LEFT, 0);
			}
			else if(presetid == presetLayouts.size() - 1) {
				cx = (int) (presetHolder.getLeft() + item.getLeft() - cellWidth);
				HeatlinkPopup.getInstance().setArrowAlignment(Gravity.BOTTOM, Gravity.RIGHT, 0);
			}

			// In landscape the popup sits one cell right of the preset column, half a cell above
			// the item, with the arrow on the left. The first preset is aligned with its top, and
			// the last is shifted up one cell.
			if(orientation == Configuration.ORIENTATION_LANDSCAPE)
			{
				cx = (int)cellWidth;
				cy = (int) (item.getTop() - cellHeight / 2);
				HeatlinkPopup.getInstance().setArrowAlignment(Gravity.LEFT, Gravity.NO_GRAVITY, 0);
					
				if(presetid == 0) {
					cy = item.getTop();
					HeatlinkPopup.getInstance().setArrowAlignment(Gravity.LEFT, Gravity.NO_GRAVITY, Gravity.TOP);
				}
				else if(presetid == presetLayouts.size() - 1) {
					cy = (int) (item.getTop() - cellHeight);
					HeatlinkPopup.getInstance().setArrowAlignment(Gravity.LEFT, Gravity.NO_GRAVITY, Gravity.BOTTOM);
				}
			}
			
			// The accept and dismiss listeners are attached after the popup is shown.
			HeatlinkPopup.getInstance().show(cx, cy, w, h, presetid, rootLayout, HeatLinkDetailsFragment.this);
			
			HeatlinkPopup.getInstance().addAcceptListener(new AcceptClickListener(HeatLinkDetailsFragment.this));
			HeatlinkPopup.getInstance().addDismissListener(new CancelClickListener(HeatLinkDetailsFragment.this));
			
			return false;
		}
	}

	
	/**
	 * Repaints the presets, lines, headers and temperature bar in the palette of the current mode,
	 * and stores the preset colours that bindPreset reads.
	 */
	private void applyColors() {
		View separatorLine = (View) rootLayout.findViewById(R.id.hl_seperatorline);
		
		GradientDrawable tbShape = null;
		
		// The bar's shape is used only when the control page is bound. That is the same
		// temperatureBar check that guards the recolouring below.
		if(temperatureBar != null)
			tbShape = (GradientDrawable) temperatureBar.getBackground();
		
		// In target mode only the selected preset gets a filled background, while unselected
		// backgrounds are left as bindPreset set them. Outside target mode every preset is made
		// transparent.
		if(isTargetMode()) {
			selectedBgColor = temperatureBarColor;
			selectedTextColor = whiteColor;
			unselectedTextColor = temperatureBarColor;

			for(int i = 0; i < presetLayouts.size(); i++) {
				LinearLayout l = presetLayouts.get(i);
				
				TextView it = (TextView)l.findViewById(R.id.item_text);
				TextView iv = (TextView)l.findViewById(R.id.item_value);
				View liner = (View)l.findViewById(R.id.rightline);
				View linel = (View)l.findViewById(R.id.leftline);
				View linet = (View)l.findViewById(R.id.topline);
				
				// Selection comes from setSelected in bindPreset, so this reflects the last preset
				// binding.
				if(l.isSelected()) {
					l.setBackgroundColor(temperatureBarColor);
					it.setTextColor(whiteColor);
					iv.setTextColor(whiteColor);
				}
				else {
					it.setTextColor(temperatureBarColor);
					iv.setTextColor(temperatureBarColor);
				}
				
				if(liner != null) liner.setBackgroundColor(temperatureBarColor);
				if(linel != null) linel.setBackgroundColor(temperatureBarColor);
				if(linet != null) linet.setBackgroundColor(temperatureBarColor);
			}
			
			// The buttons switch to their coloured icons only in target mode.
			if(temperatureBar != null) {
				minusButton.setImageResource(R.drawable.hl_min);
				plusButton.setImageResource(R.drawable.hl_plus);
				tbShape.setStroke(strokeWidth, temperatureBarColor);
				temperatureBar.setBarColor(temperatureBarColor);
				temperatureBar.setLineColor(temperatureBarColor);
			}
			
			// Each header and line is checked or grouped with errorHeader, because they are bound
			// together in onCreateView and on the status page.
			if(separatorLine != null) separatorLine.setBackgroundColor(temperatureBarColor);
			if(errorHeader != null) {
				errorHeader.setTextColor(temperatureBarColor);
				statusHeader.setTextColor(temperatureBarColor);
				errorLine.setBackgroundColor(temperatureBarColor);
				statusLine.setBackgroundColor(temperatureBarColor);
			}
		}
		else { // If not in target mode
			// Thermostat mode has no highlighted preset fill: the selected background is
			// transparent and both text colours are the thermostat colour.
			selectedBgColor = transparentColor;
			selectedTextColor = thermoModeColor;
			unselectedTextColor = thermoModeColor;

			for(int i = 0; i < presetLayouts.size(); i++) {
				LinearLayout l = presetLayouts.get(i);
				
				TextView it = (TextView)l.findViewById(R.id.item_text);
				TextView iv = (TextView)l.findViewById(R.id.item_value);
				View liner = (View)l.findViewById(R.id.rightline);
				View linel = (View)l.findViewById(R.id.leftline);
				View linet = (View)l.findViewById(R.id.topline);
				
				l.setBackgroundColor(transparentColor);
				it.setTextColor(thermoModeColor);
				iv.setTextColor(thermoModeColor);
				
				if(liner != null) liner.setBackgroundColor(thermoModeColor);
				if(linel != null) linel.setBackgroundColor(thermoModeColor);
				if(linet != null) linet.setBackgroundColor(thermoModeColor);
			}

			if(temperatureBar != null) {
				minusButton.setImageResource(R.drawable.hl_min_grey);
				plusButton.setImageResource(R.drawable.hl_plus_grey);	
				tbShape.setStroke(strokeWidth, thermoModeColor);				
				temperatureBar.setBarColor(thermoModeColor);
				temperatureBar.setLineColor(thermoModeColor);
			}   
			
			if(separatorLine != null) separatorLine.setBackgroundColor(thermoModeColor);   
			if(errorHeader != null) {
				errorHeader.setTextColor(thermoModeColor);
				statusHeader.setTextColor(thermoModeColor);
				errorLine.setBackgroundColor(thermoModeColor);
				statusLine.setBackgroundColor(thermoModeColor);
			}
		}			
	}
	
	/**
	 * The status and header views are bound from the root layout or from the status page,
	 * whichever the layout provides.
	 */
	private TextView roomTempView;
	private ImageView hotWaterImage;
	private ImageView heatingImage;
	private ImageView pumpImage;
	private TextView waterPressureView;
	private TextView waterTempView;
	private TextView oemFaultView;
	private TextView oemDiagnosticView;
	private LinearLayout roofLayout;
	private TextView errorHeader;
	private TextView statusHeader;
	private View errorLine;
	private View statusLine;
	
	/**
	 * Describes the target timer from the device's remaining minutes. It returns an empty string
	 * without a device, and a no-timer text when the minutes are null.
	 */
	private String getTimerString() {
		if (heatLink != null) {

			if (heatLink.getTargetTemperatureMinutes() == null) {
				return getString(R.string.no_timer_configured);
			}

			Integer timeLeft = heatLink.getTargetTemperatureMinutes();

			// Zero minutes shows the less-than-one-minute text.
			if (timeLeft == 0) {
				return getString(R.string.less_than_one_minute_remaining);
			} else {
				// Example: 135 minutes gives 2 hours and 15 minutes, combined with the
				// hour-and-minute string. 60 gives the one-hour text alone, and 45 gives minutes
				// alone.
				int hours = (int) (timeLeft / 60);
				int minutes = timeLeft % 60;

				String timeLeftString;

				if (hours > 0 && minutes > 0) {
					String hourString = hours == 1 ? getString(R.string.one_hour)
							: getString(R.string.mul_hours, hours);
					String minuteString = minutes == 1 ? getString(R.string.one_minute)
							: getString(R.string.mul_minutes, minutes);

					timeLeftString = getString(R.string.hour_and_minute,
							hourString, minuteString);
				} else if (hours > 0) {
					timeLeftString = hours == 1 ? getString(R.string.one_hour)
							: getString(R.string.mul_hours, hours);
				} else {
					timeLeftString = minutes == 1 ? getString(R.string.one_minute)
							: getString(R.string.mul_minutes, minutes);
				}

				return getString(R.string.time_remaining, timeLeftString);
			}
		} else {
			return "";
		}
	}
	
	/**
	 * Keeps the menu for toggleMode and adds the mode item with an icon that reflects the current
	 * mode.
	 */
	@Override
	public final void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
	        super.onCreateOptionsMenu(menu, inflater);
			optionsMenu = menu;

			// The icon reflects the mode at the time the menu is created. toggleMode changes it
			// later.
			int iconRes = !isTargetMode() ? R.drawable.hl_incontrol : R.drawable.hl_incontrol_ts;
			menu.add(0, R.id.menu_hlmode, 0, getString(R.string.menu_hlmode)).setIcon(iconRes).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
				 
			modeMenuItem = menu.findItem(R.id.menu_hlmode);
	}
	
	/**
	 * The mode item is disabled while its change is sent, and onResult re-enables it.
	 */
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
        if (item == modeMenuItem) {
        	// Disabling first prevents a second toggle before the result arrives.
        	item.setEnabled(false);
        	toggleMode();
        }
        
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Needs optionsMenu, so it must run after the options menu has been created. The icon changes
	 * at once, before the request completes.
	 */
	final void toggleMode() {
		MenuItem item = optionsMenu.findItem(R.id.menu_hlmode);
		
        if(!isTargetMode()) {
        	
        	// Entering target mode sends the current room setpoint as the target. Without a
        	// setpoint it shows a toast and sends nothing.
        	if(heatLink.getRoomSetpoint() == null) {
				Toast.makeText(getActivity(), "Failed to switch mode. Please try again.", Toast.LENGTH_LONG).show();
				return;
        	}
        	
        	sendTemperature(heatLink.getRoomSetpoint(), 0);
			item.setIcon(R.drawable.hl_incontrol_ts);
        }
		else {
			// Turn the target off
			sendTemperature(0, 0);
			// Sending a target of 0 turns target mode off.
			item.setIcon(R.drawable.hl_incontrol);
        }
	}
	
	
	/**
	 * Plays the slide for 500 ms and then reverses it once, so the image moves out and back over
	 * about one second.
	 */
	private void startSendAnimation(TranslateAnimation slideAnimation) {
		slideAnimation.setDuration(500);
		// One reversed repeat brings the image back to its start position.
		slideAnimation.setRepeatCount(1);
		slideAnimation.setRepeatMode(Animation.REVERSE);
		sendImage.startAnimation(slideAnimation);
	}

	/**
	 * Computes the horizontal distance for the send-image slide from the image's left edge. Normal
	 * portrait and large landscape subtract two cells, while normal landscape and large portrait
	 * subtract four. Example: left 700 with cells of 270 gives 700 - 540 = 160 in normal portrait.
	 */
	private float getSlideOffset() {
	    float offset = sendImage.getLeft() - cellWidth * 2;

	    // Large and extra-large screens use the portrait and landscape rules that are the reverse
	    // of those for smaller screens.
	    if(screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE || screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE)
        {
        	if(orientation == Configuration.ORIENTATION_PORTRAIT) {
        		offset = sendImage.getLeft() - cellWidth * 4;
        	}
        	else
        		offset = sendImage.getLeft() - cellWidth * 2;
        }
	    else
	    {
	    	if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
	    		offset = sendImage.getLeft() - cellWidth * 4;
	    	}
	    }

	    
		return offset;
	}
	
    
    /**
     * Returns the first device of HeatLink type in the application's list, or null when the list
     * is null or has none.
     */
    static HeatLink findHeatLinkDevice() {

    	DaldeVioApplication app = DaldeVioApplication.getInstance();
    	
		if (app.getDevices() != null) {
			for (DaldeVioDevice dev : app.getDevices()) {
				if (dev.getDeviceType() == DeviceType.HeatLink) {
					// The found device is renamed to "HeatLink" on every lookup.
					dev.setName("HeatLink");
					return (HeatLink) dev;
				}
			}
		}
		
		return null;
    }
    
}
