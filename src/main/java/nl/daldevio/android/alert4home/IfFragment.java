/*
 * Preference screen for the "if" side of a trigger. When the activity is created, it restores the
 * trigger from saved state or from the arguments. It then picks a section builder for the trigger
 * type, wraps it in a TriggerPreferenceScreen, registers a receiver for trigger-update broadcasts
 * and builds the preferences. Results from the code and time pickers are written into the trigger,
 * broadcast with source "IF", and the screen is rebuilt. Broadcasts from other sources replace the
 * trigger. The trigger is saved as a parcel when state is saved, and the receiver is unregistered
 * on detach.
 */
package nl.daldevio.android.alert4home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import nl.daldevio.android.device.timer.TimerParcel;
import nl.daldevio.android.notification.configure.NotificationTimeFragment.TimeMode;
import nl.daldevio.android.preference.PreferenceScreenFragment;
import nl.daldevio.library.alert4home.CodeTrigger;
import nl.daldevio.library.alert4home.DeviceTrigger;
import nl.daldevio.library.alert4home.PresetTrigger;
import nl.daldevio.library.alert4home.TimeTrigger;
import nl.daldevio.library.alert4home.Trigger;
import nl.daldevio.library.alert4home.TriggerType;

public final class IfFragment extends PreferenceScreenFragment {

	private TriggerUpdateReceiver receiver;
	private TriggerType triggerType = null;
	private TriggerPreferenceScreen presenter;
	private Trigger trigger;
	/**
	 * Read from the arguments and passed to each section builder.
	 */
	private boolean editRequest = false;

	@Override
	public void onActivityCreated( Bundle savedInstanceState ) {
		super.onActivityCreated( savedInstanceState );
		setHasOptionsMenu(true);
		Log.d( "IfFragment", "Arguments: " + getArguments() );
		Log.d( "IfFragment", "State    : " + savedInstanceState );
		
		editRequest = getArguments().getBoolean( "nl.daldevio.android.alert4home.trigger.iseditrequest" );
		// Saved state takes priority over the arguments, so edits survive recreation of the
		// fragment.
		if( savedInstanceState != null && savedInstanceState.containsKey( "nl.daldevio.trigger" ) ) {
			trigger = (Trigger) savedInstanceState.getParcelable( "nl.daldevio.trigger" );
			Log.d( "IfFragment", "Using trigger from savedInstanceState " + trigger );
		} 
		if( trigger == null ) {
			trigger = (Trigger) getArguments().getParcelable( "nl.daldevio.android.alert4home.trigger" );
		}
		
		// A trigger is required; without one the fragment fails with a NullPointerException.
		if( trigger == null ) { 
			throw new NullPointerException( "Should supply a trigger." );
		} else {
			this.triggerType = trigger.getType();
		}
		
		// The trigger type picks the section builder; the presenter rebuilds the screen from it.
		if( triggerType == TriggerType.Device ) {
			if( trigger == null ) { 
				Log.d( "IfFragment", "creating a new Trigger object" );
				trigger = new DeviceTrigger(); 
			}  
			presenter = new TriggerPreferenceScreen( this, new DeviceTriggerPreferences( this, (DeviceTrigger) trigger, editRequest ) );
		} else if( triggerType == TriggerType.Time ) { 
			if( trigger == null ) { 	
				Log.d( "IfFragment", "creating a new TimeTrigger object" );
				trigger = new TimeTrigger(); 
			} 
			presenter = new TriggerPreferenceScreen( this, new TimeTriggerSection( this, (TimeTrigger) trigger, editRequest ) );
		} else if( triggerType == TriggerType.Preset ) { 
			if (trigger == null) {
				Log.d( "IfFragment", "creating a new PresetTrigger object" );
				trigger = new PresetTrigger(); 
			}
			presenter = new TriggerPreferenceScreen( this, new PresetTriggerPreferences( this, (PresetTrigger) trigger, editRequest ) );
		} else if( triggerType == TriggerType.Code ) { 
			if( trigger == null ) { 	
				Log.d( "IfFragment", "creating a new codeTrigger object" );
				trigger = new CodeTrigger();
			}
			presenter = new TriggerPreferenceScreen( this, new CodeTriggerPreference( this, (CodeTrigger) trigger, editRequest ) );
		}
		
	    // register receiver for updated triggers
	    if( receiver == null ) {
	        // The null check on the field keeps the receiver from being registered twice; onDetach
	        // clears the field.
	        receiver = new TriggerUpdateReceiver();
	        getActivity().registerReceiver( receiver, new IntentFilter( "nl.daldevio.android.alert4home.TRIGGERUPDATED" ) );
	    }
		refreshPreferences();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Request code 12 with RESULT_OK is the code picker's result and is applied as a
		// CodeTrigger.
		if( requestCode == 12 && resultCode == Activity.RESULT_OK ) {
			String code = data.getStringExtra( "code" );
			String command = data.getStringExtra( "command" );
			
			((CodeTrigger) this.trigger).setCode( code );
			((CodeTrigger) this.trigger).setCommand( command );
			this.trigger.setDirty( true );
			Log.d( "IfFragment", this.trigger.toString() );
			
			TriggerHelper.broadcastTriggerUpdate( this.getActivity(), this.trigger, "IF" );
			presenter.showTrigger( this.trigger );

			refreshPreferences();

			
		} else if (data != null && data.getExtras() != null && data.getExtras().containsKey( "nl.daldevio.timer.Timer" ) ) {
			// Any other result that carries a timer updates the start, end or fire time, depending
			// on the type extra.
			TimerParcel timer = data.getExtras().getParcelable( "nl.daldevio.timer.Timer" );
			TimeMode type = (TimeMode) data.getExtras().getSerializable( "nl.daldevio.timer.Type" );
			Log.d( "IfFragment", "time type: " + timer + " " + type );
			
			// The OnTime case treats the trigger as a TimeTrigger.
			switch( type ) {
				case Start:
					trigger.setStartTime( timer.toSwitchTimer() );
					break;
				case End:
					trigger.setEndTime( timer.toSwitchTimer() );
					break;
				case OnTime:
					((TimeTrigger) trigger).setTime( timer.toSwitchTimer() );
			}
			
			trigger.setDirty( true );
			
			TriggerHelper.broadcastTriggerUpdate( this.getActivity(), trigger, "IF" );
			this.presenter.showTrigger( trigger );

			refreshPreferences();
		}
		
		super.onActivityResult( requestCode, resultCode, data );
	}
	
