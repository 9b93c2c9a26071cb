/*
 * Starts a contextual action mode with Delete and Edit entries when an action row is long-pressed,
 * with the row's own NotificationAction as the data. The builder is given the owning ThenFragment
 * as its listener, so the chosen entry comes back to ThenFragment.onContextActionClicked. The
 * started ActionMode is stored on the fragment, which later finishes it.
 */
package nl.daldevio.android.alert4home;

import android.view.View;

import nl.daldevio.android.R;
import nl.daldevio.android.actionmode.ActionModeCallback;
import nl.daldevio.android.actionmode.ActionModeCallback.ActionModeBuilder;
import nl.daldevio.android.actionmode.ActionModeCallback.ActionType;
import nl.daldevio.android.notification.configure.action.NotificationActionPreference;
import nl.daldevio.library.notification.NotificationAction;

/**
 * Starts the delete/edit action mode for an action preference on long click
 */
final class ActionLongClickListener implements View.OnLongClickListener {
	final ThenFragment owner;
	final NotificationActionPreference preference;

	ActionLongClickListener(final ThenFragment owner, final NotificationActionPreference preference) {
		this.owner = owner;
		this.preference = preference;
	}

	@Override
	public boolean onLongClick(final View view) {
		NotificationAction action = preference.getAction();
		// A row that carries no action starts no action mode, but the long click is still consumed
		// below.
		if (action != null) {
			ActionModeBuilder builder = new ActionModeBuilder();
			builder.setAction(ActionType.Delete, true);
			builder.setAction(ActionType.Edit, true);
			// Appending "" turns the CharSequence title into the String the builder takes; a null
			// title becomes the text "null".
			builder.setTitle(preference.getTitle() + "");
			builder.setSubtitle(owner.getActivity().getString(R.string.action));
			builder.setDialogResIds(R.string.pref_action_remove, R.string.pref_action_remove_text);
			builder.setData(action);
			builder.setListener(owner);
			builder.setPreference(preference);
			// Kept on the owner so onContextActionClicked can call actionMode.finish() after a
			// delete.
			owner.actionMode = ActionModeCallback.startActionMode(owner, builder);
		}

		// Returning true consumes the long click, so no normal click follows, even when no action
		// mode was started.
		return true;
	}
}
