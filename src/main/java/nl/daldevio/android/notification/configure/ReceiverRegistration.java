/*
 * Keeps this device's push receiver on the DaldeVio server in step with the locally stored
 * notification settings. registerReceiver drives the work: it checks a saved receiver ID against
 * the server, otherwise looks for a receiver whose target holds the current push token, then adds
 * or edits one through saveReceiver and writes the final ID and name back to
 * NotificationPreferences. addReceiver and editReceiver each send a single request. Requests use
 * the application's current ConnectionInfo, and the token comes from RegistrationIntentService.
 */
package nl.daldevio.android.notification.configure;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import nl.daldevio.android.api.TaskResult;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.notification.gcm.RegistrationIntentService;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.IOException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.notification.NotificationReceiverAddRequest;
import nl.daldevio.library.io.request.notification.NotificationReceiverEditRequest;
import nl.daldevio.library.io.request.notification.NotificationReceiverFullListRequest;
import nl.daldevio.library.io.request.notification.NotificationReceiverGetRequest;
import nl.daldevio.library.io.request.notification.NotificationReceiverTargetAppendRequest;
import nl.daldevio.library.io.response.generic.ErrorCode;
import nl.daldevio.library.io.response.notification.NotificationReceiverGetResponse;
import nl.daldevio.library.notification.NotificationReceiver;

public final class ReceiverRegistration {

