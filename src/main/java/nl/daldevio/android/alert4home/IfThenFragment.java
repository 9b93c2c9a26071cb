/*
 * Hosts a two-page pager for building or editing one alert trigger: page 0 is the "if" page and
 * page 1 is the "then" page. Both pages get their own parcel copy of the trigger, and header
 * indicators and checkmarks track which page is shown and which parts are complete. A broadcast
 * can replace the held trigger, which then refreshes the save menu item through canSave. Saving
 * runs on a background task that sends add or edit requests for the trigger, its actions, removed
 * actions and the notification. It then writes the trigger back into the application's shared
 * trigger list and leaves the screen.
 */
package nl.daldevio.android.alert4home;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.NavigationUtils;
import nl.daldevio.android.menu.MenuListAdapter;
import nl.daldevio.android.util.ScreenUtils;
import nl.daldevio.library.alert4home.CodeTrigger;
import nl.daldevio.library.alert4home.DeviceTrigger;
import nl.daldevio.library.alert4home.Trigger;
import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.Sensor;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.io.exceptions.IOException;
import nl.daldevio.library.io.request.alert4home.TriggerActionAddRequest;
import nl.daldevio.library.io.request.alert4home.TriggerActionEditRequest;
import nl.daldevio.library.io.request.alert4home.TriggerActionRemoveRequest;
import nl.daldevio.library.io.request.alert4home.TriggerAddRequest;
import nl.daldevio.library.io.request.alert4home.TriggerEditRequest;
import nl.daldevio.library.io.request.alert4home.TriggerNotificationSetRequest;
import nl.daldevio.library.notification.NotificationAction;

public final class IfThenFragment extends Fragment
{
	/**
	 * Package-visible so the touch listener and the page runnable can switch and read pages.
	 */
	ViewPager pager;

	/**
	 * The visibility of both checkmarks is stored as the "done" state when the fragment is saved,
	 * and restored on recreation.
	 */
	private ImageView ifCheckmark;
	private ImageView thenCheckmark;
	RelativeLayout ifIndicator;
	RelativeLayout thenIndicator;
	TextView ifTextView;
	TextView thenTextView;

	/**
	 * Updated by IfThenPageListener on every selection, and set to the if indicator on a fresh
	 * start.
	 */
	RelativeLayout selectedIndicator;

	private PagerAdapter pagerAdapter;

	/**
	 * The trigger held for saving; a TRIGGERUPDATED broadcast can replace it, and it is copied
	 * into the child pages as a parcel.
	 */
	private Trigger trigger;

	private TriggerUpdateReceiver triggerReceiver;

	/**
	 * Chooses between an edit request and an add request when saving, and is also passed to the if
	 * page.
	 */
	private boolean isEditRequest = false;

	private ProgressDialog progressDialog = null;

	private DaldeVioApplication application = DaldeVioApplication.getInstance();

	private boolean pendingFlag = false;

	/**
	 * Shared with PageSelectRunnable, which calls it directly to style the indicators.
	 */
	ViewPager.OnPageChangeListener pageChangeListener = new IfThenPageListener(this);

	private View.OnTouchListener touchListener = new IndicatorTouchListener(this);

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		final View rootView = inflater.inflate(R.layout.fragment_ifthen, container, false);

		ifIndicator = (RelativeLayout) rootView.findViewById(R.id.if_indicator);

		ifIndicator.setOnTouchListener(touchListener);

		ifTextView = (TextView) rootView.findViewById(R.id.if_text_view);

		this.ifCheckmark = (ImageView) rootView.findViewById(R.id.if_checkmark);

		thenIndicator = (RelativeLayout) rootView.findViewById(R.id.then_indicator);

		thenTextView = (TextView) rootView.findViewById(R.id.then_text_view);

		thenIndicator.setOnTouchListener(touchListener);

		this.thenCheckmark = (ImageView) rootView.findViewById(R.id.then_checkmark);

		this.pager = (ViewPager) rootView.findViewById(R.id.pager);

		// Uses the child fragment manager so the two pages are nested in this fragment.
		pagerAdapter = new TriggerPagerAdapter(getChildFragmentManager());

		this.pager.setAdapter(this.pagerAdapter);

		this.pager.setOnPageChangeListener(this.pageChangeListener);

		if(ScreenUtils.shouldDisableSaveState())
			this.pager.setSaveEnabled(false);

		// Arguments give the starting trigger and mode; a saved trigger read below takes
		// precedence.
		if(getArguments() != null) {
			trigger = getArguments().getParcelable("nl.daldevio.android.alert4home.trigger");
			isEditRequest = getArguments().getBoolean("nl.daldevio.android.alert4home.trigger.iseditrequest");
			getArguments().putSerializable("nl.daldevio.menu.active", MenuListAdapter.MenuItem2.Schedule);
		}

