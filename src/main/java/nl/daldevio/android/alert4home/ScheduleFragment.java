/*
 * Shows the application's triggers as a grouped, filtered list headed by a sun-time row. On resume
 * a broadcast receiver is registered for trigger updates, and refresh copies the application's
 * trigger list into the fragment's objects. populate then builds one row per trigger, orders the
 * rows into groups, drops those hidden by the preset and day filters, and hands the result to
 * ScheduleAdapter. Tapping a row opens the editor on tablets and an action mode elsewhere; a
 * confirmed delete sends a TriggerRemoveRequest, and its result removes the trigger from the
 * application list and refreshes. The active preset and day survive recreation through the
 * instance state, which is restored once onCreateView has supplied the dashboard containers and
 * onActivityCreated has built the dashboards.
 */
package nl.daldevio.android.alert4home;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.appcompat.view.ActionMode;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import nl.daldevio.android.R;
import nl.daldevio.android.actionmode.ActionModeCallback;
import nl.daldevio.android.actionmode.ActionModeCallback.ActionModeBuilder;
import nl.daldevio.android.actionmode.ActionModeCallback.ActionType;
import nl.daldevio.android.actionmode.ActionModeCallback.ContextActionListener;
import nl.daldevio.android.api.RequestTask;
import nl.daldevio.android.api.RequestListener;
import nl.daldevio.android.api.TaskResult;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.DeviceHelper;
import nl.daldevio.android.device.sensor.SelectionListener;
import nl.daldevio.android.device.timer.TopTextRow;
import nl.daldevio.android.fragment.FragmentRestorer;
import nl.daldevio.android.util.ScreenUtils;
import nl.daldevio.android.util.TextHelper;
import nl.daldevio.android.weather.favorite.ViewListAdapter;
import nl.daldevio.android.weather.map.location.CustomSListFragment;
import nl.daldevio.library.alert4home.CodeTrigger;
import nl.daldevio.library.alert4home.DeviceTrigger;
import nl.daldevio.library.alert4home.PresetTrigger;
import nl.daldevio.library.alert4home.TimeTrigger;
import nl.daldevio.library.alert4home.Trigger;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.io.request.alert4home.TriggerRemoveRequest;
import nl.daldevio.library.io.request.generic.DaldeVioRequest;
import nl.daldevio.library.io.request.timer.SunTime;
import nl.daldevio.library.notification.NotificationAction;
import nl.daldevio.library.notification.NotificationEvent;
import nl.daldevio.library.notification.NotificationReceiver;

/**
 * Serves as the list fragment, the listener for action-mode items and remove requests, and the
 * target of the filter dashboards, which receive this instance as their listener.
 */
public final class ScheduleFragment extends CustomSListFragment<Trigger> implements ContextActionListener, Refreshable, FragmentRestorer, SelectionListener, RequestListener
{
	static String logTag = "ScheduleFragment";
	
	/**
	 * Application singleton that supplies triggers, sun times, receivers and connection info;
	 * getSunTimeText reassigns it from getInstance() before each read.
	 */
	DaldeVioApplication application = DaldeVioApplication.getInstance();

	/**
	 * Created in onResume and unregistered and nulled in onPause, so each resumed period has
	 * exactly one registered receiver.
	 */
	private TriggersUpdateReceiver updateReceiver = null;
	
	private RelativeLayout rootLayout = null;
	/**
	 * Both dashboards are built in onActivityCreated; populate and generateViewList read them, so
	 * neither may run before that.
	 */
	private PresetFilterDashboard presetFilter = null;
	DayFilterDashboard dayFilter = null;

	/**
	 * Filled by onCreateView and passed to the dashboard constructors in onActivityCreated.
	 */
	private LinearLayout presetContainer;
	private LinearLayout dayContainer;
	
	/**
	 * Kept only so onItemSelected can run its fade animation on the list.
	 */
	private ListView triggerList;
	/**
	 * Shown by populate when no trigger survives, with emptyTextView telling an empty schedule
	 * apart from one the filters have emptied.
	 */
	private View emptyView;
	private TextView emptyTextView;
	
	/**
	 * Created lazily by showProgress and reused; onDetach dismisses and drops it so no dialog
	 * outlives the activity.
	 */
	private ProgressDialog progressDialog;
	
	/**
	 * Final row order handed to the adapter; populate replaces it with a new list on every call.
	 */
	private ArrayList<View> listViews = new ArrayList<View>();

	/**
	 * Set by showTriggerMenu; finished after Delete or Edit and when a row with no trigger tag is
	 * clicked.
	 */
	private ActionMode actionMode;
	/**
	 * Fetched in onActivityCreated; createTriggerRow, generateViewList and populate use it, so
	 * they cannot run before that method.
	 */
	private LayoutInflater inflater;
	/**
	 * Set to true by openEditFragment and never set back anywhere here, so from then on refresh
	 * skips re-rendering the filter dashboards for this instance.
	 */
	private boolean returningFromEdit = false;

    /**
     * Supplies the superclass with a row built the same way as the rows in generateViewList.
     */
    @Override public View generateView(final Trigger data)
    {
        return createTriggerRow((Trigger)data);
    }

    /**
     * Builds the filter dashboards after super.onActivityCreated and, when state was saved,
     * restores the active preset and selected day under the keys written in onSaveInstanceState.
     */
    @Override
	public void onActivityCreated(final Bundle savedInstanceState)
	{
        // Without this call onCreateOptionsMenu is never invoked and the add item does not appear.
        setHasOptionsMenu(true);
        inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		super.onActivityCreated(savedInstanceState);
		
		// Initiate filters
		presetFilter = new PresetFilterDashboard(presetContainer, this);
		dayFilter = new DayFilterDashboard(dayContainer, this);
		
		// Only restored state is applied; on a first start the dashboards keep their own defaults.
		if ( null != savedInstanceState){
			presetFilter.setActivePreset((Preset)savedInstanceState.getSerializable("nl.daldevio.android.dash.selected_filter_preset"));
			final int day = savedInstanceState.getInt("nl.daldevio.android.dash.selected_filter_day");
			Integer selectedDay = null;
			// -1 is the value onSaveInstanceState stores for "no day selected"; it maps back to
			// null so the day filter stays off.
			if ( day != -1 ){
				selectedDay = day;
			}
			
			dayFilter.setSelectedDay(selectedDay);
		}
	}
	
