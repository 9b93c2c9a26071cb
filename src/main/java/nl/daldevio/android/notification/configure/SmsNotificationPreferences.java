/*
 * Edits or creates an SMS notification receiver through a settings screen with name, country,
 * phone number and SMS language, built in code when the activity is created. Initial values come,
 * in order of precedence, from saved instance state, from a receiver passed in the arguments, or
 * from the SIM country and device language. Every field reports changes to a
 * NotificationPreferenceChangeListener, and updateSaveMenu enables Save only when all four fields
 * are usable. Save starts ConfigureTask for an existing receiver or SetupTask for a new one, with
 * results going to ReceiverResultCallback. showTestDialog offers a test SMS, SendTestTask sends
 * one, and the remaining SMS credits shown in that dialog are fetched through a challenge request.
 */
package nl.daldevio.android.notification.configure;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.Locale;

import nl.daldevio.android.R;
import nl.daldevio.android.api.ChallengeListener;
import nl.daldevio.android.api.ChallengeTask;
import nl.daldevio.android.api.TaskResult;
import nl.daldevio.android.api.notification.setup.ConfigureTask;
import nl.daldevio.android.api.notification.setup.SetupListener;
import nl.daldevio.android.api.notification.setup.SetupTask;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.config.input.DigitFilter;
import nl.daldevio.android.preference.HWEditTextPreference;
import nl.daldevio.android.preference.PreferenceScreenFragment;
import nl.daldevio.android.util.ScreenUtils;
import nl.daldevio.android.weather.util.PixelHelper;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.cloud.appapi.ChallengeRequest;
import nl.daldevio.library.io.request.cloud.appapi.ChallengeSmsRequest;
import nl.daldevio.library.io.request.notification.NotificationSendRequest;
import nl.daldevio.library.io.response.cloud.appapi.SmsCreditsResponse;
import nl.daldevio.library.notification.NotificationReceiver;

public class SmsNotificationPreferences extends PreferenceScreenFragment implements ChallengeListener{
	ListPreference countryField;
	
	boolean myProfile = false;
	HWEditTextPreference nameField;
	HWEditTextPreference numberField;
	NotificationReceiver receiver;
	Menu menu;
	private CheckBoxPreference warningField;
	private ListPreference languageField;

	/**
	 * Set while the test dialog is shown and saved with the state, so a recreated fragment opens
	 * the dialog again; closeDialog and clearReceiverState clear it.
	 */
	boolean testSent;

	private ProgressDialog progressDialog;

	/**
	 * Starts at -1; SendTestTask sends its request to whatever ID this holds.
	 */
	int receiverId = -1;
	
	/**
	 * Remaining SMS credits, or -1 while unknown; -1 also triggers the credits request in
	 * onActivityCreated and is what the test dialog shows before an answer arrives.
	 */
	int remainingCredits = -1;
	
