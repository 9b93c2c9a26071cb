/*
 * Builds and runs a contextual action bar for one selected item. Callers fill an ActionModeBuilder
 * with the title, subtitle, data, preference, listener and allowed actions, then call a
 * startActionMode overload, which wraps the builder in this callback and starts the support action
 * mode on the fragment's AppCompatActivity. onCreateActionMode adds one menu item per enabled
 * action, and each click is mapped back to an ActionType and passed through performAction to the
 * listener, whose answer decides whether the mode finishes. Delete first opens a confirmation
 * dialog whose positive button reaches performAction through DeleteClickListener.
 */
package nl.daldevio.android.actionmode;

import android.content.Context;
import androidx.fragment.app.ListFragment;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceFragmentCompat;
import androidx.appcompat.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

import nl.daldevio.android.R;
import nl.daldevio.android.device.switchedit.SwitchEditFragment;

public final class ActionModeCallback implements ActionMode.Callback {
	private Context			context		= null;
	private ActionModeBuilder	builder		= null;
	/**
	 * Holds the delete confirmation dialog once it has been shown, so that onDestroyActionMode can
	 * dismiss it.
	 */
	private AlertDialog			dialog		= null;

	/**
	 * Chainable configuration: every setter returns the builder. A new builder enables Edit and
	 * Delete, so other actions must be switched on with setAction, and these two switched off with
	 * setAction(type, false).
	 */
	public final static class ActionModeBuilder {
		private androidx.preference.Preference	preference	= null;
		private String						title		= "";
		private String						subtitle	= null;
		private Object						data		= null;
		private List<ActionType>					actions		= null;
		private ContextActionListener				listener	= null;
		private ActionModeTag						tag			= null;
		private int									titleResId	= 0;
		/**
		 * Title and message resources for the delete confirmation dialog. They stay 0 unless
		 * setDialogResIds is called.
		 */
		private int									messageResId= 0;

		public ActionModeBuilder() {
			this.actions = new ArrayList<ActionType>();
			// define defaults
			this.actions.add(ActionType.Edit);
			this.actions.add(ActionType.Delete);
		}

		public final ActionModeBuilder setDialogResIds(int titleResId, int messageResId) {
			this.titleResId = titleResId;
			this.messageResId = messageResId;
			return this;
		}

		/**
		 * Keeps the list free of duplicates, and asking for the state an action already has
		 * changes nothing. Example: setAction(Delete, false) on a new builder leaves [Edit], and a
		 * later setAction(Edit, true) leaves it unchanged.
		 */
		public final ActionModeBuilder setAction(ActionType action, boolean value) {
			if (value && !this.actions.contains(action)) {
				this.actions.add(action);
			} else if (!value && this.actions.contains(action)) {
				this.actions.remove(action);
			}
			return this;
		}

		public final androidx.preference.Preference getPreference() {
			return preference;
		}

		public final ActionModeBuilder setPreference(androidx.preference.Preference preference) {
			this.preference = preference;
			return this;
		}

		public final String getTitle() {
			return title;
		}

		public final ActionModeBuilder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * Falls back to the preference's title when no subtitle was set. Either setSubtitle or
		 * setPreference must therefore be called before the mode is created.
		 */
		public final String getSubtitle() {
			if (subtitle == null) {
				return this.preference.getTitle().toString();
			}
			return subtitle;
		}

		public final ActionModeBuilder setSubtitle(String subtitle) {
			this.subtitle = subtitle;
			return this;
		}
		
		public final boolean hasAction(ActionType action){
			return this.actions.contains(action);
		}

		public final ContextActionListener getListener() {
			return listener;
		}

		public final ActionModeBuilder setListener(ContextActionListener listener) {
			this.listener = listener;
			return this;
		}

		public final int getTitleResId() {
			return titleResId;
		}

		public final int getMessageResId() {
			return messageResId;
		}
		
		public final Object getData(){
			return this.data;
		}

		public final ActionModeBuilder setData(Object data) {
			this.data = data;
			return this;
		}

	}

	public enum ActionType {
		Edit, Delete, Enable, Disable, AddMe, RemoveMe
	}

	/**
	 * Return true to have the action mode finished after the action is handled, or false to keep
	 * it open. Data and preference are passed as they stand on the builder.
	 */
	public interface ContextActionListener {
		public boolean onContextActionClicked(ActionType type, Object data, androidx.preference.Preference preference);
	}

	public interface ActionModeTag {
	}

