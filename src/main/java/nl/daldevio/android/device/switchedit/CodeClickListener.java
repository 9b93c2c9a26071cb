/*
 * When a code row is tapped, starts a support action mode with a CodeActionCallback bound to that
 * row, which offers edit and delete for the code.
 */
package nl.daldevio.android.device.switchedit;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.Preference;

final class CodeClickListener implements Preference.OnPreferenceClickListener {
    final SwitchEditFragment owner;

    CodeClickListener(SwitchEditFragment switcheditfragment) {
        super();
        owner = switcheditfragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // The mode is stored so finishActionMode can close it later; the cast requires an
        // AppCompatActivity host.
        owner.actionMode = ((AppCompatActivity)owner.getActivity()).startSupportActionMode(owner.new CodeActionCallback(preference, SwitchEditFragment.ItemType.Code));
        return false;
    }
}