	/**
	 * Builds the whole screen here instead of in onCreatePreferences; the root screen is attached
	 * before any field is added to it.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		// Requires an arguments bundle, since it is read here without a null check.
		myProfile = getArguments().getBoolean("nl.daldevio.android.notification.myprofile");

Log.d("test", "myprofile: " + myProfile);
		
		super.onActivityCreated(savedInstanceState);

		PreferenceScreen root = getPreferenceManager().createPreferenceScreen(getActivity());
		setPreferenceScreen(root);
		
		nameField = new HWEditTextPreference(getActivity());
		nameField.setKey("name");
		nameField.setTitle(R.string.name);
		nameField.setDialogTitle(R.string.name);
		nameField.setIcon(R.drawable.ic_action_label);
		// Names are capped at 50 characters and limited to letters, digits and spaces by
		// AlphanumericFilter.
		nameField.setInputFilters(new InputFilter[] {new InputFilter.LengthFilter(50), new AlphanumericFilter() });
		nameField.setLengthLimit(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		nameField.setOnPreferenceChangeListener(createChangeListener());
		
		countryField = new ListPreference(getActivity());
		countryField.setKey("country");
		String[] countryNames = getResources().getStringArray(R.array.countries);
		String[] countryCodes = getResources().getStringArray(R.array.countrycodes);
		// Codes are the stored values and names the shown entries, so both arrays need equal
		// length and matching order; the stored code is later passed to the phone-number parser as
		// the region.
		countryField.setEntryValues(countryCodes);
		countryField.setEntries(countryNames);
		countryField.setDialogTitle(R.string.countrycode);
		countryField.setTitle(R.string.countrycode);
		countryField.setOnPreferenceChangeListener(createChangeListener());
		countryField.setIcon(R.drawable.ic_action_location_web_site);

		// When no SIM or network country is found, or it is not among the codes, index is -1 and
		// nothing is preselected here.
		String userCountry = getSimCountry(getActivity());
		int index = indexOfValue(countryField.getEntryValues(), userCountry);
Log.d("test", "userCountry = " + userCountry + " index = " + index);
		if (index != -1) {
			countryField.setSummary(countryField.getEntries()[index]);
			countryField.setDefaultValue(countryField.getEntryValues()[index]);
			countryField.setValue(countryField.getEntryValues()[index].toString());
		}
		
		numberField = new HWEditTextPreference(getActivity());
		numberField.setKey("number");
		numberField.setTitle(R.string.notif_sms_phonenumber);
		numberField.setDialogTitle(R.string.notif_sms_phonenumber);
		numberField.setIcon(R.drawable.ic_action_device_access_call);
		numberField.setLengthLimit(InputType.TYPE_CLASS_PHONE);
		numberField.setInputFilters(new InputFilter[] { new DigitFilter() });
		numberField.setOnPreferenceChangeListener(createChangeListener());
		
		languageField = new ListPreference(getActivity());
		languageField.setKey("language");
		languageField.setTitle(R.string.notif_sms_language);
		languageField.setDialogTitle(R.string.notif_sms_language);
		languageField.setIcon(R.drawable.ic_action_sms);
		
		DaldeVioApplication app = DaldeVioApplication.getInstance();
		
		// Only these four languages are offered; the device language preselects one when it
		// matches, compared ignoring case.
		String[] languageCodes = new String[] { "en", "nl", "de", "fr" };
		String[] languageNames = new String[] { app.getString(R.string.english), 
												app.getString(R.string.dutch), 
												app.getString(R.string.german), 
												app.getString(R.string.french)  }; 
		

		languageField.setEntries(languageNames);
		languageField.setEntryValues(languageCodes);
		languageField.setOnPreferenceChangeListener(createChangeListener());

		String language = getResources().getConfiguration().locale.getLanguage();
		index = indexOfValue(languageField.getEntryValues(), language);
		if (index != -1) {
			languageField.setSummary(languageField.getEntries()[index]);
			languageField.setDefaultValue(languageField.getEntryValues()[index]);
			languageField.setValue(languageField.getEntryValues()[index].toString());
		}
		
		warningField = new CheckBoxPreference(getActivity());
		warningField.setTitle(R.string.notif_sms_warning);
		warningField.setSummary(R.string.notif_sms_warning_summary);
		
		root.addPreference(nameField);
		root.addPreference(countryField);
		root.addPreference(numberField);
		root.addPreference(languageField);
				
		// Saved state wins over the arguments, so edits survive recreation; the argument receiver
		// only seeds the fields on first creation.
		if (savedInstanceState != null) {
Log.d("test", "have savedinstancestate");
			receiver = (NotificationReceiver) savedInstanceState.getSerializable("nl.daldevio.android.notification.sms.receiver");
			nameField.setText(savedInstanceState.getString("nl.daldevio.android.notification.sms.name"));
			nameField.setSummary(savedInstanceState.getString("nl.daldevio.android.notification.sms.name"));
			numberField.setText(savedInstanceState.getString("nl.daldevio.android.notification.sms.number"));
			numberField.setSummary(savedInstanceState.getString("nl.daldevio.android.notification.sms.number"));
			
			// Language and country are restored only when present; their summaries are looked up
			// again because only the values are saved.
			if (savedInstanceState.getString("nl.daldevio.android.notification.sms.lang") != null) {
				languageField.setValue(savedInstanceState.getString("nl.daldevio.android.notification.sms.lang"));
				languageField.setSummary(languageField.getEntries()[indexOfValue(languageField.getEntryValues(), languageField.getValue())]);
			}
			if (savedInstanceState.getString("nl.daldevio.android.notification.sms.country") != null) {
				countryField.setValue(savedInstanceState.getString("nl.daldevio.android.notification.sms.country"));
				countryField.setSummary(countryField.getEntries()[indexOfValue(countryField.getEntryValues(), countryField.getValue())]);
			}
			if (savedInstanceState.getBoolean("nl.daldevio.android.notification.sms.testdialog")) {
				showTestDialog();
			}
			// Restoring the credits keeps the request below from being repeated after recreation.
			remainingCredits = savedInstanceState.getInt("nl.daldevio.android.notification.sms.remaining", -1);
			
		} else if (getArguments() != null && getArguments().getSerializable("nl.daldevio.android.notification.sms.receiver") != null) {
			receiver = (NotificationReceiver) getArguments().getSerializable("nl.daldevio.android.notification.sms.receiver");
Log.d("test", "phonenumber: " + receiver.getTarget());
			
			
			nameField.setText(receiver.getName());
			nameField.setSummary(receiver.getName());
			
			languageField.setValue(receiver.getLang());
			languageField.setDefaultValue(receiver.getLang());
			index = indexOfValue(languageField.getEntryValues(), languageField.getValue());
			languageField.setSummary(languageField.getEntries()[index]);
			
			// The country is derived from the stored number; when no region is found the SIM-based
			// choice stays and null is passed to formatPhoneNumber.
			String countrycode = NotificationUtils.regionForNumber(receiver.getTarget());
			if (countrycode != null) {
				countryField.setValue(countrycode);
				countryField.setDefaultValue(countrycode);
				index = indexOfValue(countryField.getEntryValues(), countryField.getValue());
				countryField.setSummary(countryField.getEntries()[index]);
			}
			
			// The editable text has the spaces of the formatted number removed, while the summary
			// keeps them for reading.
			numberField.setText(NotificationUtils.formatPhoneNumber(receiver.getTarget(), countrycode).replace(" ", ""));
			numberField.setSummary(NotificationUtils.formatPhoneNumber(receiver.getTarget(), countrycode));
		}
		
		
		
		// The answer arrives asynchronously in onChallengeResult, which fills remainingCredits.
		if (remainingCredits == -1) {
			// Request the number of available SMS credits
			ConnectionInfo info = DaldeVioApplication.getInstance().getConnectionInfo();
			String serial = DaldeVioApplication.getInstance().getHandshakeInformation().getSerial();
			ChallengeRequest r = new ChallengeSmsRequest(info, serial);
			new ChallengeTask(this, r).execute();
		}
		
		((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayUseLogoEnabled(false);	
		((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);

	}

	/**
	 * Prefers the SIM country, then the network country except on CDMA phones; only two-letter
	 * codes are accepted, lower-cased with Locale.US so the result does not depend on the device
	 * locale. Any exception, such as a missing telephony service, yields null.
	 */
	private static String getSimCountry(Context ctx) {
		try {
			TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			String simCountry = tm.getSimCountryIso();
			if (simCountry != null && simCountry.length() == 2) {
				return simCountry.toLowerCase(Locale.US);
			}
			else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
				String networkCountry = tm.getNetworkCountryIso();
				if (networkCountry != null && networkCountry.length() == 2) {
					return networkCountry.toLowerCase(Locale.US);
				}
			}
		}
		catch(Exception e) { 
		}
		return null;
	}

	/**
	 * Each field gets its own listener instance bound to this fragment.
	 */
	private Preference.OnPreferenceChangeListener createChangeListener() {
		return new NotificationPreferenceChangeListener(this);
	}
	
	/**
	 * Case-insensitive linear search returning the first matching position; a null value or no
	 * match gives -1. Example: "NL" matches an entry "nl".
	 */
	static int indexOfValue(CharSequence[] values, String value) {
		if (value == null) return -1; // Not set
		for (int index = 0; index < values.length; index++) {
			if (value.equalsIgnoreCase(values[index].toString())) {
				return index;
			}
		}
		return -1;
	}
	
	/**
	 * Keeps the menu so updateSaveMenu can find the Save item, then computes its initial enabled
	 * state.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.save_menu, menu);
		this.menu = menu;
		super.onCreateOptionsMenu(menu, inflater);
		
		updateSaveMenu();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_save) {
			// Disabling the item first keeps a second tap from starting another task while one is
			// running.
			item.setEnabled(false);
			try {
				String name = nameField.getText();
				Phonenumber.PhoneNumber parsedNumber;
				// The selected country serves as the default region, so a national number is read
				// as belonging to that country.
				parsedNumber = PhoneNumberUtil.getInstance().parse(numberField.getText(), countryField.getValue());

				String number = PhoneNumberUtil.getInstance().format(parsedNumber, PhoneNumberUtil.PhoneNumberFormat.E164);
				// E.164 output always starts with '+', which is stripped: "+31..." becomes
				// "31...".
				number = number.substring(1);
				String language = languageField.getValue();
				
				// An existing receiver is updated by its ID with type "sms"; otherwise a new one
				// is set up. Both report through ReceiverResultCallback and show a progress dialog
				// until then.
				if (receiver != null) {
					int id = receiver.getId();
					String waitTitle = getActivity().getString(R.string.notif_update_receiver_title);
					String wait = getActivity().getString(R.string.notif_update_receiver);
					showProgress(waitTitle, wait);
					new ConfigureTask(id, "sms", name, number, language, createSendCallback()).execute();
				} else {
					showProgress(getActivity().getString(R.string.notif_adding_receiver_title), getActivity().getString(R.string.notif_adding_receiver));
					new SetupTask("sms", name, number, language, createSendCallback()).execute();
				}
				
			} catch (NumberParseException e) {
				// An unparsable number starts no task.
				e.printStackTrace();
			}
		}
		
		
		
		return super.onOptionsItemSelected(item);
	}
	
	private SetupListener createSendCallback() {
		return new ReceiverResultCallback(this);
	}

	/**
	 * Requires onCreateOptionsMenu to have stored the menu. Every check runs even after one fails,
	 * because validateNumber also rewrites the number's summary; Save is enabled only when the
	 * name is non-empty, the number is valid for the chosen region and both list values are set.
	 */
	final void updateSaveMenu() {
		MenuItem saveItem = menu.findItem(R.id.menu_save);
		boolean b = true;
		boolean isValid = nameField != null && nameField.getText() != null && nameField.getText().length() > 0;
		if (!isValid) {
			b = false;
Log.d("test", "namepref returned: " + b);
		}
		isValid = validateNumber();
		if (!isValid) {
			b = false;
Log.d("test", "number returned: " + b);
		}
		isValid = isPreferenceSet(languageField);
		if (!isValid) {
			b = false;
Log.d("test", "language returned: " + b);
		}
		isValid = isPreferenceSet(countryField);
		if (!isValid) {
			b = false;
Log.d("test", "countrycode returned: " + b);
		}
		saveItem.setEnabled(b);
	}

	private static boolean isPreferenceSet(ListPreference p) {
		return p != null && p.getValue() != null;
	}

	/**
	 * Valid means parseable and valid for the selected region, not merely for some region; a parse
	 * failure leaves it false.
	 */
	private boolean validateNumber() {
		if (numberField == null) return false;
		boolean isValid = false;
		try {
			PhoneNumberUtil phoneUtils = PhoneNumberUtil.getInstance();
			String number = numberField.getText();
			String countryCode = countryField.getValue();
Log.d("test", "countrycode: " + countryCode);
			Phonenumber.PhoneNumber parsedNumber;
			parsedNumber = phoneUtils.parse(number, countryCode);
			isValid = phoneUtils.isValidNumberForRegion(parsedNumber, countryCode);
		} catch (NumberParseException e) {
			e.printStackTrace();
		}
		// Show the invalid number as an error in the summary
		if (!isValid && numberField.getText() != null) {
			String numberVal = DaldeVioApplication.getInstance().getString(R.string.notif_sms_invalid_num, numberField.getText());
			CharSequence error = ScreenUtils.toStyledText(numberVal);
			numberField.setSummary(error);
		} else numberField.setSummary(numberField.getText());

		return isValid;
	}
	
  
	/**
	 * Stores the field values, the receiver being edited, the test-dialog flag and the credits
	 * under the keys onActivityCreated reads back.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("nl.daldevio.android.notification.sms.name", nameField.getText());
		outState.putString("nl.daldevio.android.notification.sms.number", numberField.getText());
		outState.putString("nl.daldevio.android.notification.sms.lang", languageField.getValue());
		outState.putString("nl.daldevio.android.notification.sms.country", countryField.getValue());
		if (receiver != null) {
			outState.putSerializable("nl.daldevio.android.notification.sms.receiver", receiver);
		}
		outState.putBoolean("nl.daldevio.android.notification.sms.testdialog", testSent);

		outState.putInt("nl.daldevio.android.notification.sms.remaining", remainingCredits);
		super.onSaveInstanceState(outState);
	}


	/**
	 * Empty because the screen is built in onActivityCreated.
	 */
	@Override
	public void onCreatePreferences(Bundle bundle, String s) {

	}
	/**
	 * Sends a test notification to receiverId off the main thread, then shows the outcome, sets
	 * RESULT_OK, goes back and broadcasts the registration change, as clearReceiverState does when
	 * no test is sent.
	 */
	final class SendTestTask extends AsyncTask {
		
		@Override
		protected final void onPostExecute(Object success) {
			// Passing nulls hides the progress dialog opened in onPreExecute.
			showProgress(null, null);
					
			// doInBackground returns the request's Boolean, which is cast back here.
			if ((Boolean)success) {
				Toast.makeText(getActivity(), getActivity().getString(R.string.notif_sms_test_success), Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(getActivity(), getActivity().getString(R.string.notif_sms_test_failed), Toast.LENGTH_LONG).show();
			}
			Intent returnIntent = new Intent();  
			  
			//set the result that should be send  
			getActivity().setResult(Activity.RESULT_OK, returnIntent);          
			//finish activity and go back to the previous activity.  
			getActivity().onBackPressed();
			
			getActivity().sendBroadcast(new Intent("nl.daldevio.android.REGISTRATION_ID_CHANGED"));
			
			super.onPostExecute(success);
		}
		
		@Override
		protected final void onPreExecute() {
			String waitTitle = getActivity().getString(R.string.notif_sms_test_dialog_title);
			String wait = getActivity().getString(R.string.notif_sms_test_dialog_message);
			showProgress(waitTitle, wait);
			super.onPreExecute();
		}
		
		@Override
		protected final Object doInBackground(Object... arg0) {
			Boolean b = new NotificationSendRequest(DaldeVioApplication.getInstance().getConnectionInfo(), receiverId).execute();
			
			
			return b;
		}
	}

	/**
	 * Builds a preview with the chosen name and the test text in the selected SMS language, plus a
	 * note with remainingCredits, which is -1 if the credits are not yet known.
	 */
	final void showTestDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
		builder.setTitle(R.string.notif_test_sms);
		
		final LayoutInflater inflater = LayoutInflater.from(getActivity());
		LinearLayout layout = new LinearLayout(getActivity());
		
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(layoutParams);
		layout.setOrientation(LinearLayout.VERTICAL);
		
		int padding = PixelHelper.dpToPx(10);
		
		View view = inflater.inflate(R.layout.smspreview, null,false);

		TextView title = (TextView) view.findViewById(R.id.sender_name);
		title.setText(getActivity().getString(R.string.notif_sms_test_question, nameField.getText()));
		title.setTextColor(Color.parseColor("#000000"));
		
		title = (TextView) view.findViewById(R.id.timestamp);
		title.setText("");
		
		TextView text = (TextView) view.findViewById(R.id.text);

		String language = languageField.getValue();
Log.d("test", "Getting string with locale: " + language);

		// A copy of the current configuration with only the locale changed yields resources in the
		// SMS language without altering the activity's own configuration.
		Configuration conf = new Configuration(getResources().getConfiguration());
		conf.locale = new Locale(language);
		Resources r = getActivity().createConfigurationContext(conf).getResources();
		
		text.setText(r.getString(R.string.notif_sms_test_sms));
		
		layout.addView(view);

		TextView note = new TextView(getActivity());
		
		LinearLayout.LayoutParams noteParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		noteParams.setMargins(padding, padding, padding, padding);
		note.setLayoutParams(noteParams);

		note.setText(getActivity().getString(R.string.notif_sms_test_note, remainingCredits));
	
		layout.addView(note);
		builder.setView(layout);
		
		// Skip and Send are handled by separate listener classes bound to this fragment.
		builder.setNegativeButton(R.string.dialog_skip, new ResetDialogClickListener(this));
		builder.setPositiveButton(R.string.dialog_send, new SaveDialogClickListener(this));

		builder.show();

		// Set once the dialog is shown, so onSaveInstanceState records it as open.
		testSent = true;
	}

	/**
	 * The receiver is saved and needs no test SMS: return to the previous screen, like after a test SMS.
	 */
	final void clearReceiverState() {
		testSent = false;
		getActivity().setResult(Activity.RESULT_OK, new Intent());
		getActivity().sendBroadcast(new Intent("nl.daldevio.android.REGISTRATION_ID_CHANGED"));
		getActivity().onBackPressed();
	}

	/**
	 * The test dialog was answered: do not show it again when the state is restored.
	 */
	final void closeDialog() {
		testSent = false;
	}

	/**
	 * Rejects the whole insertion when any inserted character is outside letters, digits and
	 * space. Example: pasting "a-b" inserts nothing and shows a toast, because returning an empty
	 * string replaces the inserted text; returning null keeps the input unchanged.
	 */
	private final class AlphanumericFilter implements InputFilter {
		
		private String allowedChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890 ";

		@Override
		public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

			int i = start;
			for (i = start; i < end; i++) {
				if (allowedChars.indexOf(source.charAt(i)) < 0) {
					// drop not allowed characters
					Toast.makeText(getActivity(), R.string.pref_not_alphanumeric, Toast.LENGTH_SHORT).show();
					return "";
				}
			}
			return null; // keep original
		}
	}
	
	/**
	 * A non-null title and message show the dialog, creating it once and reusing it; a null in
	 * either hides it if showing. The dialog cannot be cancelled by the user, so each show needs a
	 * matching hide.
	 */
	void showProgress(String title, String message) {
		if (title != null && message != null) {
			if (progressDialog == null || !(progressDialog instanceof ProgressDialog)) {
				progressDialog = new ProgressDialog(getActivity(), R.style.Greyhound_Dialog);
				progressDialog.setCancelable(false);
			}
			progressDialog.setTitle(title);
			progressDialog.setMessage(message);
			progressDialog.show();
		} else {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}

	@Override
	public final void onChallengeResult(ChallengeRequest request, TaskResult result) {
		// Only a successful SMS challenge updates the credits; anything else leaves -1, so the
		// request runs again the next time the fragment is created.
		if (request instanceof ChallengeSmsRequest) {
			if (result == TaskResult.Success) {
				SmsCreditsResponse r = (SmsCreditsResponse)request.getResponse();
				remainingCredits = r.getCreditsRemaining();
			}
		}
	}

}