	@Override
	public void onSaveInstanceState( Bundle outState ) {
		super.onSaveInstanceState(outState);
		Log.d( "IfFragment", "saving trigger " + trigger );
		// Stored under the same key that onActivityCreated reads back.
		outState.putParcelable( "nl.daldevio.trigger", TriggerHelper.toParcel( trigger ) );
	}

	@Override
	public void onCreatePreferences( Bundle state, String rootKey ) {
	}
	
	private final class TriggerUpdateReceiver extends BroadcastReceiver {
	
		@Override
		public void onReceive( Context context, Intent intent ) {
 	
			// Broadcasts sent by this fragment carry source "IF" and are skipped, so it does not
			// reload its own updates; updates from any other source replace the trigger and
			// rebuild the screen.
			if( ! "IF".equals( intent.getStringExtra( "nl.daldevio.android.alert4home.triggerupdate.source" ) ) )  { 
				Log.d( "IfFragment", "Trigger Updated" );
				trigger = (Trigger) intent.getParcelableExtra( "nl.daldevio.android.alert4home.trigger" );
				presenter.showTrigger( trigger );
				refreshPreferences();
			}
		}
		
	}
	
	/**
	 * Clears every preference before the presenter adds them again, so entries are not duplicated.
	 */
	private void refreshPreferences() {
		if( getPreferenceScreen() != null ) {
			getPreferenceScreen().removeAll();
		}
		presenter.rebuildScreen();
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		if( receiver != null ) {
			// Stops delivery to a detached fragment; clearing the field lets a later attach
			// register again.
			getActivity().unregisterReceiver( receiver );
			receiver = null;
		}
	}
	
}