	/**
	 * Returns the ID the server assigns, or -1 when the request throws IOException, which is
	 * printed and swallowed; -1 is also the value the settings store for no receiver.
	 */
	public static int addReceiver(String type, String name, String target, String token) {
		ConnectionInfo info = DaldeVioApplication.getInstance().getConnectionInfo();
		NotificationReceiverAddRequest r = new NotificationReceiverAddRequest(info, type, name, target, token);
		int id = -1;
		try {
			id = r.execute();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return id;
	}

	/**
	 * An IOException is printed and then rethrown, so Success is returned only when the edit
	 * request completes.
	 */
	public static TaskResult editReceiver(int id, String name, String target, String token) throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {
		ConnectionInfo info = DaldeVioApplication.getInstance().getConnectionInfo();
		NotificationReceiverEditRequest editRequest = new NotificationReceiverEditRequest(info, id, name, target, token);
		try {
			editRequest.execute();
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		return TaskResult.Success;
	}
	
	/**
	 * A saved ID of -1 means no known receiver; the stored ID is reset to -1 when the server no
	 * longer has it or its copy cannot be matched. With create false, a device with no saved or
	 * matching receiver stays unregistered and Success is still returned.
	 */
	public static TaskResult registerReceiver(boolean create) throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {
		NotificationPreferences settings = DaldeVioApplication.getInstance().getNotificationConfigurator();
		if (!NotificationUtils.getInstance().isRegistered() || settings == null) {
			Log.w("NRegistration", "Unable to register notification receiver: Not yet registered with C2DM service or not connected to a DaldeVio.");
			return TaskResult.ConditionNotSatisfied;
		}
		String name = settings.getName();
		Log.d("NRegistration", "Name of device = " + name);
		int receiver = settings.getId();
		
		// If we have saved an ID, get the notification receiver details and verify that they are still valid.
		if (receiver >= 0) {
			try {
				String token = RegistrationIntentService.getToken();
				NotificationReceiverGetResponse response = new NotificationReceiverGetRequest(DaldeVioApplication.getInstance().getConnectionInfo(), receiver).execute();
				// Tri-state result: true means nothing needs sending; false keeps the ID so it is
				// edited below; null drops the ID and searches by token. Example: same name but a
				// new token gives false. A different name plus a target starting with "gcm_" gives
				// null, as does any type other than "android", since valid is then never assigned.
				Boolean valid = null;
				if (response.getType().equals("android")) {
					if (response.getName().equals(name) && response.getTarget().equals(token)) {
						valid = true;
					} else if (response.getName().equals(name) || response.getTarget().equals(token)) {
						valid = false;
					} else if (response.getTarget().startsWith("gcm_")) {
						valid = null;
					} else {
						valid = false;
					}
				}
				if (valid != null) {
					if (valid) {
						Log.d("NRegistration", "Receiver is still up to date.");
						return TaskResult.Success;
					}
				} else {
					Log.d("NRegistration", "Name: " + name);
					Log.d("NRegistration", "Token: " + RegistrationIntentService.getToken());
					Log.d("NRegistration", "Receiver has changed and cannot be valid.");
					settings.saveReceiver(-1, name);
					receiver = -1;
				}
			} catch (ErrorInResponseException e) {
				// Only InvalidId means the saved ID is unknown to the server; every other error
				// goes to the caller.
				if (e.getErrorCode() == ErrorCode.InvalidId) {
					Log.d("NRegistration", "Receiver has been removed and is therefore no longer valid.");
					settings.saveReceiver(-1, name);
					receiver = -1;
				} else {
					throw e;
				}
			}
			if (receiver >= 0) {
				Log.d("NRegistration", "Receiver has changed and needs to be updated (id="+receiver+")");
			}
		}
		
		// If we have not yet saved an ID, try to see if we can identify this device among those already present.
		if (receiver < 0) {
			NotificationReceiver existingReceiver = findReceiverByToken(RegistrationIntentService.getToken());
			if (existingReceiver != null) {
				receiver = existingReceiver.getId();
				// An empty local name adopts the server's name rather than counting as a mismatch;
				// a different name keeps the found ID, so the edit below renames that receiver.
				if (name.length() <= 0 || existingReceiver.getName().equals(name)) {
					Log.d("NRegistration", "Found receiver with same token and same name. Reusing receiver ID " + receiver);
					settings.saveReceiver(existingReceiver.getId(), existingReceiver.getName());
					return TaskResult.Success;
				} else {
					Log.d("NRegistration", "Found receiver with same token but different name. Reusing receiver ID " + receiver);
				}
			} else {
				if (!create) {
					// We do not create a new receiver.
					return TaskResult.Success;
				}
			}
		}

		// Checked only here, since a token match above may already have returned Success with an
		// empty name.
		if (name.length() == 0) {
			Log.w("NRegistration", "Unable to register notification receiver: No name has been specified yet.");
			return TaskResult.ConditionNotSatisfied;
		}
		
		RegistrationIntentService.getToken();
		receiver = saveReceiver(receiver, name);
			
		settings.saveReceiver(receiver, name);
		return TaskResult.Success;
	}

	/**
	 * Also caches the downloaded list on the application. Returns the first android receiver whose
	 * target equals the token, bare or with a "gcm_" prefix, or null when none does.
	 */
	private static NotificationReceiver findReceiverByToken(String token) throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {
		NotificationReceiverFullListRequest listRequest = new NotificationReceiverFullListRequest(DaldeVioApplication.getInstance().getConnectionInfo());
		List<NotificationReceiver> receivers = listRequest.execute().getReceivers();
		DaldeVioApplication.getInstance().setReceivers(receivers);
		for (NotificationReceiver receiver : receivers) {
			if (receiver.getType().equals("android")) {
				if (receiver.getTarget().equals(token) || receiver.getTarget().equals("gcm_" + token)) {
					return receiver;
				}
			}
		}
		return null;
	}

	/**
	 * Splits the token into 64-character pieces: the first goes with the add or edit, each later
	 * one is appended in order. A 150-character token gives pieces 0–63, 64–127 and 128–149, so
	 * one add or edit plus two appends. The token must be non-empty, as the first piece is taken
	 * without hasNext. Returns the new ID for an add, or the given ID for an edit.
	 */
	private static int saveReceiver(int id, String name) throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {
		NotificationUtils.getInstance();
		String token = RegistrationIntentService.getToken();
		// The token is sent in parts of at most 64 characters
		List<String> chunks = new ArrayList<>();
		for (int start = 0; start < token.length(); start += 64) {
			chunks.add(token.substring(start, Math.min(token.length(), start + 64)));
		}
		Iterator<String> tokens = chunks.iterator();
		
		ConnectionInfo info = DaldeVioApplication.getInstance().getConnectionInfo();
		if (id < 0) {
			id = new NotificationReceiverAddRequest(info, name, tokens.next()).execute();
		} else {
			Log.d("NRegistration", "Editing receiver for id " + id + " and name = " + name);
			new NotificationReceiverEditRequest(info, id, name, tokens.next()).execute();
		}
		while (tokens.hasNext()) {
			new NotificationReceiverTargetAppendRequest(info, id, tokens.next()).execute();
		}
		return id;
	}

}
