package nl.daldevio.android.api.notification.setup;

import android.os.AsyncTask;

import nl.daldevio.android.api.TaskResult;
import nl.daldevio.android.notification.configure.ReceiverRegistration;
import nl.daldevio.library.io.exceptions.IOException;

/**
 * Edits an existing receiver. The type only picks the callback and is not sent with the edit.
 */
public final class ConfigureTask extends AsyncTask<String, Integer, Void> {
	private SetupListener listener;
	private String address = null;
	private String code = null;
	private String name = null;
	private TaskResult result = null;
	private IOException error = null;
	private int receiverId = -1; 
	private boolean finished = false;
	private String type;

	/**
	 * Task to edit an existing notification receiver on the DaldeVio.
	 * 
	 * @param receiverId The id of the receiver to edit
	 * @param type Notification receiver type, e.g. sms or push
	 * @param name The receiver's name, used to identify this receiver if multiple receivers are registered
	 * @param address If type is not push, then the phone number to send notifications to
	 * @param code If type is not push, then the code entered by the user to confirm the notification receiver
	 * @param listener The listener that needs to be notified once this task completes.
	 */
	public ConfigureTask(int receiverId, String type, String name, String address, String code, SetupListener listener) {
		this.listener = listener;
		this.address = address;
		this.code = code;
		this.name = name;
		this.receiverId = receiverId;
		this.type = type;
	}
	
	/**
	 * Internal method issued to complete this task.</br>
	 * Edits the notification receiver on the DaldeVio.
	 * 
	 * @return Nothing special here
	 */
	private Void configure() {

		try {
			// Cleared before each run so a stale exception never outlives a later attempt.
			error = null;
			// The result comes straight from editReceiver; only an IOException is mapped here.
			result = ReceiverRegistration.editReceiver(receiverId, name, address, code);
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
	 * Method invoked after the task has finished, will notify the listener if present.
	 */
	@Override
	protected final void onPostExecute(final Void unused) {
		finished = true;
		
		if (listener!=null) {
			// Only "push" and "sms" reach the listener; any other type finishes without a
			// callback. The sms callback echoes the id given to the constructor.
			if (type.equals("push")) listener.onPushSetupResult(result);
			else if (type.equals("sms")) listener.onSmsSetupResult(receiverId, result);
		}
	}
}