	/**
	 * Registers the update receiver before deciding whether to refresh, so an update broadcast
	 * during resume is not missed. A null trigger list leads to no refresh, and only a log line
	 * when the application has not started.
	 */
	@Override public void onResume()
	{ 
		updateReceiver = new TriggersUpdateReceiver(this);
		getActivity().registerReceiver(updateReceiver, new IntentFilter("nl.daldevio.android.triggers.updated"));
		
		if(this.application.getTriggers() == null){
            if(!application.isStarted()){
                // this shouldnt happen.. very weird
                Log.d(logTag, "NO TRIGGERS AVAILABLE! NULLLLLLLL");
            }
		}else{
			// The list is rebuilt on every resume, which also picks up changes made while another
			// fragment was shown.
			refresh();
		}
		
		super.onResume();
	}

	/**
	 * Unregisters the receiver and clears the field so a second pause without a resume does not
	 * unregister twice.
	 */
	@Override public void onPause()
	{ 
		super.onPause();
		if(updateReceiver != null){
			getActivity().unregisterReceiver(updateReceiver);
			updateReceiver = null;
		}
	}
	
	/**
	 * Caches the root and child views that later lifecycle steps and populate depend on; it runs
	 * before onActivityCreated, so the containers exist when the dashboards are built.
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		rootLayout = (RelativeLayout)inflater.inflate(R.layout.fragment_schedule, container, false);
		presetContainer = (LinearLayout)rootLayout.findViewById(R.id.dashboard_preset);
		dayContainer = (LinearLayout)rootLayout.findViewById(R.id.dashboard_day);
		// Uses the platform list id, the id that list fragments look up for their ListView.
		triggerList = (ListView)rootLayout.findViewById(android.R.id.list);

		emptyView = rootLayout.findViewById(R.id.empty);
		emptyTextView = (TextView)rootLayout.findViewById(R.id.empty_text_header);
		return rootLayout;
	}

    /**
     * Adds the menu's items and, when the add item is present, replaces its icon with the
     * trigger-add icon.
     */
    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu,inflater);
        inflater.inflate(R.menu.notifications_menu, menu);
        Log.d("test", "action optioncreate");
        if(menu.findItem(R.id.menu_add) != null){
            menu.findItem(R.id.menu_add).setIcon(R.drawable.ic_action_trigger_add);
            Log.d("test", "action setting icon for action");
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {

        // Only menu_add is handled here; every other item goes to the superclass.
        switch(item.getItemId())
        {
            case R.id.menu_add:
                openAddFragment(new Bundle());
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the trigger selection screen for a result, with this fragment as the result target; a
     * selection comes back through onActivityResult.
     */
    private void openAddFragment(final Bundle data)
    {
        TriggerSelectionFragment fragment = new TriggerSelectionFragment();
        fragment.setArguments(data);
        DeviceHelper.openFragmentForResult(getActivity(), fragment, this);
    }

    /**
     * Parcels the trigger through TriggerHelper and flags the bundle as an edit request so
     * IfThenFragment edits the trigger instead of creating a new one.
     */
    private void startTriggerEdit(final Trigger trigger)
    {
        final Bundle data = new Bundle();
        data.putParcelable("nl.daldevio.android.alert4home.trigger", TriggerHelper.toParcel(trigger));
        data.putBoolean("nl.daldevio.android.alert4home.trigger.iseditrequest", true);
        IfThenFragment fragment = new IfThenFragment();
        fragment.setArguments(data);
        DeviceHelper.openFragmentForResult(getActivity(), fragment, this);
    }

    /**
     * Only the pair requestCode 10 and resultCode 10 carries a selected trigger; that parcel goes
     * straight to openEditFragment, while any other pair only reaches the superclass.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        if(requestCode == 10 && resultCode == 10)
        {
            openEditFragment((Parcelable)data.getParcelableExtra("nl.daldevio.android.alert4home.trigger"));
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens the editor as a plain fragment, not for a result, with this fragment's own arguments
     * merged over the trigger parcel, so an argument under the same key replaces the trigger.
     */
    private void openEditFragment(final Parcelable triggerData)
    {
        IfThenFragment fragment = new IfThenFragment();
        Bundle data = new Bundle();
        data.putParcelable("nl.daldevio.android.alert4home.trigger", triggerData);
        fragment.setArguments(data);
        fragment.getArguments().putAll(getArguments());
        // Set before the editor opens so the refresh that follows the return keeps the dashboards
        // as they are.
        returningFromEdit = true;
        DeviceHelper.openFragment(getActivity(), fragment);
    }

    /**
     * Reopens whichever screen the saved bundle describes: the editor when it holds a trigger
     * parcel, otherwise the selection screen with the same bundle as arguments.
     */
    @Override public void restoreFragment(final Bundle data)
    {
        Log.d(logTag, "RestoreFragment called");
        Log.d(logTag, "data: " + data);

        if(data.containsKey("nl.daldevio.android.alert4home.trigger"))
        {
            final Parcelable trigger = (Parcelable)data.getParcelable("nl.daldevio.android.alert4home.trigger");
            openEditFragment(trigger);
        }
        else //add new
        {
            openAddFragment(data);
        }
    }
	
	/**
	 * Dismisses a still-showing remove dialog before detaching, so it is not left tied to a
	 * finished activity.
	 */
	@Override public void onDetach()
	{
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
			progressDialog = null;
		}
		
		super.onDetach();
	}
	
	/**
	 * Does nothing while detached, since rows need the activity's resources. Otherwise it
	 * re-renders the filters unless coming back from the editor, loads the application's triggers
	 * into the objects and rebuilds the rows.
	 */
	@Override public void refresh()
	{
		Log.d(logTag, "Render dashboard from onTriggersUpdated");
		
		if(getActivity() != null){
			if(!returningFromEdit) refreshFilters();
			this.setObjects(application.getTriggers());
			populate();
		}
	}
	
	/**
	 * Trigger rows open the editor straight away on tablets and the action menu on other devices;
	 * rows whose tag is null, such as the sun-time row, only close an open action mode.
	 */
	@Override public void onClick(final View view)
	{
		Trigger trigger = ((Trigger)view.getTag());
		
		if(trigger != null){
			if ( ScreenUtils.isTablet() ){
                startTriggerEdit(trigger);
			}else{
				showTriggerMenu(trigger);
			}
		}else{
			if(actionMode != null)
			{
				actionMode.finish();
			}
		}
		
		super.onClick(view);
	}

    /**
     * Builds an action mode that offers Delete (confirmed by a dialog built from the remove
     * strings) and Edit for this trigger, with this fragment as the listener that receives the
     * choice in onContextActionClicked.
     */
    private void showTriggerMenu(final Trigger trigger)
    {
        ActionModeBuilder builder = new ActionModeBuilder();
        builder.setAction(ActionType.Delete, true);
        builder.setAction(ActionType.Edit,   true);
        builder.setTitle(this.getString(R.string.task));
        builder.setSubtitle(this.getString(R.string.trigger_choose_what_todo));
        builder.setDialogResIds(R.string.remove, R.string.trigger_remove_confirmation_message);
        builder.setData(trigger);
        builder.setListener(this);
        builder.setPreference(null);
        actionMode = ActionModeCallback.startActionMode(this, builder);
    }

	/**
	 * Shows the action menu on every device type and returns true so the long press is consumed
	 * and no click follows.
	 */
	@Override public boolean onItemLongClick(final AdapterView view, final View v, final int arg2, final long arg3)
	{
		Trigger trigger = ((Trigger)v.getTag());
		showTriggerMenu(trigger);
		return true;
	}
	
	/**
	 * Rebuilds the visible list in four passes: make a row per trigger plus the sun row, split
	 * code triggers from the rest and sort both groups, put non-trigger rows at the top, then drop
	 * rows hidden by the filters. The surviving triggers become the fragment's objects, and the
	 * empty view and a fresh adapter are set up.
	 */
	@Override public void populate()
	{
        final List<Trigger> triggers = getObjects();
        // Taken before any filtering; true means the application has no triggers at all, which
        // later selects the "no schedules" text instead of the "filter hides all" one.
        final boolean      databaseTriggers = triggers.isEmpty();
		// Rows in input order, led by the sun-time row when sun times are available.
		this.data = generateViewList(triggers);
		
		List<View> triggerViews = new ArrayList<View>();
		List<View> codeTriggerViews = new ArrayList<View>();
		
		// Rows whose tag is not a trigger are skipped here and re-added by the loop below.
		for(View view : this.data){
			Trigger trigger = ((Trigger)view.getTag());
			
			if (trigger != null){
			    if (trigger instanceof CodeTrigger){
                    codeTriggerViews.add(view);
				}else{
					triggerViews.add(view);
				}
			}
		}
		
		// Clear previous listViews and add the sorted triggers
		listViews = new ArrayList<View>();
		// Non-code triggers come first, ordered by sortTriggerViews.
		listViews.addAll(sortTriggerViews(triggerViews));


        // The divider is only added when at least one code trigger exists. Its tag "codeDivider"
        // is what ScheduleAdapter uses to give it the double-line background, and its non-trigger
        // tag keeps it disabled.
        if(codeTriggerViews.size() > 0)
        {
            View codeDivider = inflater.inflate(R.layout.row_list_header_1, null, false);
            TextView text = (TextView)codeDivider.findViewById(R.id.row_title_text);
            ImageView icon = (ImageView)codeDivider.findViewById(R.id.icon);
            text.setText(R.string.schedule_divider_codetasks);
            icon.setImageResource(R.drawable.ic_action_trigger_code);
            codeDivider.setTag("codeDivider");
            listViews.add(codeDivider);
            listViews.addAll(sortTriggerViews(codeTriggerViews));
        }

		// Each non-trigger row is inserted at index 0, so the sun-time row heads the list; several
		// such rows would end up in reverse order.
		for(View view : this.data){
			if(! (view.getTag() instanceof Trigger)){
				// Add all views that is not a Trigger. Eg. The SunTime Row
				listViews.add(0,view);
			}
		}
		
		// Remove triggers hidden by the filters
        List<Trigger> newTriggerList = new ArrayList<Trigger>(getObjects());
		for(View view : this.data){
			if(view.getTag() instanceof Trigger){
                Trigger trigger               = (Trigger)view.getTag();
			    List<Integer>    allTriggerPresets = trigger.getPresets();
			    List<Integer>    allTriggerDays = trigger.getDays();
			    
				Preset activePreset = presetFilter.getActivePreset();

				// A selected Calendar day of 1 gives actualDay 0, the numbering that the triggers'
				// day lists and getEday use.
				Integer activeDay   = dayFilter.getSelectedDay();

				// If actived dayselect 0 = sunday, but in calander sunday = 1
				Integer actualDay = activeDay == null ? null : activeDay - 1;

                // With a preset active, a row is hidden when its presets lack that preset's value,
                // or when it is a PresetTrigger for another preset. Both checks may remove the
                // same row; the second remove then finds nothing and changes nothing.
                if(activePreset != null)
				{
					// Remove triggers that are not active in the selected preset
					if(!allTriggerPresets.contains(activePreset.getValue()))
					{
						listViews.remove(view);
						newTriggerList.remove(trigger);
					}

					// Remove Presettrigger that are NOT for the selected preset
					if(trigger instanceof PresetTrigger && ((PresetTrigger)view.getTag()).getPreset() != activePreset.getValue())
					{
						listViews.remove(view);
						newTriggerList.remove(trigger);
					}
				}

				// A TimeTrigger with an eday other than -1 is kept only when eday equals actualDay
				// (eday 3 with actualDay 3 stays, any other day hides it); every other trigger
				// must list actualDay among its days.
				if(actualDay != null)
				{
					TimeTrigger timeTrigger;
                    if(trigger instanceof TimeTrigger && (timeTrigger = (TimeTrigger)trigger).getEday() != -1){
                        // Time triggers with a specific day only show on that day
                        if(((TimeTrigger)trigger).getEday() != actualDay){
                            listViews.remove(view);
                            newTriggerList.remove(trigger);
                        }
                    }else if (!allTriggerDays.contains(actualDay)){
                        // Remove triggers that are not active on the selected day
                        listViews.remove(view);
                        newTriggerList.remove(trigger);
                    }
				}

				// A DeviceTrigger whose device TriggerHelper cannot find is hidden whatever
				// filters are set.
				if(trigger instanceof DeviceTrigger && TriggerHelper.getTriggerDevice(trigger) == null){
					//its a devicetrigger. Lets check if we have a device for it
					//else remove it
					listViews.remove(view);
                    newTriggerList.remove(trigger);
				}
			}else{
				((TextView)view.findViewById(R.id.textleft)).setText(getSunTimeText(dayFilter.getSelectedDay(), true));
				((TextView)view.findViewById(R.id.textright)).setText(getSunTimeText(dayFilter.getSelectedDay(), false));
			}
			
		}

        // Done after the loop so the loop's own getObjects copy is not changed while rows are
        // examined.
        setObjects(newTriggerList);

        final boolean triggers2 = getObjects().isEmpty();
        // The unfiltered check comes first, so an empty schedule never shows the filter message.
        if(databaseTriggers){
            emptyView.setVisibility(View.VISIBLE);
            emptyTextView.setText(R.string.schedules_empty_header);
        }else if(triggers2){
            emptyView.setVisibility(View.VISIBLE);
            emptyTextView.setText(R.string.schedules_empty_filter_header);
        }else{
            emptyView.setVisibility(View.GONE);
        }

        // The adapter gets the finished order, headers and divider included; a new adapter is set
        // on every populate.
        this.adapter = new ScheduleAdapter(this.getActivity(), this.listViews);
		this.setListAdapter(getAdapter());

	}
	
	/**
	 * Orders rows by trigger kind: preset triggers, then time triggers sorted by
	 * TimeTriggerComparator, then device triggers, then code triggers. Within the untimed groups
	 * the input order is kept, and a row whose tag is none of these four types is left out of the
	 * result.
	 */
	private ArrayList<View> sortTriggerViews(final List<View> unsortedTriggerviews){
		ArrayList<View> triggerList = new ArrayList<View>();
		for(View view : unsortedTriggerviews){
			if(view.getTag() instanceof PresetTrigger){
				triggerList.add(view);
			}
		}
		
		ArrayList<View> timeTriggerList = new ArrayList<View>();
		for(View view : unsortedTriggerviews){
			if(view.getTag() instanceof TimeTrigger){
				timeTriggerList.add(view);
			}
		}
		// Only the time-trigger group is sorted; the comparator receives this fragment.
		Collections.sort(timeTriggerList, new TimeTriggerComparator(this));
		triggerList.addAll(timeTriggerList);
		
		for(View view : unsortedTriggerviews){
			if(view.getTag() instanceof DeviceTrigger){
				triggerList.add(view);
			}
		}
		
		for(View view : unsortedTriggerviews){
			if(view.getTag() instanceof CodeTrigger){
				triggerList.add(view);
			}
		}

		
		return triggerList;
	}
	
	/**
	 * Creates the sun-time header row when both the sunrise and sunset texts exist for the
	 * selected day (today when none is selected), then one row per trigger in list order.
	 */
	@Override protected List generateViewList(final List list)
	{
		List<View> newList = new ArrayList<View>();
		
		String leftSunTime  = getSunTimeText(dayFilter.getSelectedDay(), true);
		String rightSunTime = getSunTimeText(dayFilter.getSelectedDay(), false);
		
		View sunTimeRow = null;
		if(leftSunTime != null && rightSunTime != null){
			final Integer day    = dayFilter.getSelectedDay();
			final Preset  preset = presetFilter.getActivePreset();
			
			Locale locale = Locale.getDefault();
			Calendar cal  = Calendar.getInstance();
			// The selected day uses Calendar numbering (1 = Sunday), so it can be set straight
			// into DAY_OF_WEEK; with no selection the calendar stays on today.
			if(day != null){
				cal.set(Calendar.DAY_OF_WEEK, day);
			}
			String fullDate = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, locale);
			// Dutch and French day names become all lower case; other languages get only the first
			// letter capitalised, so an English "MONDAY" or "monday" shows as "Monday".
			fullDate = (("nld".equals(locale.getISO3Language())) || ("fra".equals(locale.getISO3Language()))) ? fullDate.toLowerCase() : fullDate.substring(0, 1).toUpperCase() + fullDate.substring(1).toLowerCase();
			// Fills the filter description with the day name and the active preset's name.
			final String         dayText = DaldeVioApplication.getInstance().getString(R.string.schedules_filterdescription, fullDate, Preset.getPresetName(preset));
			final TopTextRow     topRow  = new TopTextRow(dayText, leftSunTime, rightSunTime);
			sunTimeRow = inflater.inflate(R.layout.row_suntime3, null, false);
			// TopTextRow puts the description and the two sun times into the inflated row through
			// its own holder.
			topRow.bind(topRow.createHolder(sunTimeRow));
		}
		
		if(sunTimeRow != null){
			newList.add(sunTimeRow); //add SunTime row before others
		}
		
		// Each row comes from createTriggerRow, so it carries its trigger as tag, which populate
		// relies on.
		for (int i = 0; i < list.size(); i++){
            final Trigger trigger = (Trigger)list.get(i);
			View row = createTriggerRow(trigger);
			newList.add(row);
		}
		
		return newList;
	}
	

	/*
	 * Index in the sun times (0-6 counted from today) of the filter day, today when null
	 */
	static int getSunTimeIndex(final Integer filterDay){
		// For example, with today Wednesday (4) and Monday (2) selected, the index is -2, which
		// wraps to 5, five days ahead.
		int systemDay   = Calendar.getInstance().get( Calendar.DAY_OF_WEEK );
		int selectedDay = filterDay == null ? systemDay : filterDay.intValue();
		int index       = selectedDay - systemDay;
		
		// Adding 7 once is enough because both days lie in 1..7, so the difference is never below
		// -6.
		if (index < 0 ){
			index = index + 7;
		}
		return index;
	}

	/*
	 * True for Sunrise, false for Sunset
	 */
	private String getSunTimeText(final Integer filterDay, final boolean left){
		
		// Works out the same 0..6 index as getSunTimeIndex before reading the sun times.
		Integer selectedDay  = -1;
		Integer systemDay    = Calendar.getInstance().get( Calendar.DAY_OF_WEEK );
		if(filterDay == null){
			selectedDay = systemDay;
		}else{
			selectedDay = filterDay.intValue();
		}
		
		// For example, with today Friday (6) and Sunday (1) selected, the index is -5, wrapped to
		// 2.
		int index = selectedDay - systemDay;
		
		if (index < 0 ){
			// Index should be 0-6 counted from today
			index = index + 7;
		}
		
		application = DaldeVioApplication.getInstance();
		// A null list, or a null entry for that day, yields null, which makes generateViewList
		// leave out the sun-time row. The list needs at least index+1 entries for get to succeed.
		ArrayList<SunTime> sunTimes  = application.getSunTimes();
		
		if(sunTimes != null){
			SunTime selectedDaySunTime = sunTimes.get(index);
			
			if (selectedDaySunTime != null){
				if(left){
					return selectedDaySunTime.getSunrise();
				}else{
					return selectedDaySunTime.getSunset();
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Builds a trigger's card: a condition line with icon ("IF" and a description of the trigger),
	 * a timeframe line, then one child row per action, one notification row when receivers are
	 * set, and a "nothing happens" row when there are neither. Inactive triggers get the inactive
	 * keyword style and plain text instead of highlights.
	 */
	private View createTriggerRow(final Trigger trigger){
        Log.d("ScheduleFragment", "trigger: " + trigger);
		LinearLayout row = (LinearLayout)inflater.inflate(R.layout.scheduletriggerrow, null);
		// The holder resolves child views by id on every getter call; it caches nothing.
		TriggerRowHolder holder = new TriggerRowHolder(row);

		holder.getConditionIcon().setImageResource(TriggerHelper.getTriggerIconRes(trigger));

		DaldeVioApplication context = DaldeVioApplication.getInstance();

        // Both default to empty, so an unknown sensor type or an event no branch matches gives an
        // empty phrase instead of null.
        String       deviceName     = "";
        String       actionName     = "";
        Spanned      conditionText;

		if(trigger instanceof DeviceTrigger){
            final DeviceTrigger             deviceTrigger    = (DeviceTrigger)trigger;
            final DaldeVioDevice          device           = TriggerHelper.getTriggerDevice(deviceTrigger);
			
			// A device that TriggerHelper cannot resolve shows a fixed text in place of the name
			// and action.
			if(device == null){
                conditionText = SpannableStringBuilder.valueOf("unknown device");

			}else{
                deviceName = device.getName();
				
				// Maps sensor type and event to a phrase, inserting the trigger threshold; some
				// branches cast the threshold to int before formatting.
				switch(deviceTrigger.getSensorType()){
				case Motion:{
					actionName = context.getString(R.string.detects_motion);
					break;
				}case Smoke:case Smoke868:{
					actionName = context.getString(R.string.detects_smoke);
					break;
				}case Contact:case Contact868:{
					if(deviceTrigger.getEvent() == NotificationEvent.False){
						actionName = context.getString(R.string.closes);
					}else if(deviceTrigger.getEvent() == NotificationEvent.True){
						actionName = context.getString(R.string.opens);
					}else if(deviceTrigger.getEvent() == NotificationEvent.TrueOrFalse){
						actionName = context.getString(R.string.opens_or_closes);
					}
					break;
				}case Thermometer:{
					if(deviceTrigger.getEvent() == NotificationEvent.TemperatureAbove){
						actionName = context.getString(R.string.is_above_celcius, deviceTrigger.getTrigger());
					}else if(deviceTrigger.getEvent() == NotificationEvent.TemperatureBelow){
						actionName = context.getString(R.string.is_below_celcius, deviceTrigger.getTrigger());
					}else if(deviceTrigger.getEvent() == NotificationEvent.HumidityAbove){
						// The humidity strings carry no unit, so the percent sign is appended
						// after formatting.
						actionName = context.getString(R.string.is_above, deviceTrigger.getTrigger()) + "%";
					}else if(deviceTrigger.getEvent() == NotificationEvent.HumidityBelow){
						actionName = context.getString(R.string.is_below, deviceTrigger.getTrigger()) + "%";
					}
					break;
				}case Leakage:{
					actionName = context.getString(R.string.detects_leakage);
					break;
				}case WindMeter:{
					if(deviceTrigger.getEvent() == NotificationEvent.WindSpeedAbove){
						actionName = context.getString(R.string.speed_is_above_ms, (int)deviceTrigger.getTrigger());
					}else if(deviceTrigger.getEvent() == NotificationEvent.WindSpeedBelow){
						actionName = context.getString(R.string.speed_is_below_ms, (int)deviceTrigger.getTrigger());
					}else if(deviceTrigger.getEvent() == NotificationEvent.WindGustAbove){
						actionName = context.getString(R.string.gust_is_above_ms, (int)deviceTrigger.getTrigger());
					}else if(deviceTrigger.getEvent() == NotificationEvent.WindGustBelow){
						actionName = context.getString(R.string.gust_is_below_ms, (int)deviceTrigger.getTrigger());
					}else if(deviceTrigger.getEvent() == NotificationEvent.WindChillAbove){
						actionName = context.getString(R.string.chill_is_above_celcius, deviceTrigger.getTrigger());
					}else if(deviceTrigger.getEvent() == NotificationEvent.WindChillBelow){
						actionName = context.getString(R.string.chill_is_below_celcius, deviceTrigger.getTrigger());
					}
					
					break;
				}case RainMeter:{
					// Any event other than RainfallAbove is shown with the "below" phrase; UvMeter
					// below follows the same pattern.
					if(deviceTrigger.getEvent() == NotificationEvent.RainfallAbove){
						actionName = context.getString(R.string.is_above_mm, deviceTrigger.getTrigger());
					}else{
						actionName = context.getString(R.string.is_below_mm, deviceTrigger.getTrigger());
					}
					
					break;
				}case EnergyMeter:{
					if(deviceTrigger.getEvent() == NotificationEvent.EnergyCurrentAbove){
						actionName = context.getString(R.string.current_usage_is_above_watt, (int)deviceTrigger.getTrigger());
					}else if(deviceTrigger.getEvent() == NotificationEvent.EnergyCurrentBelow){
						actionName = context.getString(R.string.current_usage_is_below_watt, (int)deviceTrigger.getTrigger());
					}else if(deviceTrigger.getEvent() == NotificationEvent.EnergyTodayAbove){
						actionName = context.getString(R.string.todays_usage_is_above_kwh, (int)deviceTrigger.getTrigger());
					}else if(deviceTrigger.getEvent() == NotificationEvent.EnergyTodayBelow){
						actionName = context.getString(R.string.todays_usage_is_below_kwh, (int)deviceTrigger.getTrigger());
					}
					break;
				}case UvMeter:{
					if(deviceTrigger.getEvent() == NotificationEvent.UVIAbove){
						actionName = context.getString(R.string.is_above_uvi, (int)deviceTrigger.getTrigger());
					}else{
						actionName = context.getString(R.string.is_below_uvi, (int)deviceTrigger.getTrigger());
					}
					break;
				}case LightIntensity:{
					// LightIntensity maps event False to the light phrase and True to the darkness
					// phrase.
					if(deviceTrigger.getEvent() == NotificationEvent.False){
						actionName = context.getString(R.string.detects_light);
					}else if(deviceTrigger.getEvent() == NotificationEvent.True){
						actionName = context.getString(R.string.detects_darkness);
					}
					break;
				}case Doorbell:{
					actionName = context.getString(R.string.is_pressed);
					break;
				}case Loxx:{
					if(deviceTrigger.getEvent() == NotificationEvent.LockOpened){
						actionName = context.getString(R.string.lock_opens);
					}else if(deviceTrigger.getEvent() == NotificationEvent.DoorOpened){
						actionName = context.getString(R.string.door_opens);
					}else if(deviceTrigger.getEvent() == NotificationEvent.DoorClosed){
						actionName = context.getString(R.string.door_closes);
					}
					break;
				}
				default:{
					break;
				}
				}	
				// The name stays plain and the action is highlighted, with a space between them.
				conditionText = (Spanned)TextUtils.concat(TriggerHelper.normalText(deviceName), " ", TriggerHelper.highlightText(actionName));
			}
		}else if(trigger instanceof TimeTrigger){
            final TimeTrigger       timeTrigger      = (TimeTrigger)trigger;
			// The time is formatted by getSwitchTimerText with false, whereas the timeframe line
			// below passes true.
			conditionText = (Spanned)TextUtils.concat(TriggerHelper.normalText(context.getString(R.string.time)), " ", TriggerHelper.highlightText(TriggerHelper.getSwitchTimerText(timeTrigger.getTime(), false)));
		}else if(trigger instanceof PresetTrigger){
            final PresetTrigger       presetTrigger    = (PresetTrigger)trigger;
            // The trigger's stored preset value is turned back into a Preset for its display name.
            final Preset    preset = Preset.fromValue(presetTrigger.getPreset());
			conditionText = (Spanned)TextUtils.concat(TriggerHelper.normalText(context.getString(R.string.preset)), " ", TriggerHelper.highlightText(context.getString(R.string.x_activates, Preset.getPresetName(preset))));
		}else if(trigger instanceof CodeTrigger){
            final CodeTrigger       codeTrigger     = (CodeTrigger)trigger;
			// Code and command are joined directly, with no separator.
			String code = codeTrigger.getCode() + codeTrigger.getCommand();
			conditionText = (Spanned)TextUtils.concat(TriggerHelper.normalText(context.getString(R.string.code)), " ", TriggerHelper.highlightText(context.getString(R.string.is_sent,code)));
		}else{
			// For any other trigger kind both texts are still empty, so the condition is just the
			// spacer.
			conditionText = (Spanned)TextUtils.concat(TriggerHelper.normalText(deviceName), " ", TriggerHelper.highlightText(actionName));
		}
		
		// The localised "if" keyword is upper-cased and followed by a space before the keyword
		// style is applied.
		Spanned ifText        = TriggerHelper.keywordText(TextUtils.concat(this.getString(R.string.ifthen_if_text).toUpperCase(), " "));
		Spanned fineCondition = trigger.isActive() ? (Spanned)TextUtils.concat(ifText, conditionText) : (Spanned)TextUtils.concat(TriggerHelper.inactiveKeywordText(ifText), TriggerHelper.normalText(conditionText));
		holder.getConditionText().setText(fineCondition);


		// The timeframe text takes one of four shapes, joined by " • ": time triggers show repeat
		// days and presets; preset triggers show start-end and repeat days; code triggers show
		// nothing; all others show start-end, repeat days and presets.
		boolean                isTimetrigger = trigger instanceof TimeTrigger;
		CharSequence           timeText = isTimetrigger ? TextUtils.concat(
        TriggerHelper.getRepeatText(trigger.getDays(), isTimetrigger),
        " ", "•", " ", TriggerHelper.getPresetsText(trigger)) :
		(trigger instanceof PresetTrigger ?
        TextUtils.concat(TriggerHelper.getSwitchTimerText(trigger.getStartTime(), true) + " - " + TriggerHelper.getSwitchTimerText(trigger.getEndTime(), true),
        " ", "•", " ", TriggerHelper.getRepeatText(trigger.getDays(), isTimetrigger))
		: ((trigger instanceof CodeTrigger) ? "" :
        TextUtils.concat(TriggerHelper.getSwitchTimerText(trigger.getStartTime(), true) + " - " + TriggerHelper.getSwitchTimerText(trigger.getEndTime(), true),
        " ", "•", " ", TriggerHelper.getRepeatText(trigger.getDays(), isTimetrigger),
        " ", "•", " ", TriggerHelper.getPresetsText(trigger))
		));

		holder.getTimeframeText().setText(timeText);

		// The tag is how onClick, populate, sortTriggerViews and ScheduleAdapter tell trigger rows
		// from header rows.
		row.setTag(trigger);

		// Code triggers already get an empty timeframe text; the view is also removed from layout
		// so it takes no space.
		if(trigger instanceof CodeTrigger){ // hide timetext by code triggers
			holder.getTimeframeText().setVisibility(View.GONE);
		}
		
		boolean hasActions = false;
		// Each action row is inflated against the card for its layout parameters but not attached,
		// then added explicitly at the end of the iteration.
		for(NotificationAction action : trigger.getActions()){
			View                   actionRow    = inflater.inflate(R.layout.thenrow, row, false);
			TriggerRowHolder       actionHolder = new TriggerRowHolder(actionRow);
			ImageView              icon         = actionHolder.getActionIcon();
           
            // A null sensor type gets the generic device icon; types not listed in the switch get
            // resource 0, which leaves the icon empty.
            if(action.getSensorType() == null)
            {
                icon.setImageResource(R.drawable.ic_action_device);
            }
            else switch(action.getSensorType())
            {
                case Asun: case Somfy:{
                    icon.setImageResource(R.drawable.ic_action_somfy);
                    break;
                }case Brel:{
                    icon.setImageResource(R.drawable.ic_action_brel);
                    break;
                }case Dimmer: case DimmerSocket:{
                    icon.setImageResource(R.drawable.ic_action_dimmer);
                    break;
                }case HeatLink:{
                    icon.setImageResource(R.drawable.ic_action_heatlink);
                    break;
                }case Loxx:{
                    icon.setImageResource(R.drawable.ic_action_loxx);
                    break;
                }case RadiatorValve:{
                    icon.setImageResource(R.drawable.ic_action_radiator_valve);
                    break;
                }case Scene:{
                    icon.setImageResource(R.drawable.ic_action_scene);
                    break;
                }case Switch: case HueSwitch: case EnergySocket:{
                    icon.setImageResource(R.drawable.ic_action_switch);
                    break;
                }case SmartLEDLight: case Smart5ChLedLight:{
                    icon.setImageResource(R.drawable.ic_action_smart_led);
                    break;
                }case Code:{
                    icon.setImageResource(R.drawable.ic_action_preset);
                    break;
                }default:{
                    icon.setImageResource(0);
                    break;
                }
            }
	
			final Spanned actionTextPlain  = TriggerHelper.getActionText(action);
			final Spanned thenText         = TriggerHelper.keywordText(TextUtils.concat(this.getString(R.string.ifthen_then_text).toUpperCase() + " "));
			final Spanned fineActionText   = trigger.isActive() ? (Spanned)TextUtils.concat(thenText, actionTextPlain) : (Spanned)TextUtils.concat(TriggerHelper.inactiveKeywordText(thenText), TriggerHelper.normalText(actionTextPlain));

            actionHolder.getActionText().setText(fineActionText);
            
            actionHolder.getOffTimeIcon().setTypeface(TextHelper.getTypeface());
            

			// An off time of 0 hides the off-time icon and clears its text. For
			// NotificationAction.Type.HeatLink the minutes are shown in hours by integer division,
			// so 90 shows as 1.
			if(action.getOffTime() == 0){
                actionHolder.getOffTimeIcon().setVisibility(View.GONE);
                actionHolder.getOffTimeText().setText("");
			}else if(action.getSensorType() == NotificationAction.Type.HeatLink){
                actionHolder.getOffTimeText().setText(getString(R.string.trigger_action_offtime_text_hour, (action.getOffTime() / 60))); //offtime is always in minutes
			}else{
                actionHolder.getOffTimeText().setText(getString(R.string.trigger_action_offtime_text, action.getOffTime())); //offtime is always in minutes
			}

			row.addView(actionRow);
			hasActions = true;
		}
	
		boolean hasNotification = false;
		// A notification row appears only when at least one receiver id is set on the trigger.
		if (trigger.getNotification().getReceivers().size() > 0){
			View actionRow2       = inflater.inflate(R.layout.thennotificationrow, null, false);
			TriggerRowHolder       holder2          = new TriggerRowHolder(actionRow2);
			int numberOfPushReceivers = 0;
			int numberOfSmsReceivers  = 0;
			// Receivers are counted only when the application has a receiver list; types "android"
			// and "apple" count as push, "sms" as SMS, and any other type is not counted.
			if(application.getReceivers() != null){
				for(NotificationReceiver notificationReceiver: application.getReceivers()){
					// Ids the application does not know are not counted, while the "Nx" text uses
					// the full id count: three ids of which two are known android receivers show 2
					// push, 0 SMS and "3x".
					if(trigger.getNotification().getReceivers().contains(notificationReceiver.getId())){
						if(notificationReceiver.getType().equals( "android" ) || notificationReceiver.getType().equals( "apple" )){
							numberOfPushReceivers++;
						}else if(notificationReceiver.getType().equals( "sms" )){
							numberOfSmsReceivers++;
						}
					}
				}
			}
            
            // The label, push and SMS views use TextHelper's typeface, and the label's character
            // is drawn in that typeface.
            holder2.getNotifyLabel().setTypeface(TextHelper.getTypeface());
            holder2.getNotifyLabel().setText("<"); 
            holder2.getPushIcon().setTypeface(TextHelper.getTypeface());
            holder2.getSmsIcon().setTypeface(TextHelper.getTypeface());
            
            holder2.getSmsCount().setText(numberOfSmsReceivers  + " " + getString( R.string.sms ));
            holder2.getPushCount().setText(numberOfPushReceivers  + " " + getString( R.string.push ));
            
            // Active triggers get keyword and highlight styles; inactive ones get the inactive
            // keyword style and plain text for the rest.
            final CharSequence thenRaw = trigger.isActive() ?
                    TextUtils.concat(
                            TriggerHelper.keywordText(this.getString(R.string.ifthen_then_text).toUpperCase()),
                            " ",
                            getString( R.string.notify ),
                            " ",
                            TriggerHelper.highlightText(trigger.getNotification().getReceivers().size()  + "x")
                    ) :
                    TextUtils.concat(
                            TriggerHelper.inactiveKeywordText(this.getString(R.string.ifthen_then_text).toUpperCase()),
                            " ",
                            TriggerHelper.normalText(getString(R.string.notify)),
                            " ",
                            TriggerHelper.normalText(trigger.getNotification().getReceivers().size() + "x")
                    )
            ;

            holder2.getActionText().setText(thenRaw);


            row.addView(actionRow2);

			hasNotification = true;
		}
		
		
		// A trigger with neither actions nor receivers still gets a then-row, so the card always
		// says what follows.
		if(!hasActions && !hasNotification){
			View    actionRow    = inflater.inflate(R.layout.thenrow, null, false);
			TriggerRowHolder holder2 = new TriggerRowHolder(actionRow);

            holder2.getActionIcon().setImageResource(R.drawable.ic_schedule_nothing);
            // The message is lower-cased and wrapped in a red font tag that Html.fromHtml turns
            // into a colour span.
            holder2.getActionText().setText(TextUtils.concat("... ", Html.fromHtml("<font color=\"#FD6363\">" + getString( R.string.trigger_nothing_happens ).toLowerCase() + "</font>")));
            holder2.getOffTimeText().setText("");
            holder2.getOffTimeIcon().setVisibility(View.GONE);

			row.addView(actionRow);
		}
		
		return row;
	}
	
	/**
	 * Wraps one inflated row and looks up named children by id on demand; the same class serves
	 * condition cards, action rows and notification rows, and a getter returns null when the row
	 * lacks that id.
	 */
	private final class TriggerRowHolder{
		
		private View rowView;
		public TriggerRowHolder(View row){
			this.rowView = row;
		}
		
		public ImageView getConditionIcon(){
			return ((ImageView)rowView.findViewById(R.id.ificon));
		}
		public TextView getConditionText(){
			return ((TextView)rowView.findViewById(R.id.ifcondition));
		}
		public TextView getTimeframeText(){
			return ((TextView)rowView.findViewById(R.id.iftimeframe));
		}
		public ImageView getActionIcon(){
			return ((ImageView)rowView.findViewById(R.id.thenicon));
		}
		public TextView getActionText(){
			return ((TextView)rowView.findViewById(R.id.thencondition));
		}
		public TextView getOffTimeIcon(){
            return ((TextView)rowView.findViewById(R.id.thenofftimeicon));
		}
		public TextView getOffTimeText(){
            return ((TextView)rowView.findViewById(R.id.thenofftime));
		}
		public TextView getSmsCount(){
			return ((TextView)rowView.findViewById(R.id.smscount));
		}
		public TextView getPushCount(){
            return ((TextView)rowView.findViewById(R.id.pushcount));
		}
		public TextView getPushIcon(){
			return ((TextView)rowView.findViewById(R.id.pushicon));
		}
		public TextView getSmsIcon(){
            return ((TextView)rowView.findViewById(R.id.smsicon));
		}
        /**
         * Resolves R.id.thenicon, the same id as getActionIcon, but as a TextView, matching how
         * the notification row's layout is used here.
         */
        public TextView getNotifyLabel(){
            return ((TextView)rowView.findViewById(R.id.thenicon));
        }
	} 
	
	/**
	 * Delete shows the progress dialog, starts the remove request with this fragment as listener
	 * and closes the action mode at once, before the result arrives. Edit opens the editor and
	 * closes the mode. The method returns false in every case.
	 */
	@Override public boolean onContextActionClicked(final ActionType actionType, final Object data, final androidx.preference.Preference preference)
	{
		Trigger trigger = (Trigger)data;
		
		if(actionType == ActionType.Delete){
	    	showProgress(getString(R.string.trigger_remove_title), getString(R.string.trigger_remove_message));

	    	new RequestTask(this, new TriggerRemoveRequest(application.getConnectionInfo(), trigger)).execute();
	    	
			actionMode.finish();
			
		}else if(actionType == ActionType.Edit){
            startTriggerEdit(trigger);
            actionMode.finish();
		}else if(actionType == ActionType.Enable){
			Toast.makeText(application, "test", Toast.LENGTH_LONG).show();
		}
		
		return false;
	}

	/**
	 * Hides the dialog first. On success the request is taken as a TriggerRemoveRequest, the only
	 * request this fragment starts, and its trigger is removed from the application list before
	 * the rows are rebuilt; on failure only an error toast is shown and the list is left alone.
	 */
	@Override public void onRequestResult(final DaldeVioRequest request, 
			final TaskResult result)
	{
		showProgress(null, null);
		
		if(result == TaskResult.Success){
			TriggerRemoveRequest removeRequest = (TriggerRemoveRequest)request;
			final Trigger trigger = removeRequest.getTrigger();

			List<Trigger> triggers = application.getTriggers();
			boolean removeSuccess = triggers.remove(trigger);
			Log.d(logTag,"removing result "+removeSuccess);
			
			// Replace the open fragment with an empty one
			if ( ScreenUtils.isTablet() ){
				DeviceHelper.openFragment(getActivity() , new Fragment()); 
			}
			
			refresh();
		}else{
			Toast.makeText(getActivity(), getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Serves the prebuilt row views; getView returns the stored view itself, ignoring convertView,
	 * so no row is recycled.
	 */
	protected final class ScheduleAdapter extends ViewListAdapter{
		
		public ScheduleAdapter(final Context context, final List<View> views)
		{
			super(context, R.layout.favorite_listitem, R.id.fav_det_cloudiness, views);
		}
		
		/**
		 * Only rows tagged with a trigger are enabled, so headers and the code divider cannot be
		 * clicked; the check goes through getView, which also applies the header styling.
		 */
		@Override public boolean isEnabled(final int position)
		{
			return getView(position, null, null).getTag() instanceof Trigger;
		}
		
		@Override public boolean areAllItemsEnabled()
	     {
	         return true;
	     }
		 
		@Override public View getView(final int position, final View convertView, final ViewGroup parent)
		{
			View item = (View) getItem(position);
			
			int sdkVersion = Integer.valueOf(Build.VERSION.SDK_INT);
			// On SDK levels above 20, non-trigger rows get a divider background (double line for
			// the code divider, bottom line for others) and 10 pixels of vertical padding.
			if(sdkVersion > 20 && !(item.getTag() instanceof Trigger)){
				if((item.getTag() instanceof String && item.getTag().equals("codeDivider"))){
					item.setBackground(ScheduleFragment.this.getResources().getDrawable(R.drawable.divider_double_line));
				}else{
					item.setBackground(ScheduleFragment.this.getResources().getDrawable(R.drawable.divider_bottom_line));
				}
				item.setPadding(0, 10, 0, 10);
			}
			
			return item;
		}
	}

	/**
	 * A title and description both non-null show the dialog, created once, non-cancelable and
	 * reused; any null argument dismisses it if showing, and the instance is kept.
	 */
	private void showProgress(final String title, final String description){
		if(title != null && description != null){
			if(progressDialog == null){
				progressDialog = new ProgressDialog(getActivity(), R.style.Greyhound_Dialog);
				progressDialog.setCancelable(false);
			}
			
			progressDialog.setTitle(title);
			progressDialog.setMessage(description);
			progressDialog.show();
		}else{
			if(progressDialog != null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * Fades the list out over 200 ms and, through one reverse repeat, back in over another 200 ms;
	 * the listener receives this fragment.
	 */
	@Override public void onItemSelected(final Object data)
	{
		Animation outAnimation = new AlphaAnimation(1f, 0f);
		outAnimation.setInterpolator(new AccelerateInterpolator());
		outAnimation.setDuration(200);
		outAnimation.setRepeatCount(1);
		outAnimation.setRepeatMode(Animation.REVERSE);
		outAnimation.setAnimationListener(new DashboardAnimationListener(this));
		
		triggerList.startAnimation(outAnimation);
	}
	

	@Override public void onSaveInstanceState(final Bundle outState)
	{
		// Stored under the keys onActivityCreated reads; the day is kept as an int, with -1
		// standing for no selection.
		outState.putSerializable("nl.daldevio.android.dash.selected_filter_preset", presetFilter.getActivePreset());
		// The day returned from selector can by null, so if its null set it to -1
		outState.putInt("nl.daldevio.android.dash.selected_filter_day", dayFilter.getSelectedDay() == null ? -1 : dayFilter.getSelectedDay());
		super.onSaveInstanceState(outState);
	}

	
	/**
	 * Re-renders both filter dashboards; refresh calls this unless returningFromEdit is set.
	 */
	final void refreshFilters()
    {
        presetFilter.renderDashboard();
        dayFilter.render();
    }
}
