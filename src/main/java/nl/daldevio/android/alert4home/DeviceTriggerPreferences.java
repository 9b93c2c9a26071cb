/*
 * Builds the preference entries for editing a device-triggered rule. addDevicePreferences adds a
 * device picker. Once a device is known, it also adds an event control chosen by the kind of
 * device: a fixed event row, an event list, or preferences bound by an EventProvider.
 * addCommonPreferences fills in default times, then adds start time, end time, day, preset and a
 * check-on-start checkbox to the condition category. The listener classes share this object's
 * trigger, device and eventProvider fields, and they write each change back into the trigger.
 */
package nl.daldevio.android.alert4home;

import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import android.util.Log;
import android.widget.TextView;

import nl.daldevio.android.R;
import nl.daldevio.android.device.DeviceHelper;
import nl.daldevio.android.notification.configure.NotificationDevicePickerPreference;
import nl.daldevio.android.notification.configure.event.base.EventProvider;
import nl.daldevio.android.notification.configure.event.base.ProviderFactory;
import nl.daldevio.android.notification.configure.event.base.ValueEventProvider;
import nl.daldevio.library.alert4home.DeviceTrigger;
import nl.daldevio.library.alert4home.Trigger;
import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.Sensor;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.notification.NotificationEvent;

/**
 * User interface to change DeviceTriggers.
 *
 */
public final class DeviceTriggerPreferences extends TriggerPreferences {

	/**
	 * Log tag that the listener classes in this package also use.
	 */
	static String TAG = "DeviceTriggerPreferenceProvider";
	/**
	 * Device currently chosen; it is read from the trigger when the screen is built and replaced
	 * by DevicePickerChangeListener.
	 */
	DaldeVioDevice device;
	/**
	 * In this class it is set only for device types handled through ProviderFactory;
	 * EventChangeListener checks it to decide where a new event comes from.
	 */
	EventProvider eventProvider;
	private TimePreferenceFactory timePrefs;

	public DeviceTriggerPreferences( PreferenceFragmentCompat f, DeviceTrigger t, boolean editRequest ) {
		super( f, t, editRequest );
        trigger = t;
        
        // The subtext view may be absent from the activity's layout, hence the null check.
        TextView subtext = (TextView) f.getActivity().findViewById( R.id.thensubtext );
        if( subtext != null ) {
        	subtext.setText( R.string.actions_notification );
        }

        timePrefs = new TimePreferenceFactory( f.getActivity() );
	}