	/**
	 * Private, so instances come only from the startActionMode overloads.
	 */
	private ActionModeCallback(Context context, ActionModeBuilder builder) {
		this.context = context;
		this.builder = builder;
	}

	/**
	 * The three overloads differ only in the fragment type. Because of the cast, each needs the
	 * fragment attached to an AppCompatActivity, and each returns whatever startSupportActionMode
	 * returns.
	 */
	public static ActionMode startActionMode(SwitchEditFragment fragment, ActionModeBuilder builder) {
		return ((AppCompatActivity) fragment.getActivity())
			.startSupportActionMode(new ActionModeCallback(fragment.getActivity(), builder));
	}
	
	public static ActionMode startActionMode(ListFragment fragment, ActionModeBuilder builder) {
		return ((AppCompatActivity) fragment.getActivity())
			.startSupportActionMode(new ActionModeCallback(fragment.getActivity(), builder));
	}

	public static ActionMode startActionMode(PreferenceFragmentCompat fragment, ActionModeBuilder builder) {
		return ((AppCompatActivity) fragment.getActivity())
			.startSupportActionMode(new ActionModeCallback(fragment.getActivity(), builder));
	}

	@Override
	public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
		mode.setTitle(this.builder.getTitle());
		mode.setSubtitle(this.builder.getSubtitle());
		if(this.builder.hasAction(ActionType.Edit)){
			menu.add(0, R.id.menu_edit, 0, R.string.menu_edit)
					.setIcon(R.drawable.ic_action_edit)
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		if(this.builder.hasAction(ActionType.Delete)){
			menu.add(0, R.id.menu_delete, 0, R.string.menu_delete)
					.setIcon(R.drawable.ic_action_delete).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		if(this.builder.hasAction(ActionType.Disable)){
			menu.add(0, R.id.menu_disable, 0, R.string.disable).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		}
		if(this.builder.hasAction(ActionType.Enable)){
			menu.add(0, R.id.menu_enable, 0, R.string.enable).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		}
		if(this.builder.hasAction(ActionType.AddMe)){
			menu.add(0, R.id.menu_add_me, 0, R.string.add_my_device)
					.setIcon(R.drawable.ic_action_notification_add_me).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		}
		if(this.builder.hasAction(ActionType.RemoveMe)){
			menu.add(0, R.id.menu_remove_me, 0, R.string.remove_my_device)
					.setIcon(R.drawable.ic_action_notification_remove_me).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		}
		return true;
	}

	@Override
	public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		// False tells the framework the menu was not changed; it is built only once, in
		// onCreateActionMode.
		return false;
	}

	@Override
	public final boolean onActionItemClicked(androidx.appcompat.view.ActionMode mode, MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_edit:
				return performAction(mode, ActionType.Edit);
			case R.id.menu_delete:
				// This local builder shadows the field, so the following calls use this.builder to
				// reach the ActionModeBuilder's dialog resources.
				AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
				builder.setCancelable(true);
				builder.setTitle(this.builder.getTitleResId());
				builder.setMessage(this.builder.getMessageResId());
				builder.setPositiveButton(R.string.dialog_remove, new DeleteClickListener(this, mode));
				builder.setNegativeButton(R.string.dialog_cancel, new CancelClickListener(this));
				this.dialog = builder.create();
				this.dialog.show();
				// The click counts as handled even though the delete itself waits for the dialog's
				// positive button.
				return true;
			case R.id.menu_disable:
				return performAction(mode, ActionType.Disable);
			case R.id.menu_enable:
				return performAction(mode, ActionType.Enable);
			case R.id.menu_add_me:
				return performAction(mode, ActionType.AddMe);
			case R.id.menu_remove_me:
				return performAction(mode, ActionType.RemoveMe);
			default:
				// Unknown item ids are left unconsumed.
				return false;
		}
	}

	@Override
	public final void onDestroyActionMode(ActionMode mode) {
		if (this.dialog != null) {
			this.dialog.dismiss();
		}
	}

	/**
	 * Package-private so that DeleteClickListener can call it. Without a listener it returns false
	 * and the click is not consumed. Otherwise it returns true whatever the listener answers, and
	 * it finishes the mode only when the listener returns true.
	 */
	boolean performAction(ActionMode mode, ActionType type) {
		if(this.builder.getListener() == null){
			return false;
		}
		if (this.builder.getListener().onContextActionClicked(type,
				this.builder.getData(), this.builder.getPreference())) {
			mode.finish();
		}
		return true;
	}
}
