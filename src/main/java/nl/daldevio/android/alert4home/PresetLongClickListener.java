/*
 * Does the same as the action long-click handler, but for the single preset row of a code trigger.
 * The action it edits or deletes is the trigger's first action, not one stored on the preference.
 * The ActionMode it starts is stored on the owning fragment.
 */
package nl.daldevio.android.alert4home;

import androidx.preference.Preference;
import android.view.View;

import nl.daldevio.android.R;
import nl.daldevio.android.actionmode.ActionModeCallback;
import nl.daldevio.android.actionmode.ActionModeCallback.ActionModeBuilder;
import nl.daldevio.android.actionmode.ActionModeCallback.ActionType;
import nl.daldevio.library.notification.NotificationAction;

final class PresetLongClickListener implements View.OnLongClickListener {
	final ThenFragment owner;
	final Preference preference;

	PresetLongClickListener(final ThenFragment owner, final Preference preference) {
		this.owner = owner;
		this.preference = preference;
	}

	@Override
	public boolean onLongClick(final View view) {
		NotificationAction action = null;
		// With an empty action list the action stays null and no action mode starts, e.g. before
		// any preset has been chosen.
		if (owner.trigger.getActions().size() > 0) {
			action = owner.trigger.getActions().get(0);
		}

		if (action != null) {
			ActionModeBuilder builder = new ActionModeBuilder();
			builder.setAction(ActionType.Delete, true);
			builder.setAction(ActionType.Edit, true);
			builder.setTitle(preference.getTitle() + "");
			builder.setSubtitle(owner.getActivity().getString(R.string.action));
			builder.setDialogResIds(R.string.pref_action_remove, R.string.pref_action_remove_text);
			builder.setData(action);
			builder.setListener(owner);
			builder.setPreference(preference);
			owner.actionMode = ActionModeCallback.startActionMode(owner, builder);
		}

		return true;
	}
}