	@Override
	public void addDevicePreferences() {
		
        // A trigger without a sensor type has no device yet, so the picker starts with the generic
        // prompt.
        if( trigger != null && ((DeviceTrigger) trigger).getSensorType() != null ) { 
        	device = TriggerHelper.getTriggerDevice( trigger );
        }

        // Not persisted: the choice lives only in the trigger and reaches it through
        // DevicePickerChangeListener.
        NotificationDevicePickerPreference list = new NotificationDevicePickerPreference( getActivity(), null );
		list.setKey( "device" );
		list.setPersistent( false );
		list.setTitle( R.string.select_sensor );
		list.setSummary( R.string.select_sensor_summary );
		list.setIcon( R.drawable.ic_action_device );
		list.setDialogTitle( getString( R.string.title_choose_device ) );

		// With a device, the picker shows that device's icon and name instead of the generic
		// prompt.
		if( device != null ) {
			list.setIcon( DeviceHelper.getDeviceActionIconId( device ) );
            list.setTitle( getString( R.string.device ) );
            list.setSummary( device.getName() );
            list.setSelectedDevice( device );
            
        }
		
		list.setOnPreferenceChangeListener(new DevicePickerChangeListener(this) );
        this.triggerCategory.addPreference(list);

        if( device != null ) {
	        DeviceType type = device.getDeviceType();
	        String triggerValue = "";

	        if( type == DeviceType.Sensor ) {
	        	Sensor sensor = (Sensor) device;
	        	Sensor.SensorType sensorType = sensor.getType();
	        	CharSequence[] textValues = null;
	        	CharSequence[] values = null;
	        	
	        	// Sensors with a single possible event get a fixed row, while contact and light
	        	// sensors get a list whose entry values are event codes; other sensor types add no
	        	// event control.
	        	switch( sensorType ) {
	        		case Doorbell:
	        			addFixedEvent( R.string.doorbell_pressed );
	        			break;
	        		case Smoke:
	        		case Smoke868:
	        			addFixedEvent( R.string.smoke_detected );
	        			break;
	        		case Leakage:
	        			addFixedEvent( R.string.leakage_detected );
	        			break;

	        		case Motion:
	        			addFixedEvent( R.string.motion_detected );
	        			break;
	        		
	        		case Contact:
	        		case Contact868:
	        			textValues = new CharSequence[] { getString( R.string.contact_opened ), getString( R.string.contact_closed ), getString( R.string.contact_opened_or_closed ) };
	        			values = new CharSequence[] { "1", "0", "4" };
	        			// The current event's value preselects the matching entry; a null value
	        			// makes addEventList fall back to the first entry.
	        			triggerValue = ((DeviceTrigger) trigger == null || ((DeviceTrigger) trigger).getEvent() == null )?null:Integer.toString( ((DeviceTrigger) trigger).getEvent().getValue() );
	        			
	        			addEventList( textValues, values, triggerValue );
	        			break;
	        		case LightIntensity:
	        			textValues = new CharSequence[] { getString( R.string.darkness_detected ), getString( R.string.light_detected ) };
	        			values = new CharSequence[] { "1", "0" };
	        			triggerValue = ((DeviceTrigger) trigger == null || ((DeviceTrigger) trigger).getEvent() == null )?null:Integer.toString( ((DeviceTrigger) trigger).getEvent().getValue() );
	        			Log.d( "NotificationEdit", "setting light" );
	        			addEventList( textValues, values, triggerValue );
	        			break;
	        		default:
	        			break;
	        	}

	        } else if( type == DeviceType.Loxx ) {
	        	CharSequence[] textValues = new CharSequence[] { getString( R.string.door_opened ), getString( R.string.door_closed ) };
	        	// Door opened and door closed map to event codes 31 and 32.
	        	CharSequence[] values = new CharSequence[] { "31", "32" };
	        	triggerValue = ((DeviceTrigger) trigger == null||((DeviceTrigger) trigger).getEvent()==null)?null:Integer.toString(((DeviceTrigger) trigger).getEvent().getValue());
	        	addEventList(textValues, values, triggerValue);
			} else {
				// Every other device type needs a provider; if none is found, building the screen
				// throws a RuntimeException.
				eventProvider = ProviderFactory.createProvider( getActivity(), device.getDeviceType() );
				if( eventProvider == null ) {
					throw new RuntimeException( "No event provider found for " + device.getDeviceType() );
				} else {
					eventProvider.bindPreferences( this.triggerCategory, null, (DeviceTrigger) trigger );
				}
			}        	
        }
        
        // Copies the provider's current event, and the threshold when it is a value provider, into
        // the trigger, so the trigger is complete before the user changes anything.
        if( eventProvider != null ) {
        	((DeviceTrigger) trigger).setEvent( eventProvider.getEvent() );
        	if( eventProvider instanceof ValueEventProvider ) {
        		((DeviceTrigger) trigger).setTrigger( ((ValueEventProvider) eventProvider).getInValue() );
        	}
        }
        
	}

