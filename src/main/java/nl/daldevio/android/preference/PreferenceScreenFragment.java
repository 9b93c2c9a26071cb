/*
 * Hosts preference screens and opens a matching custom dialog fragment for each custom preference
 * type, falling back to the base library dialog for all others. Dialogs are shown under one shared
 * tag, and a new one opens only when no fragment with that tag is present. The nested edit-text
 * dialog configures its field from an HWEditTextPreference and wires up the Done key and a delayed
 * caret move. The nested list dialog takes its rows from an HWListPreference. Each resume flattens
 * the preference tree and reports duplicate keys of dialog preferences to Crashlytics, and view
 * creation pads the bottom of the list.
 */
package nl.daldevio.android.preference;

import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.DialogPreference;
import androidx.preference.EditTextPreferenceDialogFragmentCompat;
import androidx.preference.ListPreferenceDialogFragmentCompat;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.CustomEvent;

import java.util.ArrayList;
import java.util.HashSet;

import nl.daldevio.android.R;
import nl.daldevio.android.alert4home.PresetListPreference;
import nl.daldevio.android.device.AbstractDevicePickerPreference;
import nl.daldevio.android.device.AbstractMultiDevicePickerPreference;
import nl.daldevio.android.notification.configure.NotificationDaySelectionPreference;
import nl.daldevio.android.notification.configure.NotificationSoundPreference;
import nl.daldevio.android.notification.configure.action.NotificationActionValuePreference;
import nl.daldevio.android.preference.dialog.ActionValueDialog;
import nl.daldevio.android.preference.dialog.DaySelectionDialog;
import nl.daldevio.android.preference.dialog.DevicePickerDialog;
import nl.daldevio.android.preference.dialog.MultiDevicePickerDialog;
import nl.daldevio.android.preference.dialog.RepetitionDialog;
import nl.daldevio.android.preference.dialog.TimePickerDialogFragment;
import nl.daldevio.android.preference.dialog.PresetDialog;
import nl.daldevio.android.preference.dialog.DimLevelDialog;
import nl.daldevio.android.preference.dialog.SoundDialog;

/**
 * Subclasses supply the actual preferences; this class adds dialog routing, list padding and
 * duplicate-key reporting around them.
 */
public abstract class PreferenceScreenFragment extends PreferenceFragmentCompat {
	private static final String TAG = "a";

	/**
	 * Edit-text dialog whose preference must be an HWEditTextPreference, because onBindDialogView
	 * casts it without checking the type.
	 */
	public static final class EditTextPreferenceDialog extends EditTextPreferenceDialogFragmentCompat {
		/**
		 * Set only by newInstance; a fragment created any other way, such as by the framework on
		 * restore, leaves it null.
		 */
		public Preference preference;

		public static EditTextPreferenceDialog newInstance(Preference preference) {
			EditTextPreferenceDialog fragment = new EditTextPreferenceDialog();
			fragment.preference = preference;
			// The base dialog class uses this key argument to look up its preference.
			Bundle args = new Bundle(1);
			args.putString("key", preference.getKey());
			fragment.setArguments(args);
			return fragment;
		}

		/**
		 * Applies the preference's filters, input type and hint to the field, forces a single line
		 * whose Done key submits, and then schedules the caret move. If the field or the linked
		 * preference is missing, it reports the case and logs an error instead.
		 */
		@Override
		protected final void onBindDialogView(final View view) {
			super.onBindDialogView(view);
			if (view != null) {
				final View editText = view.findViewById(android.R.id.edit);
				if (editText != null && editText instanceof EditText && preference != null) {
					if (((HWEditTextPreference) preference).getInputFilters() != null) {
						((EditText) editText).setFilters(((HWEditTextPreference) preference).getInputFilters());
					}
					// A value of -1 means no input type is set.
					if (((HWEditTextPreference) preference).getLengthLimit() != -1) {
						((EditText) editText).setInputType(((HWEditTextPreference) preference).getLengthLimit());
					}
					// Both zero and -1 mean no hint; if extra text is also set, the hint applied
					// next replaces this one.
					if (((HWEditTextPreference) preference).getMaxLength() != -1 && ((HWEditTextPreference) preference).getMaxLength() != 0) {
						((EditText) editText).setHint(((HWEditTextPreference) preference).getMaxLength());
					}
					if (((HWEditTextPreference) preference).getExtraText() != null) {
						((EditText) editText).setHint(((HWEditTextPreference) preference).getExtraText());
					}

					((EditText) editText).setImeOptions(EditorInfo.IME_ACTION_DONE);
					((EditText) editText).setLines(1);
					((EditText) editText).setMaxLines(1);
					((EditText) editText).setSingleLine(true);
					((EditText) editText).setOnEditorActionListener(
							new ImeDoneListener(this)
					);
					// The caret move runs 200 ms later on the view's queue, after this binding has
					// returned and the base class has filled in the text.
					view.findViewById(android.R.id.edit).postDelayed(
							new CursorToEndRunnable(this, editText)
							,
							200);
				} else {

					// Any failure while building or sending the report, including missing
					// arguments or a missing activity, is swallowed so that binding still
					// finishes.
					try {
						final CustomEvent customEvent = new CustomEvent("EditTextPreferenceDialog Without Preference");
						customEvent.putCustomAttribute("PreferenceKey", "" + getArguments().getString("key", "Unknown"));
						customEvent.putCustomAttribute("PreferenceScreenTitle", "" + getActivity().getTitle());
						customEvent.putCustomAttribute("PreferenceScreenType", this.getClass().getSimpleName());
						customEvent.putCustomAttribute("PreferenceScreenPath", this.getClass().getName());


						Crashlytics.getInstance().answers.logCustom(customEvent);
					} catch (Exception e) {
					}

					Log.e(TAG, "edittext in dialog not found or no preference linked");
				}
			}
		}
	}

