/*
 * Builds a settings screen that creates a new notification rule, an automated action, or both, for
 * one device, or edits an existing rule. onActivityCreated works out the device, the edit mode and
 * the two toggles from the arguments and the saved state. If no device is known yet, it shows only
 * a device picker. Otherwise populatePreferences rebuilds the whole screen: event choices for the
 * device type, a time window, days, a sound, and a receiver list that loads in the background.
 * Saving reads those preference fields, so they must be built first. It runs an add or edit task,
 * and that task, like the receiver and remove tasks, reports back through the listener callbacks
 * here.
 */
package nl.daldevio.android.notification.configure;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nl.daldevio.android.R;
import nl.daldevio.android.api.TaskResult;
import nl.daldevio.android.api.devices.action.DeviceActionListener;
import nl.daldevio.android.api.devices.action.DeviceActionTask;
import nl.daldevio.android.adddevice.form.DeviceAddListener;
import nl.daldevio.android.adddevice.form.DeviceAddTask;
import nl.daldevio.android.adddevice.form.DeviceEditViaAddTask;
import nl.daldevio.android.api.devices.edit.DeviceEditListener;
import nl.daldevio.android.api.notification.receivers.ReceiverListListener;
import nl.daldevio.android.api.notification.receivers.ReceiverListTask;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.DeviceReference;
import nl.daldevio.android.device.DeviceReferenceHelper;
import nl.daldevio.android.device.NavigationUtils;
import nl.daldevio.android.device.timer.TimerParcel;
import nl.daldevio.android.menu.MenuListAdapter;
import nl.daldevio.android.notification.configure.event.base.EventProvider;
import nl.daldevio.android.notification.configure.event.base.ProviderFactory;
import nl.daldevio.android.notification.configure.event.base.ValueEventProvider;
import nl.daldevio.android.notification.configure.action.NotificationActionParcel;
import nl.daldevio.android.notification.configure.action.NotificationActionPreference;
import nl.daldevio.android.preference.LoadingPreference;
import nl.daldevio.android.preference.PreferenceScreenFragment;
import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.Sensor;
import nl.daldevio.library.device.SwitchTimer;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.io.request.device.DeviceActionRequest;
import nl.daldevio.library.io.request.device.DeviceAddRequest;
import nl.daldevio.library.io.request.device.DeviceEditRequest;
import nl.daldevio.library.io.request.notification.NotificationAddRequest;
import nl.daldevio.library.io.request.notification.NotificationEditRequest;
import nl.daldevio.library.io.request.notification.NotificationRemoveRequest;
import nl.daldevio.library.notification.Notification;
import nl.daldevio.library.notification.NotificationEvent;
import nl.daldevio.library.notification.NotificationReceiver;
import nl.daldevio.library.notification.NotificationSensorType;

/**
 * Acts as the callback target for four tasks: the receiver list, add, edit and device action
 * (remove). The add and failed-remove results are funnelled into the edit-result handler, so
 * success and failure are reported in one place.
 */
