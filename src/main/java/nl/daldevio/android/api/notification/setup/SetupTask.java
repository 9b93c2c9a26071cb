package nl.daldevio.android.api.notification.setup;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import nl.daldevio.android.api.TaskResult;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.notification.configure.NotificationPreferences;
import nl.daldevio.android.notification.configure.ReceiverRegistration;
import nl.daldevio.library.io.exceptions.IOException;
import nl.daldevio.library.notification.NotificationReceiver;

/**
 * Task to set up notification receiver on the DaldeVio.
 *
 */
public final class SetupTask extends AsyncTask<String, Integer, Void> {
	/**
	 * Holds every listener to notify. A null from the constructor may be stored here, so the
	 * notify loop skips nulls.
	 */
	private ArrayList<SetupListener> listeners = new ArrayList<SetupListener>();
	private String address = null;
	private String password = null;
	private String label = null;
	private TaskResult result = null;
	private IOException error = null;
	private int receiverId = -1; 
	private boolean finished = false;
	private String type;

	/**
	 * Creates a task that registers a notification receiver on the DaldeVio.</br>
	 * You can attach multiple listeners
	 * 
	 * @param type Notification receiver type, e.g. sms or push
	 * @param label The receiver's name, used to identify this receiver if multiple receivers are registered
	 * @param address If type is not push, then the phone number to send notifications to
	 * @param password If type is not push, then the password passed along when registering the receiver
	 * @param listener The listener that needs to be notified once this task completes.
	 */
	public SetupTask(String type, String label, String address, String password, SetupListener listener) {
		this.listeners.add(listener);
		this.type = type;

		this.address = address;
		this.password = password;
		this.label = label;
	}

	/**
	 * Creates a task that registers a push notification receiver on the DaldeVio.
	 * 
	 * @param listener The listener that needs to be notified once this task completes.
	 */
	public SetupTask(SetupListener listener) {
		// Push registration needs no label, address or password.
		this("push", null, null, null, listener);
	}

	/**
	 * Add a new listener to receiver event notifications
	 * @param listener The new listener to add
	 */
	public final void addListener(SetupListener listener) {
		// Nulls are ignored here, unlike in the constructor.
		if (listener == null) return;
		this.listeners.add(listener);

		// A listener added after completion gets the stored result at once through
		// onPushSetupResult, whatever the type.
		if(listener != null && finished) {
			listener.onPushSetupResult(result);
		}
	}

	/**
	 * Configure/create a NotificationReceiver on the DaldeVio
	 * 
	 * @return Nothing special here
	 */
	private Void configure() {

		try {
			// Reset so getError only reflects this run.
			error = null;
			
			// A type other than "push" or "sms" leaves result null.
			if (type.equals("push")) {
				result = ReceiverRegistration.registerReceiver(true);
			} else if (type.equals("sms")) {
				receiverId = ReceiverRegistration.addReceiver(type, label, address, password);
				// addReceiver signals failure with -1, which maps to IOException. On a thrown
				// IOException receiverId also keeps its initial -1.
				if (receiverId == -1) result = TaskResult.IOException;
				else result = TaskResult.Success;
			}
		} catch (IOException e) {
			error = e;
			result = TaskResult.IOException;
		}

		return null;
	}

	@Override
	protected final Void doInBackground(String... arg0) {
		return configure();
	}

	/**
	 * Returns an exception if one occurred
	 */
	public final IOException getError() {
		return error;
	}

	/**
	 * Method invoked after the task has finished, will notify the listener if present.
	 */
	@Override
	protected final void onPostExecute(final Void unused) {
		finished = true;
		
		// Keep track of the registered receiver
		if (result == TaskResult.Success && type.equals("sms")) {
			// The application's cached receiver list is updated before listeners run, so they
			// already see the new entry.
			DaldeVioApplication.getInstance().getReceivers().add(new NotificationReceiver(receiverId, type, label));
		} else if (result == TaskResult.Success) {
			NotificationPreferences config = DaldeVioApplication.getInstance().getNotificationConfigurator();
			NotificationReceiver receiver = null ;
			
			List<NotificationReceiver> receivers = DaldeVioApplication.getInstance().getReceivers();
			
			// Finds the cached entry with the configurator's id. If several match, the last one
			// wins.
			for (int i = 0; i < receivers.size(); i++) {
				NotificationReceiver cur = receivers.get(i);
				
				if (cur.getId() == config.getId()) receiver = cur;
			}

			if (receiver != null) {
				receiver.setId(config.getId());
				receiver.setName(config.getName());
			} else {

				// No cached entry for this device yet, so one is added with type "android".
				DaldeVioApplication.getInstance().getReceivers().add(new NotificationReceiver(config.getId(), "android", config.getName()));
			}
		}		
		
		// Each non-null listener gets the callback matching the type, in the order they were
		// added.
		if (listeners != null) for (SetupListener listener : listeners){
			if (listener != null) {
				if (type.equals("push")) listener.onPushSetupResult(result);
				else if (type.equals("sms")) listener.onSmsSetupResult(receiverId, result);
			}
		}
	}
}
