/*
 * Lets the user pick presets for a PresetListPreference: several at once in list mode, otherwise
 * exactly one. The titles come from the first four Preset values and checked holds one flag per
 * title. newInstance fills checked from the preference, and onPrepareDialogBuilder builds either a
 * multi-choice list with an OK button or a single-choice list that commits and closes on a tap.
 * The mode and the flags go into the instance-state bundle so they survive re-creation.
 */
package nl.daldevio.android.preference.dialog;

import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceDialogFragmentCompat;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nl.daldevio.android.R;
import nl.daldevio.android.alert4home.Preset;
import nl.daldevio.android.alert4home.PresetListPreference;

public class PresetDialog extends PreferenceDialogFragmentCompat {

    PresetListPreference preference;

    /**
     * Only the first four Preset values get a row, and the constructor fails if Preset has fewer
     * than four values.
     */
    private CharSequence[] titles = new CharSequence[4];
    Preset[] presets = Preset.values();

    /**
     * checked[i] belongs to presets[i] and titles[i].
     */
    boolean[] checked = new boolean[4];
    boolean[] backup = new boolean[4];

    private boolean multiSelect;

    public PresetDialog() {
        super();

        for (int i = 0; i < 4; i++) {
            titles[i] = Preset.getPresetName(presets[i]);
        }
    }

    public static PresetDialog newInstance(PresetListPreference preference) {

        PresetDialog dialog = new PresetDialog();
        dialog.preference = preference;
        // The mode is read once here; after re-creation it comes back from the saved bundle in
        // onCreate.
        dialog.multiSelect = preference.isListMode();

        if (dialog.multiSelect) {
            dialog.toChecked(preference.getPresets());

        } else {
            Preset current = preference.getFirstPreset();
            // toChecked sets the current preset's flag by title, then selectIndex clears every
            // other flag, leaving exactly one set when the preset is among the four rows.
            dialog.toChecked(Collections.singletonList(current));

            for (int i = 0; i < dialog.presets.length; i++) {
                if (current == dialog.presets[i]) {
                    dialog.selectIndex(i);
                }
            }

        }


        // The base class finds the preference through this key argument after re-creation.
        Bundle b = new Bundle(1);
        b.putString("key", preference.getKey());
        dialog.setArguments(b);

        return dialog;
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {

        super.onPrepareDialogBuilder(builder);
        // Re-created dialogs skip newInstance, so the preference is fetched through the key
        // argument.
        if (preference == null) {
            preference = (PresetListPreference) getPreference();
        }

        Log.e(PresetDialog.class.getSimpleName(), "preparing dialog");

        builder.setTitle(R.string.title_choose_preset);

        if (multiSelect) {

            // The list shows the checked flags and writes ticks into them; OK then stores them.
            builder.setMultiChoiceItems(titles, checked, new PresetChoiceListener(this));
            builder.setPositiveButton(R.string.ok, new PresetDoneListener(this));

        } else {

            CharSequence[] titles = this.titles;

            boolean[] checked = this.checked;
            int selected = -1;
            // Finds the first checked row: flags false, true, false, false give 1, and with no
            // flag set the loop ends at the last row, 3.
            for (boolean isChecked : checked) {
                selected++;
                if (isChecked) {
                    break;
                }
            }

            builder.setSingleChoiceItems(titles, selected, new PresetSingleChoiceListener(this));
            // No positive button is shown in this mode; the single-choice listener stores the
            // choice and dismisses the dialog.
            builder.setPositiveButton(null, null);

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            multiSelect = savedInstanceState.getBoolean("PresetDialog.multiSelect", multiSelect);
            boolean[] saved = savedInstanceState.getBooleanArray("PresetDialog.checked");
            if (saved != null) {
                checked = saved;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("PresetDialog.multiSelect", multiSelect);
        outState.putBooleanArray("PresetDialog.checked", checked);
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
    }

    /**
     * Leaves only row i checked; an index outside 0 to 3 clears every row.
     */
    public final void selectIndex(int i) {
        for (int j = 0; j < checked.length; j++) {
            checked[j] = j == i;
        }
    }

    /**
     * Returns the checked presets in row order.
     */
    public final List<Preset> getSelectedPresets() {
        List<Preset> selected = new ArrayList<>();
        int i = -1;
        for (boolean isChecked : checked) {
            i++;
            if (isChecked) selected.add(presets[i]);
        }
        return selected;
    }

    /**
     * Matches presets by display name, only ever sets flags and never clears them, skips presets
     * with no matching title, and returns the same checked array.
     */
    private boolean[] toChecked(List<Preset> presets) {

        for (Preset preset : presets) {

            int found = -1;

            int index = -1;
            for (CharSequence presetTitle : titles) {
                index++;
                if (presetTitle.equals(Preset.getPresetName(preset))) {
                    found = index;
                    break;
                }
            }

            if (found != -1) {
                checked[found] = true;
            }
        }

        return checked;
    }

}