@SuppressWarnings("deprecation")
public final class NotificationEditFragment extends PreferenceScreenFragment implements DeviceActionListener,
    DeviceAddListener, DeviceEditListener, ReceiverListListener {
    private static final String TAG = "NotifictnEditFragment";
    /**
     * Per-installation notification registration. Its getId() is compared against receiver ids to
     * find this phone's own entry, and a negative id makes the receiver list offer a register
     * entry. getSmsId() marks the receiver that is highlighted.
     */
    private final NotificationPreferences session = DaldeVioApplication.getInstance().getNotificationConfigurator();
    /**
     * The category fields are looked up afresh on every populatePreferences run, because the
     * screen is cleared and re-inflated each time; they stay null until a device is known.
     */
    private PreferenceCategory eventsCategory;
    private PreferenceCategory receiversCategory;
    private PreferenceCategory conditionsCategory;
    private NotificationSoundPreference soundPreference;
    private PreferenceCategory actionCategory;
    private PreferenceCategory notificationsCategory;
    private CheckBoxPreference actionEnabledPreference;
    private CheckBoxPreference notificationEnabledPreference;
    private NotificationTimePreference startTimePreference;
    private NotificationTimePreference endTimePreference;
    private NotificationDaySelectionPreference dayPreference;
    private EventProvider eventProvider;
    /**
     * Holds the notification being edited, taken from the arguments or the saved state.
     * populatePreferences(true) replaces it with a snapshot of the current preferences, so later
     * rebuilds show the user's unsaved choices.
     */
    NotificationParcel notificationParcel = null;
    /**
     * Holds the chosen action, set from an existing notification or from an activity result.
     * buildNotification copies it into the notification only while actionEnabled is true.
     */
    private NotificationActionParcel actionParcel = null;
    /**
     * Target device; while it is null the screen shows only the device picker and
     * buildNotification returns null.
     */
    DaldeVioDevice device = null;
    public DeviceActionTask presenter;
    private ReceiverListTask receiversTask;
    private DeviceAddTask saveTask;
    /**
     * Delete confirmation dialog created from the options menu.
     */
    private AlertDialog alertDialog;
    private ProgressDialog progressDialog;
    /**
     * Set when the arguments carry an existing notification. It selects the edit or save menu, the
     * edit or add request, and the "updated" or "added" wording in messages.
     */
    private boolean editMode = false;
    /**
     * Registered in onActivityCreated and unregistered in onDetach, so broadcasts arrive only
     * while the fragment is attached.
     */
    private RegistrationChangeReceiver registrationReceiver;
    /**
     * Id of the edited notification; it is written into the built notification only when
     * buildNotification is called with latest set, which is what the edit request does.
     */
    private int notificationId = 0;
    /**
     * Toggles for the action half and the notification half of the rule. In add mode the save
     * button stays disabled while both are false.
     */
    boolean actionEnabled;
    boolean notificationEnabled;

    /**
     * Left empty because the content depends on the device and arguments, which are only resolved
     * in onActivityCreated.
     */
    @Override
    public void onCreatePreferences(final Bundle savedInstanceState, final String rootKey) {
    }

    /**
     * Resolves state in a fixed order: arguments first, then the saved state, which overrides them
     * so a recreated screen keeps in-progress edits, then the toggles derived from whatever
     * notification results. Finally it either shows the device picker or builds the full screen.
     */
    @SuppressWarnings("boxing")
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        Log.d(TAG, "Arguments: " + getArguments());
        Log.d(TAG, "State    : " + savedInstanceState);
        // The presence of the key alone switches on edit mode, even if the stored parcel turns out
        // to be null.
        if (getArguments() != null && getArguments().containsKey("nl.daldevio.notification.Notification")) {
            this.editMode = true;
            this.notificationParcel = (NotificationParcel) getArguments().getParcelable("nl.daldevio.notification.Notification");
            if (this.notificationParcel != null) {
                this.device = NotificationUtils.deviceFromNotification(this.notificationParcel);
                this.notificationId = this.notificationParcel.getId();
                this.editMode = true;
            }
        }
        // onSaveInstanceState stores a snapshot built from the current preferences under the same
        // key, so the parcel restored here reflects the user's edits rather than the original
        // notification.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("nl.daldevio.notification.Notification")) {
                this.notificationParcel = (NotificationParcel) savedInstanceState.getParcelable("nl.daldevio.notification.Notification");
                if (this.notificationParcel != null) {
                    this.device = NotificationUtils.deviceFromNotification(this.notificationParcel);
                }
            }
            // Falls back to the saved device reference when no notification parcel supplied a
            // device, for example when a device was picked in add mode.
            if (this.device == null && savedInstanceState.containsKey("nl.daldevio.device")) {
                this.device = DeviceReferenceHelper.getDeviceFromBundle(savedInstanceState);
            }
            // Each default is the current value, so a missing key leaves the toggle as it was.
            this.actionEnabled = savedInstanceState.getBoolean("nl.daldevio.notification.actionEnabled", this.actionEnabled);
            this.notificationEnabled = savedInstanceState.getBoolean("nl.daldevio.notification.notificationEnabled", this.notificationEnabled);
        }
        // For an existing notification, each half is switched on if the notification already uses
        // it, and a saved true value is kept by the OR. Example: a notification with two receivers
        // and no action gives notificationEnabled true, and actionEnabled stays false unless it
        // was restored as true.
        if (this.notificationParcel != null) {
            if (this.notificationParcel.getAction() != null) {
                this.actionParcel = new NotificationActionParcel(this.notificationParcel.getAction());
            }
            this.actionEnabled = this.actionEnabled || this.actionParcel != null;
            this.notificationEnabled = this.notificationEnabled || this.notificationParcel.getReceivers().size() > 0;
        }
        else {
            // For a new rule the isAction argument chooses which half starts on, and the other
            // half starts off. Example: isAction true gives action on and notification off; a
            // missing argument gives the reverse.
            if (getArguments() != null) {
                this.actionEnabled = getArguments().getBoolean("nl.daldevio.notification.isAction", false);
            }
            this.notificationEnabled = !this.actionEnabled;
        }
        // When the registration id changes, the receiver list is reloaded so this phone's own
        // entry can appear.
        this.registrationReceiver = new RegistrationChangeReceiver();
        getActivity().registerReceiver(this.registrationReceiver, new IntentFilter("nl.daldevio.android.REGISTRATION_ID_CHANGED"));
        updateTitle();
        // Without a device, the XML is inflated and then cleared so that a preference screen
        // exists to hold the lone device picker.
        if (this.device == null) {
            final NotificationDevicePickerPreference devicePickerPreference = new NotificationDevicePickerPreference(getActivity(), null);
            devicePickerPreference.setKey("device");
            devicePickerPreference.setPersistent(false);
            devicePickerPreference.setTitle(R.string.select_sensor);
            devicePickerPreference.setDialogTitle(R.string.select_sensor);
            devicePickerPreference.setOnPreferenceChangeListener(new DevicePreferenceChangeListener(this));
            addPreferencesFromResource(R.xml.notification_add_prefs);
            getPreferenceScreen().removeAll();
            getPreferenceScreen().addPreference(devicePickerPreference);
        }
        else {
            // Passing false keeps the parcel from the arguments or the saved state instead of
            // replacing it with a snapshot of a screen that has not been built yet.
            populatePreferences(false);
        }
        // Recomputes the title and the save button state now that the toggles and the device are
        // known.
        refreshMenu();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (this.registrationReceiver != null) {
            getActivity().unregisterReceiver(this.registrationReceiver);
        }
    }

    /**
     * Rebuilt on each invalidate from refreshMenu. In edit mode the edit menu is shown unchanged.
     * In add mode the save item is enabled and given the active icon only when a device is set and
     * the current choices are savable.
     */
    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
        inflater.inflate(this.editMode ? R.menu.edit_menu : R.menu.save_menu, menu);
        final MenuItem item = menu.findItem(R.id.menu_save);
        if (!this.editMode) {
            final NotificationActionPreference actionPref = (NotificationActionPreference) findPreference("action");
            // Because && binds tighter than ||, saving is blocked if the action half is on but no
            // action has been picked, or if both halves are off. Example: action on with a null
            // action gives false. Action off and notification on gives true.
            final boolean allowSave = this.actionEnabled && (actionPref == null || actionPref.getAction() == null) || !(this.actionEnabled || this.notificationEnabled) ? false
                : true;
            if (allowSave && this.device != null) {
                item.setEnabled(true);
                item.setIcon(R.drawable.ic_action_accept);
            }
            else {
                item.setEnabled(false);
                item.setIcon(R.drawable.ic_action_accept_inactive);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
        // Asks for confirmation before removing. The message differs when the notification carries
        // an action. A successful remove is recognised in onResult(DeviceActionRequest) by its
        // NotificationRemoveRequest type.
        case R.id.menu_delete:
            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(String.format(getString(R.string.pref_notification_remove), this.device.getName()));
            builder.setMessage(String.format(
                getString(this.notificationParcel.getAction() == null ? R.string.pref_notification_remove_text : R.string.pref_notification_remove_act_text),
                this.device.getName()));
            builder.setCancelable(true);
            builder.setNegativeButton(R.string.dialog_cancel, new CancelClickListener(this));
            builder.setPositiveButton(R.string.dialog_remove, new RemoveClickListener(this));
            this.alertDialog = builder.create();
            this.alertDialog.show();
            return true;
        // Defaults apply when there is no preference keyed "event", as with single-event sensors
        // that only show a summary: the event is True and the trigger is -1. A bound event
        // provider takes precedence over parsing the list value.
        case R.id.menu_save:
            NotificationEvent event = NotificationEvent.True;
            int summaries = -1;
            final List<Integer> receiverIds = getSelectedReceiverIds();
            final ListPreference eventPref = (ListPreference) findPreference("event");
            if (eventPref != null) {
                if (this.eventProvider != null) {
                    event = this.eventProvider.getEvent();
                    if (this.eventProvider instanceof ValueEventProvider) {
                        summaries = ((ValueEventProvider) this.eventProvider).getValue();
                    }
                }
                else {
                    // List entry values are numeric strings set in populatePreferences; for
                    // example, "4" for a contact sensor becomes NotificationEvent.fromValue(4).
                    event = NotificationEvent.fromValue(Integer.parseInt(eventPref.getValue()));
                }
            }
            // Reads the time, day and sound preferences directly, so this requires
            // populatePreferences to have built them for the current device.
            final SwitchTimer startTime = this.startTimePreference.getTime();
            final SwitchTimer endTime = this.endTimePreference.getTime();
            final List<Integer> daysOfWeek = this.dayPreference.getSelectedDays();
            final int soundId = this.soundPreference.getSelectedSound().getId();
            Log.d(TAG, "Receivers: " + receiverIds);
            Log.d(TAG, "Device   : " + this.device);
            Log.d(TAG, "Event    : " + event);
            Log.d(TAG, "Trigger  : " + summaries);
            Log.d(TAG, "Sound    : " + this.soundPreference.getSelectedSound().getLabel());
            // Edit mode sends the whole notification built with latest set, so it carries the
            // notification id and the provider's getValue(). Add mode passes the fields one by
            // one.
            if (this.editMode) {
                this.saveTask = new DeviceEditViaAddTask(this,
                    new NotificationEditRequest(DaldeVioApplication.getInstance().getConnectionInfo(), buildNotification(true)));
            }
            else {
                this.saveTask = new DeviceAddTask(this,
                    new NotificationAddRequest(DaldeVioApplication.getInstance().getConnectionInfo(),
                        this.device, event, summaries, receiverIds, startTime, endTime, daysOfWeek, soundId, this.actionParcel));
            }
            // The task reports back through onResult. The progress dialog is shown only while the
            // task is not finished; otherwise null title and message make showProgress dismiss any
            // dialog that is open.
            this.saveTask.execute();

            String title = null;
            String message = null;
            if (this.saveTask != null && this.saveTask.getStatus() != AsyncTask.Status.FINISHED) {
                title = getString(this.editMode ? R.string.saving : R.string.adding);
                // Uses the notification wording when hasReceiverSelection is true, and the action
                // wording otherwise.
                message = hasReceiverSelection() ?
                    getString(this.editMode ? R.string.please_wait_while_notification_update : R.string.please_wait_while_notification_add) :
                    getString(this.editMode ? R.string.please_wait_while_action_update : R.string.please_wait_while_action_add);
            }
            showProgress(title, message);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles two independent extras, so one result may update the action, a timer, or both. A
     * returned action is stored and the screen rebuilt from the current parcel, with the action
     * preference now bound to the new action.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (data != null && data.getExtras() != null && data.getExtras().containsKey("nl.daldevio.notification.NotificationAction")) {
            this.actionParcel = (NotificationActionParcel) data.getExtras().getParcelable("nl.daldevio.notification.NotificationAction");
            populatePreferences(false);
            refreshMenu();
        }
        // The Type extra decides whether the start or end time preference gets the returned time.
        // populatePreferences(true) then snapshots the preferences, including the new time, into
        // the parcel before rebuilding, so the chosen time survives the rebuild.
        if (data != null && data.getExtras() != null && data.getExtras().containsKey("nl.daldevio.timer.Timer")) {
            final TimerParcel time = (TimerParcel) data.getExtras().getParcelable("nl.daldevio.timer.Timer");
            final NotificationTimeFragment.TimeMode type = (NotificationTimeFragment.TimeMode) data.getExtras().getSerializable("nl.daldevio.timer.Type");
            Log.d(TAG, "time type: " + time);
            switch (type) {
            case Start:
                this.startTimePreference.setTimer(time.toSwitchTimer());
                break;
            case End:
                this.endTimePreference.setTimer(time.toSwitchTimer());
                break;
            default:
                break;
            }
            populatePreferences(true);
            refreshMenu();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        if (this.notificationParcel != null) {
            outState.putParcelable("nl.daldevio.notification.Notification", this.notificationParcel);
        }
        if (this.device != null) {
            outState.putParcelable("nl.daldevio.device", new DeviceReference(this.device));
        }
        outState.putParcelable("nl.daldevio.notification.Notification", buildNotification(false));
        outState.putBoolean("nl.daldevio.notification.actionEnabled", this.actionEnabled);
        outState.putBoolean("nl.daldevio.notification.notificationEnabled", this.notificationEnabled);
    }

    /**
     * Clears and re-inflates the screen, then fills it in this order: sound, action, notification
     * toggle, events by device type, time window, days, and finally the receivers, which load
     * asynchronously. With useLatest, the current values are first captured into
     * notificationParcel, because clearing the screen discards them. Nothing happens without a
     * device.
     */
    @SuppressWarnings({ "boxing" })
    protected void populatePreferences(final boolean useLatest) {
        if (useLatest) {
            this.notificationParcel = buildNotification(false);
        }
        if (this.device != null) {
            if (getPreferenceScreen() != null) {
                getPreferenceScreen().removeAll();
            }
            addPreferencesFromResource(R.xml.notification_add_prefs);
            this.eventsCategory = (PreferenceCategory) findPreference("events");
            this.eventsCategory.removeAll();
            this.receiversCategory = (PreferenceCategory) findPreference("receivers");
            this.receiversCategory.removeAll();
            this.conditionsCategory = (PreferenceCategory) findPreference("conditions");
            this.conditionsCategory.removeAll();

            // A new rule gets the device's default sound, and an existing one has its stored sound
            // id looked up for this device.
            this.soundPreference = (NotificationSoundPreference) findPreference("sound");
            this.soundPreference.loadSounds(this.device);
            if (this.notificationParcel == null) {
                this.soundPreference.setSelectedSound(SoundOptions.getDefaultSound(this.device));
                Log.d(TAG, "notif is null. soundPreference selectedSound: " + this.soundPreference.getSelectedSound());
            }
            else {
                this.soundPreference.setSelectedSound(SoundOptions.findSound(this.notificationParcel.getSoundId(), this.device));
                Log.d(TAG, "notif is not null. soundPreference selectedSound: " + this.soundPreference.getSelectedSound()
                    + " The soundId: " + this.notificationParcel.getSoundId() + " , Device: " + this.device);
            }
            Log.d(TAG, "soundPreference selectedSound: " + this.soundPreference.getSelectedSound());
            this.actionCategory = (PreferenceCategory) findPreference("actionc");
            // The checkbox is driven by actionEnabled; its listener updates the field and rebuilds
            // instead of letting the preference keep the value.
            this.actionEnabledPreference = (CheckBoxPreference) findPreference("action_enabled");
            this.actionEnabledPreference.setChecked(this.actionEnabled);
            this.actionEnabledPreference.setOnPreferenceChangeListener(new ActionToggleChangeListener(this));

            // With the action half off, only the action picker is removed and the toggle stays
            // visible. With it on, the picker is bound to the current actionParcel.
            if (!this.actionEnabled) {
                this.actionCategory.removePreference(findPreference("action"));
            }
            else {
                final NotificationActionPreference actionPref = (NotificationActionPreference) findPreference("action");
                actionPref.setAction(this.actionParcel);
                actionPref.setFragment(this);
                actionPref.setOnPreferenceChangeListener(new ActionChangeListener(this));
            }
            if (this.device.getDeviceType() == DeviceType.Sensor && ((Sensor) this.device).getType() == Sensor.SensorType.Smoke) {
                // Smoke sensors can't have an action
                getPreferenceScreen().removePreference(this.actionCategory);
            }

            this.notificationsCategory = (PreferenceCategory) findPreference("notificationsc");
            // With the notification half off, the sound picker and the whole receivers category
            // are removed, and the receivers are not loaded further down.
            this.notificationEnabledPreference = (CheckBoxPreference) findPreference("notification_enabled");
            this.notificationEnabledPreference.setChecked(this.notificationEnabled);
            this.notificationEnabledPreference.setOnPreferenceChangeListener(new ToggleChangeListener(this));

            if (!this.notificationEnabled) {
                this.notificationsCategory.removePreference(findPreference("sound"));
                getPreferenceScreen().removePreference(this.receiversCategory);
            }
            // Event choices depend on the device. Doorbell, motion and smoke sensors get a fixed
            // summary with no "event" key, so saving uses the True event. Contact, light sensors
            // and Loxx devices get a selectable list. Any other device type needs a provider from
            // ProviderFactory, and a RuntimeException is thrown if none exists.
            final DeviceType deviceType = this.device.getDeviceType();
            if (deviceType == DeviceType.Sensor) {
                final Sensor sensor = (Sensor) this.device;
                CharSequence title;
                CharSequence values;
                CharSequence defaultValue;
                switch (sensor.getType()) {
                    case Doorbell:
                        addEventSummary(R.string.doorbell_pressed);
                        break;
                    case Motion:
                        addEventSummary(R.string.motion_detected);
                        break;
                    case Smoke:
                    case Smoke868:
                        addEventSummary(R.string.smoke_detected);
                        break;
                    case Contact:
                        title = getString(R.string.contact_opened);
                        defaultValue = "1";
                        values = getString(R.string.contact_closed);
                        final CharSequence value = "0";
                        // Contact values: "1" is opened, "0" is closed, "4" is either. An existing
                        // notification preselects its own event value as a string.
                        addEventList(new CharSequence[] { title, values, getString(R.string.contact_opened_or_closed)}, new CharSequence[] { defaultValue, value, "4" },
                            this.notificationParcel == null ? null : Integer.toString(this.notificationParcel.getEvent().getValue()));
                        break;
                    case LightIntensity:
                        title = getString(R.string.darkness_detected);
                        defaultValue = "1";
                        values = getString(R.string.light_detected);
                        final CharSequence value2 = "0";
                        addEventList(new CharSequence[] { title, values }, new CharSequence[] { defaultValue, value2 },
                            this.notificationParcel == null ? null : Integer.toString(this.notificationParcel.getEvent().getValue()));
                        break;
                }
            }
            else if (deviceType == DeviceType.Loxx) {
                // Loxx events use the values 30 for lock opened, 31 for door opened and 32 for
                // door closed, with the existing event preselected as for sensors.
                final CharSequence values = getString(R.string.lock_opened);
                final CharSequence defaultValue = "30";
                final CharSequence values2 = getString(R.string.door_opened);
                final CharSequence defaultValue2 = "31";
                final CharSequence values3 = getString(R.string.door_closed);
                final CharSequence defaultValue3 = "32";
                addEventList(new CharSequence[] { values, values2, values3 }, new CharSequence[] { defaultValue, defaultValue2, defaultValue3 },
                    this.notificationParcel == null ? null : Integer.toString(this.notificationParcel.getEvent().getValue()));
            }
            else {
                // The provider binds its own preferences into the events category and is later
                // asked for the event, and for a trigger value if it is a ValueEventProvider.
                this.eventProvider = ProviderFactory.createProvider(getActivity(), this.device.getDeviceType());
                if (this.eventProvider == null) {
                    throw new RuntimeException("No event provider found for " + this.device.getDeviceType());
                }
                this.eventProvider.bindPreferences(this.eventsCategory, this.notificationParcel == null ? null : this.notificationParcel, null);
            }

            // The stored window is used only when both the start and the end are present;
            // otherwise the window spans the whole day, 00:00 to 23:59.
            if (this.notificationParcel != null && this.notificationParcel.getStartTime() != null && this.notificationParcel.getEndTime() != null) {
                this.startTimePreference = addTimePreference(NotificationTimeFragment.TimeMode.Start, getActivity().getString(R.string.start_time),
                    this.notificationParcel.getStartTime());
                this.endTimePreference = addTimePreference(NotificationTimeFragment.TimeMode.End, getActivity().getString(R.string.end_time),
                    this.notificationParcel.getEndTime());
            }
            else {
                this.startTimePreference = addTimePreference(NotificationTimeFragment.TimeMode.Start, getActivity().getString(R.string.start_time),
                    createTimer("00:00"));
                this.endTimePreference = addTimePreference(NotificationTimeFragment.TimeMode.End, getActivity().getString(R.string.end_time), createTimer("23:59"));
            }
            addDaySelection();
            if (this.notificationEnabled) {
                loadReceivers();
            }
            refreshMenu();
        }
    }

    @SuppressWarnings("deprecation")
    void refreshMenu() {
        updateTitle();
        getActivity().supportInvalidateOptionsMenu();
    }

    /**
     * True when the action half is off or at least one receiver is checked. Example: action on and
     * no receivers checked gives false, so titles and messages use the action wording.
     */
    private boolean hasReceiverSelection() {
        return !this.actionEnabled || getSelectedReceiverIds().size() > 0;
    }

    /**
     * Without a device only the generic add title is shown. With one, the device name is formatted
     * into the notification or action title.
     */
    private void updateTitle() {
        if (this.device != null) {
            getActivity().setTitle(
                getString(hasReceiverSelection() ? R.string.notification_for_device : R.string.action_for_device, this.device.getName()));
        }
        else {
            getActivity().setTitle(hasReceiverSelection() ? R.string.add_notification : R.string.add_action);
        }
    }

    /**
     * Shows a loading row, then starts the task; its outcome arrives in onReceiversLoaded.
     */
    private void loadReceivers() {
        showReceiversLoading(true);
        this.receiversTask = new ReceiverListTask(this);
        this.receiversTask.execute();
    }

    @SuppressWarnings("deprecation")
    private void showReceiversLoading(final boolean show) {
        this.receiversCategory.removeAll();
        if (show) {
            final LoadingPreference loader = new LoadingPreference(getActivity());
            loader.setTitle(R.string.loading);
            this.receiversCategory.addPreference(loader);
        }
    }

    /**
     * Results that arrive after the screen is no longer visible are dropped. The list is sorted
     * once, and two passes then place this phone's own Android receiver first, highlighted,
     * followed by every other receiver. On failure a toast is shown and the screen closes to the
     * menu.
     */
    @Override
    public void onReceiversLoaded(final TaskResult result, final List<NotificationReceiver> receivers) {
        if (!isVisible()) {
            return;
        }
        showReceiversLoading(false);
        if (result == TaskResult.Success) {
            Collections.sort(receivers, new ReceiverSortComparator(this));
            for (final NotificationReceiver recv : receivers) {
                if (this.session.getId() == recv.getId() && recv.getType().equals("android")) {
                    final CheckBoxPreference pref = new CheckBoxPreference(getActivity());
                    pref.setTitle(NotificationUtils.colorHtml(recv.getName()));
                    // This phone's receiver is checked by default for a new rule; for an existing
                    // one it follows the notification's receiver list.
                    if (this.notificationParcel == null) {
                        pref.setChecked(true);
                    }
                    else {
                        pref.setChecked(this.notificationParcel.containsReceiver(recv.getId()));
                    }
                    // The default value mirrors the initial checked state. Each key is the
                    // receiver id as text, which getSelectedReceiverIds parses back.
                    pref.setDefaultValue(Boolean.valueOf(pref.isChecked()));
                    pref.setKey(Integer.toString(recv.getId()));
                    pref.setSummary(NotificationUtils.getColoredText(R.string.this_device));
                    Drawable recvIcon = getResources().getDrawable(R.drawable.ic_action_notification_android_me);
                    recvIcon = recvIcon.mutate();
                    recvIcon.setColorFilter(NotificationUtils.colorFilter());
                    pref.setIcon(recvIcon);
                    pref.setPersistent(false);
                    pref.setOnPreferenceChangeListener(new RefreshChangeListener(this));
                    this.receiversCategory.addPreference(pref);
                }
            }
            for (final NotificationReceiver recv : receivers) {
                if (this.session.getId() != recv.getId()) {
                    final CheckBoxPreference pref = new CheckBoxPreference(getActivity());
                    CharSequence title = recv.getName();
                    int iconId;
                    // The icon is chosen by receiver type, and unknown types get a transparent
                    // icon.
                    if (recv.getType().equals("android")) {
                        iconId = R.drawable.ic_action_notification_android;
                    }
                    else if (recv.getType().equals("apple")) {
                        iconId = R.drawable.ic_action_notification_apple;
                    }
                    else if (recv.getType().equals("email")) {
                        iconId = R.drawable.ic_action_notification_email;
                    }
                    else if (recv.getType().equals("sms")) {
                        iconId = R.drawable.ic_action_device_access_call;
                    }
                    else {
                        iconId = R.drawable.transparent;
                    }


                    Drawable icon = getResources().getDrawable(iconId);
                    // The receiver matching the session's SMS id gets the same highlight colour as
                    // this phone's entry.
                    if (recv.getId() == this.session.getSmsId()) {
                        title = NotificationUtils.colorHtml(title);
                        icon = icon.mutate();
                        icon.setColorFilter(NotificationUtils.colorFilter());
                    }
                    pref.setTitle(title);
                    pref.setKey(Integer.toString(recv.getId()));
                    pref.setPersistent(false);
                    pref.setIcon(icon);
                    // Other receivers are checked only when an existing notification lists them;
                    // for a new rule the checkbox keeps its initial state.
                    if (this.notificationParcel != null) {
                        pref.setChecked(this.notificationParcel.containsReceiver(recv.getId()));
                    }
                    pref.setDefaultValue(Boolean.valueOf(pref.isChecked()));
                    pref.setOnPreferenceChangeListener(new ReloadChangeListener(this));
                    this.receiversCategory.addPreference(pref);
                }
            }
            // A negative session id offers to register this phone. That row has no key, so
            // getSelectedReceiverIds skips it.
            if (this.session.getId() < 0) {
                final Preference info = new Preference(getActivity());
                info.setIcon(R.drawable.ic_action_add);
                info.setTitle(R.string.register_this_device);
                info.setOnPreferenceClickListener(new InfoClickListener(this));
                this.receiversCategory.addPreference(info);
            }
            refreshMenu();
        }
        else {
            Toast.makeText(getActivity(), getString(R.string.failed_to_receive_list_of_receivers), Toast.LENGTH_SHORT).show();
            NavigationUtils.finishToMenu2(this);
        }
    }

    @SuppressWarnings("deprecation")
    private static SwitchTimer createTimer(final String time) {
        final SwitchTimer start = new SwitchTimer();
        start.setTrigger(SwitchTimer.Trigger.OnTime);
        start.setTime(time);
        return start;
    }

    /**
     * A new rule starts with all seven day indexes, 0 to 6, selected; an existing one restores its
     * stored days.
     */
    private void addDaySelection() {
        this.dayPreference = new NotificationDaySelectionPreference(getActivity());
        this.dayPreference.setIcon(R.drawable.ic_action_date);
        this.dayPreference.disableSummary();
        this.dayPreference.setTitle(R.string.days);
        this.dayPreference.setDialogTitle(R.string.days);
        this.dayPreference.setSummary(R.string.every_day);
        this.dayPreference.setEntries(R.array.notification_time_interval);
        this.dayPreference.setEntryValues(R.array.notification_time_interval_values);
        if (this.notificationParcel != null) {
            this.dayPreference.setSelectedDays(this.notificationParcel.getDays());
        }
        else {
            final List<Integer> initialDays = new ArrayList<Integer>();
            for (int n = 0; n < 7; ++n) {
                initialDays.add(n);
            }
            this.dayPreference.setSelectedDays(initialDays);
        }
        this.conditionsCategory.addPreference(this.dayPreference);
    }

    /**
     * Adds a read-only event row. It has no key, so the save and build code never see an "event"
     * preference for these devices.
     */
    private void addEventSummary(final int summary) {
        final Preference eventPref = new Preference(getActivity());
        eventPref.setIcon(R.drawable.ic_action_event_type);
        eventPref.setTitle(R.string.event);
        eventPref.setSummary(summary);
        this.eventsCategory.addPreference(eventPref);
    }

    /**
     * Adds the selectable event list under the key "event", which the save and build code read.
     * With no selected value, the summary shows the first entry and the default is the first
     * value. Example: for a new contact rule the summary shows the opened text and the default is
     * "1".
     */
    private void addEventList(final CharSequence[] entries, final CharSequence[] values, final String selectedValue) {
        final ListPreference eventPref = new ListPreference(getActivity());
        eventPref.setIcon(R.drawable.ic_action_event_type);
        eventPref.setKey("event");
        eventPref.setTitle(R.string.event);
        eventPref.setDialogTitle(R.string.select_event);
        eventPref.setPersistent(false);
        eventPref.setEntries(entries);
        eventPref.setEntryValues(values);
        if (selectedValue != null) {
            eventPref.setValue(selectedValue);
            eventPref.setDefaultValue(selectedValue);
            selectEntrySummary(eventPref, selectedValue);
        }
        else {
            eventPref.setSummary(entries[0]);
            eventPref.setDefaultValue(values[0]);
        }
        eventPref.setOnPreferenceChangeListener(new ListChangeListener(this));
        this.eventsCategory.addPreference(eventPref);
    }

    /**
     * The mode given here matches the Start and End cases that onActivityResult uses to route a
     * returned time to the right preference; the fragment is set as the target for that result.
     */
    private NotificationTimePreference addTimePreference(final NotificationTimeFragment.TimeMode type, final String title, final SwitchTimer timer) {
        final NotificationTimePreference itemTime = new NotificationTimePreference(getActivity());
        itemTime.setTitle(title);
        itemTime.setIcon(R.drawable.ic_action_time);
        itemTime.setTimer(timer);
        itemTime.setPersistent(false);
        itemTime.setListener(type);
        itemTime.setTargetFragment(this);
        this.conditionsCategory.addPreference(itemTime);
        return itemTime;
    }

    /**
     * Scans the entry values and shows the entry whose value equals the selected one. If nothing
     * matches, the summary is left unchanged.
     */
    static void selectEntrySummary(final ListPreference pref, final String selectedValue) {
        for (int n = 0; n < pref.getEntryValues().length; ++n) {
            if (pref.getEntryValues()[n].equals(selectedValue)) {
                pref.setSummary(pref.getEntries()[n]);
            }
        }
    }

    /**
     * Collects the ids of the checked receiver rows. Rows without a key, such as the loading and
     * register rows, are skipped. Every keyed row is treated as a checkbox whose key is an
     * integer. The result is an empty list when the category has not been built.
     */
    private List<Integer> getSelectedReceiverIds() {
        final List<Integer> receivers = new ArrayList<Integer>();
        if (this.receiversCategory != null) {
            for (int n = 0; n < this.receiversCategory.getPreferenceCount(); ++n) {
                final Preference pref = this.receiversCategory.getPreference(n);
                if (pref.getKey() == null) {
                    continue;
                }
                if (((CheckBoxPreference) pref).isChecked()) {
                    receivers.add(Integer.parseInt(pref.getKey()));
                }
            }
        }
        return receivers;
    }

    /**
     * Snapshots the current preferences into a parcel, or returns null without a device. The
     * sensor type comes from the sensor subtype for sensors and from the device type otherwise.
     * With latest set, the provider's getValue() and the notification id are used, as for saving;
     * without it, getInValue() is used and no id is set.
     */
    @SuppressLint("SimpleDateFormat")
    @SuppressWarnings("boxing")
    private NotificationParcel buildNotification(final boolean latest) {
        if (this.device == null) {
            return null;
        }
        final Notification notification = new Notification();
        notification.setSensorId(this.device.getId());
        if (this.device instanceof Sensor) {
            notification.setSensorType(NotificationSensorType.fromSensorType(((Sensor) this.device).getType()));
        }
        else {
            notification.setSensorType(NotificationSensorType.fromDeviceType(this.device.getDeviceType()));
        }
        NotificationEvent event = NotificationEvent.True;
        double inValue = -1.0;
        final ListPreference prefEvent = (ListPreference) findPreference("event");
        if (prefEvent != null) {
            if (this.eventProvider != null) {
                event = this.eventProvider.getEvent();
                if (this.eventProvider instanceof ValueEventProvider) {
                    if (latest) {
                        inValue = ((ValueEventProvider) this.eventProvider).getValue();
                    }
                    else {
                        inValue = ((ValueEventProvider) this.eventProvider).getInValue();
                    }
                }
            }
            else {
                event = NotificationEvent.fromValue(Integer.parseInt(prefEvent.getValue()));
            }
        }
        notification.setEvent(event);
        notification.setTrigger(inValue);
        notification.setReceivers(getSelectedReceiverIds());
        notification.setActive(true);
        Log.d(TAG, "soundPreference " + this.soundPreference.getSelectedSound());
        notification.setSoundId(this.soundPreference.getSelectedSound().getId());
        notification.setStartTime(this.startTimePreference.getTime());
        notification.setEndTime(this.endTimePreference.getTime());
        notification.setDays(this.dayPreference.getSelectedDays());
        // The action is attached only while the action half is on, so switching it off drops the
        // action from snapshots and edit requests.
        if (this.actionEnabled) {
            notification.setAction(this.actionParcel);
        }
        if (latest) {
            notification.setId(this.notificationId);
        }
        return new NotificationParcel(notification);
    }

    @Override
    public void onResult(final DeviceAddRequest request, final TaskResult result, final int deviceId) {
        // Add results are handled like edit results
        onResult((DeviceEditRequest) null, result);
    }

    /**
     * A successful remove sets the OK result, clears the application's notification list and
     * leaves for the menu. Any other outcome goes through the edit-result handler.
     */
    @Override
    public void onResult(final DeviceActionRequest request, final TaskResult result) {
        showProgress((String) null, (String) null);
        if (request instanceof NotificationRemoveRequest && result == TaskResult.Success) {
            getActivity().setResult(Activity.RESULT_OK);
            DaldeVioApplication.getInstance().setNotifications(null);
            NavigationUtils.finishToMenu2(this);
        }
        else {
            onResult((DeviceEditRequest) null, result);
        }
    }

    /**
     * On success it reports with wording that depends on edit mode and receiver selection, sets
     * the OK result, clears the application's notification list, marks the Account menu item as
     * active in the arguments, and closes. NotificationUpdatedRunnable is then posted 500 ms later
     * on a Handler. On failure the toast includes the save task's exception, and the task is
     * cleared.
     */
    @Override
    public void onResult(final DeviceEditRequest request, final TaskResult result) {
        showProgress((String) null, (String) null);

        if (result == TaskResult.Success) {
            Toast.makeText(getActivity(),
                hasReceiverSelection() ? getString(this.editMode ? R.string.successfully_updated_notification : R.string.successfully_added_notification)
                : getString(this.editMode ? R.string.successfully_updated_action : R.string.successfully_added_action),
                Toast.LENGTH_SHORT).show();
            getActivity().setResult(Activity.RESULT_OK);
            DaldeVioApplication.getInstance().setNotifications(null);
            getArguments().putSerializable("nl.daldevio.menu.active", MenuListAdapter.MenuItem2.Account);
            NavigationUtils.finishToMenu2(this);

            Log.d(TAG, "Sending broadcast with new notification");
            new Handler().postDelayed(new NotificationUpdatedRunnable(this), 500);
        }
        else {
            Toast.makeText(getActivity(),
                getString(hasReceiverSelection() ? R.string.failed_to_update_the_notification : R.string.failed_to_update_the_action,
                    this.saveTask == null ? null : this.saveTask.getException()),
                Toast.LENGTH_SHORT).show();
            this.saveTask = null;
        }
    }

    /**
     * A title and a message together show the dialog, which is created once, cannot be cancelled
     * and is reused. Any null argument dismisses it if it is showing. Nothing happens once the
     * fragment has no activity.
     */
    protected void showProgress(final String title, final String message) {
        if (getActivity() == null) {
            return;
        }

        if (title != null && message != null) {
            if (this.progressDialog == null) {
                this.progressDialog = new ProgressDialog(getActivity(), R.style.Greyhound_Dialog);
                this.progressDialog.setCancelable(false);
            }
            this.progressDialog.setTitle(title);
            this.progressDialog.setMessage(message);
            this.progressDialog.show();
        }
        else if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * Calls loadReceivers when the registration change broadcast arrives, so the receiver list is
     * rebuilt.
     */
    private final class RegistrationChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            Log.d(getClass().getName(), "Receiver ID was changed");
            NotificationEditFragment.this.loadReceivers();
        }
    }

    /**
     * Stores the new toggle value, then snapshots and rebuilds the screen. It returns false so the
     * preference does not apply the value itself, because the rebuilt checkbox is set from
     * actionEnabled.
     */
    static final class ActionToggleChangeListener implements Preference.OnPreferenceChangeListener {
        final NotificationEditFragment fragment;

        ActionToggleChangeListener(NotificationEditFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final boolean onPreferenceChange(Preference p, Object newValue) {
            fragment.actionEnabled = (Boolean) newValue;
            fragment.populatePreferences(true);
            fragment.refreshMenu();
            return false;
        }
    }

    /**
     * After an action is chosen, snapshots and rebuilds the screen, then refreshes the menu so the
     * save button reflects whether an action is now set.
     */
    static final class ActionChangeListener implements Preference.OnPreferenceChangeListener {
        final NotificationEditFragment fragment;

        ActionChangeListener(NotificationEditFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final boolean onPreferenceChange(Preference p, Object newValue) {
            fragment.populatePreferences(true);
            fragment.refreshMenu();
            return true;
        }
    }
}