		// Restoring the saved trigger keeps edits made before the fragment was recreated.
		if(savedInstanceState != null && savedInstanceState.containsKey("nl.daldevio.android.alert4home.trigger"))
			trigger = savedInstanceState.getParcelable("nl.daldevio.android.alert4home.trigger");

		// A trigger is required; without one from arguments or saved state, creation fails at
		// once.
		if(trigger == null)
			throw new NullPointerException("Should supply a trigger.");

		if(savedInstanceState != null)
		{
			// Index 0 holds the if checkmark and index 1 the then checkmark, as written in
			// onSaveInstanceState.
			boolean[] done = savedInstanceState.getBooleanArray("nl.daldevio.bundle.done");

			setCheckmarkVisible(true, done[0]);
			setCheckmarkVisible(false, done[1]);

			int selectedTab = savedInstanceState.getInt("Iffragment.selectedPageTag");

			this.pager.setCurrentItem(selectedTab);

			// Called directly so the indicator styling matches the restored page, even when
			// setCurrentItem reports no change.
			this.pageChangeListener.onPageSelected(this.pager.getCurrentItem());
		}
		else
		{
			// Posted so the styling for the pager's first page runs once the pager has been laid
			// out.
			this.pager.post(new PageSelectRunnable(this));

			this.selectedIndicator = ifIndicator;
		}

