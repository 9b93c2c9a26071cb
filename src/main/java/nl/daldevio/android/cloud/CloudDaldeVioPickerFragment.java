/*
 * Lists the devices linked to the stored account so that one can be chosen as the connection. On
 * creation it shows a loading entry and logs in again with the saved username and password hash.
 * onCloudResult then refills CloudState and clears a stored connection that the account no longer
 * lists. It also adds one entry per device, each with a DaldeVioClickListener that saves the
 * choice. With no devices it offers a dialog to open the website or to close the screen.
 */
package nl.daldevio.android.cloud;

import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;
import android.util.Log;

import java.util.Iterator;
import java.util.List;

import nl.daldevio.android.R;
import nl.daldevio.android.api.TaskResult;
import nl.daldevio.android.api.cloud.CloudListener;
import nl.daldevio.android.api.cloud.CloudTask;
import nl.daldevio.android.preference.NoIconPreference;
import nl.daldevio.android.preference.PreferenceScreenFragment;
import nl.daldevio.library.cloud.CloudState;
import nl.daldevio.library.cloud.RemoteDaldeVio;
import nl.daldevio.library.io.request.cloud.CloudLoginRequest;
import nl.daldevio.library.io.request.cloud.generic.CloudRequest;
import nl.daldevio.library.io.response.cloud.CloudLoginResponse;

public final class CloudDaldeVioPickerFragment extends PreferenceScreenFragment implements CloudListener {

	@Override
	public final void onCreatePreferences(final Bundle savedInstanceState, final String rootKey) {

	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		getActivity().setTitle(R.string.select_daldevio);

		// Clears entries from an earlier creation so the loading entry and device entries are not
		// added twice.
		if (getPreferenceScreen() != null) {
			getPreferenceScreen().removeAll();
		}

		// On success onCloudResult removes the entry with key loading, if present, before the
		// device entries are added.
		addPreferencesFromResource(R.xml.loading_prefs);

		final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
		final String username = sp.getString("cloudUsername", "");
		final String password = sp.getString("cloudPassword", "");
		Log.d("CloudDaldeVioPickerFragment", "loggin in with username: " + username);
		// the stored password is already hashed.
		final CloudLoginRequest my = new CloudLoginRequest(username, password);
		final CloudTask loginTask = new CloudTask(this, my);
		loginTask.execute();
		this.loginTask = loginTask;
		
	}
	
	private CloudTask loginTask;

	@Override
	public final void onCloudResult(final CloudRequest request, final TaskResult taskResult) {
		// Results arriving while the fragment is not visible are dropped; only a successful result
		// is acted on below.
		if (!isVisible()) {
			return;
		}

		if (taskResult == TaskResult.Success) {
			CloudLoginResponse response = (CloudLoginResponse) request.getResponse();
			CloudState.getInstance().setListOfHomeWizards(response.getListOfHomeWizards());
			CloudState.getInstance().setSession(response.getSession());

			if (findPreference("loading") != null) {
				getPreferenceScreen().removePreference(findPreference("loading"));
			}
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
			String connectionSerial = prefs.getString("connectionSerial", "");

			// A stored serial that the fresh list does not contain, such as a device removed from
			// the account, is blanked together with its name.
			if (!CloudState.getInstance().hasDaldeVio(connectionSerial)) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("connectionSerial", "");
				editor.putString("connectionName", "");
				editor.commit();
			}

			final List<RemoteDaldeVio> listOfHomeWizards = CloudState.getInstance().getListOfHomeWizards();
			// No linked device: the positive button opens the website, and the negative one closes
			// the dialog and the picker.
			if (listOfHomeWizards.size() == 0) {

				String title = getActivity().getString(R.string.no_daldevio_linked);
				String message = getActivity().getString(R.string.not_linked_hwo_account);

				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle(title);
				builder.setMessage(message);

				OpenWebsiteListener opener = new OpenWebsiteListener(this);
				builder.setPositiveButton(R.string.open_website, opener);
				builder.setNegativeButton(R.string.dialog_close, new CancelAndFinishListener(this));
				builder.setCancelable(true);
				builder.show();
			} else {
				final Iterator<RemoteDaldeVio> iterator = listOfHomeWizards.iterator();
				while (iterator.hasNext()) {
					final RemoteDaldeVio nextDaldeVio = iterator.next();

					NoIconPreference preference = new NoIconPreference(getActivity());
					preference.setTitle(nextDaldeVio.getName());

					// Local is tested before online, so a device that is both shows the local
					// summary.
					if (nextDaldeVio.isLocal()) {
						preference.setSummary(R.string.local_direct);
					} else if (nextDaldeVio.isOnline()) {
						preference.setSummary(R.string.online);
					} else {
						preference.setSummary(R.string.offline);
					}

					// Each listener holds its own device, so a click saves that entry's serial and
					// name.
					preference.setOnPreferenceClickListener(new DaldeVioClickListener(this, nextDaldeVio));

					getPreferenceScreen().addPreference(preference);
				}
			}
		}
	}
}