	/**
	 * List dialog that takes its rows and its tap handling from an HWListPreference and has no OK
	 * button.
	 */
	public static final class ListPreferenceDialog extends ListPreferenceDialogFragmentCompat {
		public HWListPreference listPreference;

		/**
		 * Registers the dialog on the preference, so the preference holds a reference to its open
		 * fragment.
		 */
		public static ListPreferenceDialog newInstance(HWListPreference listPreference) {
			ListPreferenceDialog fragment = new ListPreferenceDialog();
			fragment.listPreference = listPreference;
			listPreference.setDialogFragment(fragment);
			Bundle args = new Bundle(1);
			args.putString("key", listPreference.getKey());
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		protected final void onBindDialogView(final View view) {
			super.onBindDialogView(view);
		}

		@Override
		protected final void onPrepareDialogBuilder(AlertDialog.Builder builder) {
			// When the fragment was not made by newInstance, the preference is recovered through
			// the base lookup by key and linked to this dialog in the same way.
			if (listPreference == null) {
				listPreference = (HWListPreference) getPreference();
				listPreference.setDialogFragment(this);
			}
			// Taps on rows go to the preference's own click listener.
			builder.setAdapter(listPreference.getOptions(), listPreference.getClickListener());
			// A null label and null listener drop the positive button, so tapping a row is the
			// only way to choose.
			builder.setPositiveButton(null, null);
			// The fragment itself handles cancel, both for back and outside touches and, through
			// CancelClickListener, for the Cancel button.
			builder.setOnCancelListener(this);
            builder.setNegativeButton(R.string.dialog_cancel,
                    new CancelClickListener(this));
		}

	}

	/**
	 * Matches the tag the base fragment uses, so the check in onDisplayPreferenceDialog also
	 * detects dialogs opened by the base implementation.
	 */
	private static final String DIALOG_FRAGMENT_TAG = "androidx.preference.PreferenceFragment.DIALOG";