	@Override
	public void addCommonPreferences() {

        // Missing times default to the whole day, 00:00 to 23:59.
        if( trigger.getStartTime() == null ) {
            trigger.setStartTime( createTimer("00:00") );
        }
        
        if( trigger.getEndTime() == null ) {
            trigger.setEndTime( createTimer("23:59") );
        }
        
        this.conditionCategory.addPreference( timePrefs.createStartTimePreference( fragment.getParentFragment(), trigger ) );
        this.conditionCategory.addPreference( timePrefs.createEndTimePreference( fragment.getParentFragment(), trigger ) );
        this.conditionCategory.addPreference( createDayPreference( trigger ) );
        this.conditionCategory.addPreference( createPresetPreference( trigger ) );

        
        
        { 
            PreferenceCategory targetCategory = this.conditionCategory;

            CheckBoxPreference evaluatePref = new CheckBoxPreference( getActivity() );
            evaluatePref.setTitle( R.string.pref_evaluate_title );
            evaluatePref.setKey( "evaluate" );
            evaluatePref.setSummary( R.string.pref_evaluate_sum );
            // The checkbox shows the trigger's current flag and writes changes back through
            // CheckOnStartListener, not to shared preferences.
            evaluatePref.setChecked( ((DeviceTrigger) trigger).isCheckOnStart() );
            evaluatePref.setDefaultValue( ((DeviceTrigger) trigger).isCheckOnStart() );
            evaluatePref.setPersistent( false );

            evaluatePref.setOnPreferenceChangeListener(new CheckOnStartListener(this) );


			targetCategory.addPreference( evaluatePref );
        }
        
	}

	/**
	 * Used for sensors that report one event: it shows the text as a row with no change listener
	 * and fixes the trigger to the True event with trigger value -1.
	 */
	private void addFixedEvent( int text ) {
		Preference events = new Preference( getActivity() );
        events.setIcon( R.drawable.ic_action_event_type );
        events.setTitle( R.string.event );
        events.setSummary( text );
        ((DeviceTrigger) trigger).setEvent( NotificationEvent.True );
        ((DeviceTrigger) trigger).setTrigger( -1.0 );
        this.triggerCategory.addPreference( events );
	}
	
	
	/**
	 * values are the labels, valueValues the event codes and defaultValue the code to preselect or
	 * null; both arrays must be non-empty, and each code must parse as an int.
	 */
	private void addEventList( CharSequence[] values, CharSequence[] valueValues, String defaultValue ) {

		ListPreference eventList = new ListPreference( getActivity() );
		eventList.setIcon( R.drawable.ic_action_event_type );
		eventList.setKey( "event" );
		eventList.setTitle( R.string.event );
		eventList.setDialogTitle( R.string.select_event );
		eventList.setPersistent( false );
		
		eventList.setEntries( values );
		eventList.setEntryValues( valueValues );
				
		NotificationEvent event;
		// Example: a contact trigger with event value 0 preselects the "closed" entry and keeps
		// that event; with no event, the first entry ("1", opened) becomes the trigger's event.
		if( defaultValue != null ) {
			eventList.setValue( defaultValue );
			eventList.setDefaultValue( defaultValue );
			applyEntrySummary( eventList, defaultValue );
			event = NotificationEvent.fromValue( Integer.parseInt( defaultValue ) );
			((DeviceTrigger) trigger).setEvent( event );
            ((DeviceTrigger) trigger).setTrigger( -1.0 );
		} else {
			eventList.setSummary( values[0] );
			eventList.setDefaultValue( valueValues[0] );

			event = NotificationEvent.fromValue( Integer.parseInt( valueValues[0].toString() ) );

            ((DeviceTrigger) trigger).setEvent( event );
            ((DeviceTrigger) trigger).setTrigger( -1.0 );
            
		}
	
		// Later picks go through EventChangeListener, which parses the picked code when
		// eventProvider is null.
		eventList.setOnPreferenceChangeListener(new EventChangeListener(this) );
	
		this.triggerCategory.addPreference(eventList);
	}
	
	/**
	 * Typed view of the inherited trigger field, which the constructor sets from a DeviceTrigger.
	 */
	public DeviceTrigger getDeviceTrigger() {
		return (DeviceTrigger) trigger;
	}
	
	@Override
	public Trigger getTrigger() {
		return (DeviceTrigger) trigger;
	}
	
}