		return(rootView);
	}

	@Override
	public final void onActivityCreated(final Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		setHasOptionsMenu(true);

		// The null check keeps the receiver from being registered twice; onDetach unregisters it
		// and clears it.
		if(this.triggerReceiver == null) {
			this.triggerReceiver = new TriggerUpdateReceiver();

			getActivity().registerReceiver(this.triggerReceiver, new IntentFilter("nl.daldevio.android.alert4home.TRIGGERUPDATED"));
		}

		if(this.isEditRequest)
			getActivity().setTitle(getString(R.string.title_edit_if_then));
		else
			getActivity().setTitle(getString(R.string.title_add_if_then));

		((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);

		((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public final void onActivityResult(final int requestCode, final int resultCode, final Intent returnIntent)
	{
		super.onActivityResult(requestCode, resultCode, returnIntent);

		Log.d("YOLO", "onActivityResult IfThenFragment");

		// Results are forwarded by hand to the nested pages so they receive activity results.
		final List<Fragment> f = getChildFragmentManager().getFragments();

		if(f != null)

			for(final Fragment fragment : f)
				fragment.onActivityResult(requestCode, resultCode, returnIntent);
	}

	private void setCheckmarkVisible(boolean ifModule, boolean done)
	{
		// INVISIBLE rather than GONE keeps the checkmark's space in the layout.
		int visibility	= done ? View.VISIBLE : View.INVISIBLE;

		ImageView checkmarkToUse = ifModule ? this.ifCheckmark : thenCheckmark;

		checkmarkToUse.setVisibility(visibility);
	}

	@Override
	public final void onSaveInstanceState(final Bundle outState)
	{
		super.onSaveInstanceState(outState);

		boolean[] done = new boolean[] { this.ifCheckmark.getVisibility() == View.VISIBLE, this.thenCheckmark.getVisibility() == View.VISIBLE };

		int selectedTab = this.pager.getCurrentItem();

		outState.putBooleanArray("nl.daldevio.bundle.done", done);

		outState.putInt("Iffragment.selectedPageTag", selectedTab);

		// The current trigger is saved so that onCreateView prefers it over the original
		// arguments.
		outState.putParcelable("nl.daldevio.android.alert4home.trigger", TriggerHelper.toParcel(trigger));
	}

	@Override
	public final void onDetach()
	{
		if(triggerReceiver != null)
		{
			getActivity().unregisterReceiver(triggerReceiver);
			triggerReceiver = null;
		}

		if(progressDialog != null)
			progressDialog.dismiss();

		// With null title and message, showProgress only hides a dialog that is still showing.
		showProgress(null, null);

		super.onDetach();
	}

	/**
	 * Indicates whether it's allowed to save.
	 */
	private boolean canSave()
	{
		// The "then" side is valid when the trigger has at least one notification receiver or one
		// action; e.g. zero receivers and zero actions gives false.
		final boolean valid = this.trigger.getNotification().getReceivers().size() != 0 || this.trigger.getActions().size() != 0;

		// The "if" side is invalid only for a DeviceTrigger without a sensor type or a CodeTrigger
		// without a code; any other trigger type passes.
		boolean ifValid = !(this.trigger instanceof DeviceTrigger && ((DeviceTrigger) this.trigger).getSensorType() == null)

							&& !(this.trigger instanceof CodeTrigger && ((CodeTrigger) this.trigger).getCode() == null);

		// A multiply of 1 removes almost all of the icon's own colour and the add colour paints it
		// light grey, which dims the checkmark; null restores it.
		if(!ifValid)
			this.ifCheckmark.setColorFilter(new LightingColorFilter(1, Color.parseColor("#f3f3f3")));
		else
			this.ifCheckmark.setColorFilter(null);

		// The then checkmark is dimmed whenever saving is not allowed, even if only the if side is
		// invalid.
		if(!(valid && ifValid))
			this.thenCheckmark.setColorFilter(new LightingColorFilter(1, Color.parseColor("#f3f3f3")));
		else
			this.thenCheckmark.setColorFilter(null);

		return(valid && ifValid);
	}

	@Override
	public final void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater)
	{
		inflater.inflate(R.menu.save_menu, menu);

		// The item stays disabled until the menu is rebuilt, which the trigger broadcast triggers
		// through supportInvalidateOptionsMenu.
		if(!canSave())
			menu.findItem(R.id.menu_save).setEnabled(false);

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public final boolean onOptionsItemSelected(final MenuItem item)
	{
		final int id = item.getItemId();

		// canSave is checked again here, so a save can't start from an invalid trigger.
		if(id == R.id.menu_save && canSave())
			new SaveTriggerTask().execute();

		return(super.onOptionsItemSelected(item));
	}

	/**
	 * Shows or updates one reused, non-cancelable dialog when both strings are given; otherwise it
	 * hides the dialog if one is showing.
	 */
	private void showProgress(String title, String message)
	{
		if(title != null && message != null)
		{
			if(progressDialog == null)
			{
				progressDialog = new ProgressDialog(getActivity(), R.style.Greyhound_Dialog);
				progressDialog.setCancelable(false);
			}

			progressDialog.setTitle(title);
			progressDialog.setMessage(message);

			progressDialog.show();
		}
		else if(progressDialog != null)
		{
			if(progressDialog.isShowing())
				progressDialog.dismiss();
		}
	}

	private final class SaveTriggerTask extends AsyncTask<Void, String, Void>
	{
		/**
		 * Set by the first failed request; since the catch surrounds the whole save, the requests
		 * after it are not sent.
		 */
		private IOException error = null;

		@Override
		protected final void onPreExecute()
		{
			showProgress(getString(R.string.trigger_save_dialog_title), getString(R.string.trigger_save_dialog_message));

			super.onPreExecute();
		}

		@Override
		protected final Void doInBackground(Void... params)
		{
			try
			{
				// In edit mode the trigger itself is only sent when it is dirty; its actions and
				// notification are still checked below.
				if(isEditRequest)
				{
					if(trigger.isDirty())
					{
						// Update the trigger.
						final TriggerEditRequest editRequest = new TriggerEditRequest(application.getConnectionInfo(), trigger);

						editRequest.execute();

						updateTriggerInList(trigger);
					}
				}
				else
				{
					final TriggerAddRequest addRequest = new TriggerAddRequest(application.getConnectionInfo(), trigger);

					addRequest.execute();

					// The server's id is stored on the trigger before it joins the shared list, so
					// the action requests that follow use it.
					int id = addRequest.getResponseId();

					trigger.setId(id);

					application.getTriggers().add(trigger);
				}

				for(NotificationAction action : trigger.getActions())
				{
					// A negative id marks an action not yet stored on the server, so it is added
					// and never also edited.
					if(action.getId() < 0)
					{
						TriggerActionAddRequest addActionRequest = new TriggerActionAddRequest(application.getConnectionInfo(), trigger, action);

						addActionRequest.execute();

						continue;
					}

					if(action.isDirty())
					{
						TriggerActionEditRequest editActionRequest = new TriggerActionEditRequest(application.getConnectionInfo(), trigger, action);

						editActionRequest.execute();
					}
				}

				// Gets the then page at position 1 from the adapter to learn which stored actions
				// the user removed.
				ThenFragment thenFragment = (ThenFragment) pagerAdapter.instantiateItem(pager, 1);

				for(Integer id : thenFragment.getRemovedActionIds())
				{
					TriggerActionRemoveRequest removeRequest = new TriggerActionRemoveRequest(application.getConnectionInfo(), trigger, id);

					removeRequest.execute();
				}

				updateTriggerInList(trigger);

				// When smoke trigger: notification only.
				if(trigger instanceof DeviceTrigger)
				{
					// For a smoke sensor trigger, each stored action (id 0 or higher) is removed
					// on the server, which leaves only the notification.
					DaldeVioDevice device = TriggerHelper.getTriggerDevice(trigger);

					if(device.getDeviceType() == DeviceType.Sensor)
					{
						Sensor s = (Sensor) device;

						if(s.getType() == Sensor.SensorType.Smoke)
						{
							// Iterates over a copy of the action list.
							final List<NotificationAction> actions = new ArrayList<>(trigger.getActions());

							for(NotificationAction ac : actions)
							{
								if(ac.getId() >= 0)
								{
									final TriggerActionRemoveRequest removeRequest = new TriggerActionRemoveRequest(application.getConnectionInfo(), trigger, ac.getId());

									removeRequest.execute();
								}
							}
						}
					}
				}

				// Also save the notification
				if(trigger.getNotification() != null)
				{
					// The notification is only sent when it exists and is dirty.
					if(trigger.getNotification().isDirty())
					{
						TriggerNotificationSetRequest notificationRequest = new TriggerNotificationSetRequest(application.getConnectionInfo(), trigger);

						notificationRequest.execute();
					}
				}

				// It's all been saved.

				updateTriggerInList(trigger);
			}
			catch(IOException e)
			{
				e.printStackTrace();

				error = e;
			}

			return null;
		}

		/**
		 * Replaces every entry whose id equals the trigger's id with this trigger object, at the
		 * index found by indexOf, while looping over a copy of the list. If no id matches, the
		 * list stays unchanged.
		 */
		private void updateTriggerInList(Trigger trigger)
		{
			List<Trigger> triggers = new ArrayList<>(DaldeVioApplication.getInstance().getTriggers());

			for(Trigger t : triggers)
			{
				if(t.getId() == trigger.getId())
				{
					Log.d("IfThenFragment", "found same trigger id " + DaldeVioApplication.getInstance().getTriggers().indexOf(t));
					DaldeVioApplication.getInstance().getTriggers().set(DaldeVioApplication.getInstance().getTriggers().indexOf(t), trigger);
				}
			}
		}

		@Override
		protected void onProgressUpdate(String... values)
		{
			IfThenFragment.this.showProgress(values[0], values[1]);

			super.onProgressUpdate(values);
		}

		@Override
		protected final void onPostExecute(Void result)
		{
			// When the fragment has no activity anymore, no toast is shown and no navigation
			// happens.
			if(getActivity() != null && error != null)
			{
				showProgress(null, null);

				Toast.makeText(getActivity(), "Saving failed.", Toast.LENGTH_LONG).show();
			}
			else if(getActivity() != null)
			{
				Toast.makeText(getActivity(), getString(R.string.trigger_successfully_saved), Toast.LENGTH_LONG).show();

				showProgress(null, null);

				// Leaves the screen only after a successful save.
				NavigationUtils.finishToMenu2(IfThenFragment.this);
			}

			super.onPostExecute(result);
		}
	}

	/**
	 * Each page is built with a parcel copy of the trigger as it is when the page is created; only
	 * the if page also gets the edit flag.
	 */
	private final class TriggerPagerAdapter extends FragmentStatePagerAdapter
	{
		public TriggerPagerAdapter(FragmentManager fragmentManager)
		{
			super(fragmentManager);
		}

		@Override
		public final Fragment getItem(final int i)
		{
			if(i == 0)
			{
				final Fragment ifFragment = new IfFragment();

				final Bundle argumentBundle = new Bundle();

				argumentBundle.putParcelable("nl.daldevio.android.alert4home.trigger", TriggerHelper.toParcel(trigger));

				argumentBundle.putBoolean("nl.daldevio.android.alert4home.trigger.iseditrequest", isEditRequest);

				ifFragment.setArguments(argumentBundle);

				return(ifFragment);
			}
			else
			{
				final Fragment thenFragment = new ThenFragment();

				final Bundle argumentBundle = new Bundle();

				argumentBundle.putParcelable("nl.daldevio.android.alert4home.trigger", TriggerHelper.toParcel(trigger));

				thenFragment.setArguments(argumentBundle);

				return(thenFragment);
			}
		}

		@Override
		public final int getCount()
		{
			// Two pages: 0 is the if page and 1 is the then page, matching the indices used by the
			// listeners and the save task.
			return 2;
		}
	}

	private final class TriggerUpdateReceiver extends BroadcastReceiver
	{
		@Override
		public final void onReceive(final Context context, final Intent intent)
		{
			// Replaces the held trigger with the broadcast's copy, then rebuilds the menu so
			// canSave decides again whether the save item is enabled.
			trigger = intent.getParcelableExtra("nl.daldevio.android.alert4home.trigger");

			getActivity().supportInvalidateOptionsMenu();
		}
	}
}