	/**
	 * Adds 50 dp of bottom padding to the preference list and keeps its other padding.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		float scale = getResources().getDisplayMetrics().density;

		// Converts dp to whole pixels with rounding: a density of 2.0 gives 100.5, which becomes
		// 100, and 1.5 gives 75.5, which becomes 75.
		int dpAsPixels = (int) (50 * scale + 0.5f);
		// A layout without this list id only logs an error.
		RecyclerView preferenceView = (RecyclerView) view.findViewById(R.id.list);
		if (preferenceView != null) {
			preferenceView.setPadding(preferenceView.getPaddingLeft(), preferenceView.getPaddingTop(), preferenceView.getPaddingRight(), dpAsPixels);
		} else {
			Log.e(TAG, "preference screen not found");
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Runs on every resume, so duplicates are reported again each time the screen comes back.
		findAnyDoubleKeys();
	}

	/**
	 * Opens at most one preference dialog at a time; with no fragment manager, or with a dialog
	 * already under the shared tag, the request is ignored.
	 */
	@Override
	public void onDisplayPreferenceDialog(Preference preference) {
		if (getFragmentManager() != null && getFragmentManager().findFragmentByTag(DIALOG_FRAGMENT_TAG) == null) {
			final DialogFragment f;

			// The first matching instanceof wins, so any type that extends another listed type has
			// to appear above it.
			if (preference instanceof HWEditTextPreference) {
				f = EditTextPreferenceDialog.newInstance(preference);
			} else if (preference instanceof AbstractDevicePickerPreference) {
				AbstractDevicePickerPreference pickerPreference = (AbstractDevicePickerPreference) preference;
				Log.d(TAG, "device picker preference");
				f = DevicePickerDialog.newInstance(pickerPreference, pickerPreference.getFilter());
			} else if (preference instanceof AbstractMultiDevicePickerPreference) {
				Log.d(TAG, "device picker preference");
				f = MultiDevicePickerDialog.newInstance(preference);
			} else if (preference instanceof SeekBarPreference) {
				Log.d(TAG, "custom seekbar preference");
				f = DimLevelDialog.newInstance((SeekBarPreference) preference);
			} else if (preference instanceof PresetListPreference) {
				Log.d(TAG, "PresetListPreference preference");
				f = PresetDialog.newInstance((PresetListPreference) preference);
			} else if (preference instanceof HWListPreference) {
				Log.d(TAG, "custom adapter HW list picker preference");
				f = ListPreferenceDialog.newInstance((HWListPreference) preference);
			} else if (preference instanceof TimePickerPreference) {
				Log.d(TAG, "custom adapter HW list picker preference");
				f = TimePickerDialogFragment.newInstance((TimePickerPreference)preference);
			} else if (preference instanceof NotificationDaySelectionPreference) {
				Log.d(TAG, "custom adapter HW list picker preference");
				f = DaySelectionDialog.newInstance((NotificationDaySelectionPreference)preference);
			} else if (preference instanceof RepetitionSelectionPreference) {
				Log.d(TAG, "custom adapter HW list picker preference");
				f = RepetitionDialog.newInstance((RepetitionSelectionPreference)preference);
			} else if (preference instanceof NotificationSoundPreference) {
				Log.d(TAG, "custom adapter HW list picker preference");
				f = SoundDialog.newInstance((NotificationSoundPreference)preference);
			} else if (preference instanceof NotificationActionValuePreference) {
				Log.d(TAG, "custom adapter HW list picker preference");
				f = ActionValueDialog.newInstance((NotificationActionValuePreference)preference);
			} else {

				// Keyless preferences are reported before the fallback, since the base dialogs
				// find their preference by key.
				if (preference.getKey() == null || preference.getKey().isEmpty()) {

					try {
						CustomEvent customEvent = new CustomEvent("DialogPreference Without Key");
						customEvent.putCustomAttribute("PreferenceType", preference.getClass().getName());
						customEvent.putCustomAttribute("PreferenceStringDesc", preference.toString());
						customEvent.putCustomAttribute("PreferenceScreenType", this.getClass().getSimpleName());
						customEvent.putCustomAttribute("PreferenceScreenPath", this.getClass().getName());

						Crashlytics.getInstance().answers.logCustom(customEvent);
					} catch (Exception e) {
					}
				}
				// Errors from the base implementation, such as an unsupported preference type, are
				// logged instead of crashing the screen.
				try {
					super.onDisplayPreferenceDialog(preference);
				} catch (Exception e) {
					Log.e(TAG, "Error showing " + preference.getClass().getName(), e);
				}

				// Returning here skips the tagging and show steps below, because the base
				// implementation shows its own dialog.
				return;
			}
			// The target fragment lets the dialog reach this fragment and find its preference.
			f.setTargetFragment(this, 0);
			f.show(getFragmentManager(), DIALOG_FRAGMENT_TAG);
		} else {
			return;
		}
	}

	/**
	 * Check every preference once every screen load.
	 */
	private void findAnyDoubleKeys() {
		// If no screen is set, the list holds a single null, which the null check below skips.
		final PreferenceScreen root_pref = this.getPreferenceScreen();
		final ArrayList<Preference> pref_list = getPreferenceList(root_pref, new ArrayList<Preference>());
		final HashSet<String> set = new HashSet<>();
		for (Preference obj : pref_list) {
			if (obj != null && obj.getKey() != null && !obj.getKey().isEmpty()) {
				// The first preference with a key is recorded; each later one with that key is a
				// duplicate. With keys x, y, x, only the third is reported.
				if (set.contains(obj.getKey())) {

					// Only duplicates that are dialog preferences are reported; others are counted
					// but stay silent.
					if (obj instanceof DialogPreference)
						try {
							CustomEvent customEvent = new CustomEvent("Two (dialog)preferences with same key");
							customEvent.putCustomAttribute("PreferenceType", obj.getClass().getName());
							customEvent.putCustomAttribute("PreferenceStringDesc", obj.toString());
							customEvent.putCustomAttribute("PreferenceScreenType", this.getClass().getSimpleName());
							customEvent.putCustomAttribute("PreferenceScreenPath", this.getClass().getName());
							customEvent.putCustomAttribute("DoublePreferenceKey", obj.getKey() + "");

							Crashlytics.getInstance().answers.logCustom(customEvent);

                            Crashlytics.log(customEvent.toString());
						} catch (Exception e) {
						}
				} else {
					set.add(obj.getKey());
				}
			}
		}
	}


	/**
	 * Walks the tree depth-first in display order, appending leaves to the list it is given and
	 * returning that same list.
	 */
	protected ArrayList<Preference> getPreferenceList(Preference p, ArrayList<Preference> list) {
		// add this entity to list
		// if it is of PreferenceGroup category,
		// and has children, then recursively call this
		// for each of its child entities
		// else return
		if (p instanceof PreferenceCategory || p instanceof PreferenceScreen) {
			// Only categories and screens are descended into, and they are not added themselves;
			// any other group is treated as a leaf.
			PreferenceGroup pGroup = (PreferenceGroup) p;
			int pCount = pGroup.getPreferenceCount();

			for (int i = 0; i < pCount; i++) {
				getPreferenceList(pGroup.getPreference(i), list);
			}

		} else {
			list.add(p);
		}
		return list;
	}
}
