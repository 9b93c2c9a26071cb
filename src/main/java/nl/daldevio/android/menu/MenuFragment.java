/*
 * Shows the navigation menu as a list backed by MenuListAdapter and reports the chosen MenuItem2
 * to the hosting activity through OnMenuItemSelectedListener. onAttach binds the activity as
 * listener and registers two broadcast receivers, and onDetach undoes both. onActivityCreated
 * builds the adapter, restores its saved state and applies an item passed in the arguments. Row
 * clicks and broadcasts all act on the same adapter, which rebuilds its rows while keeping the
 * selected item. Selections made by a click, by the initial argument or by the fallback to Home
 * are forwarded to the listener.
 */
package nl.daldevio.android.menu;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.fragment.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import nl.daldevio.android.R;
import nl.daldevio.android.list.rows.ListRow;
import nl.daldevio.android.menu.MenuListAdapter.MenuItem2;

public final class MenuFragment extends ListFragment {
	
	/**
	 * The hosting activity, set in onAttach and cleared in onDetach.
	 */
	private OnMenuItemSelectedListener listener = null;
	/**
	 * Created in onActivityCreated, so it is null before then; both receivers check it, since a
	 * broadcast can arrive after onAttach but before the adapter exists.
	 */
	private MenuListAdapter adapter = null;
	private SyncReceiver syncReceiver;
	private RefreshReceiver refreshReceiver;
	
	
	public MenuFragment() { }
	
	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.menu_list, null);
	}
	
	@Override
	public final void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// A new adapter starts with Home selected and the weather section collapsed; the saved
		// bundle, when present, overrides both before the list is attached.
		this.adapter = new MenuListAdapter(getActivity());
		
		if(savedInstanceState != null) {
			adapter.onRestoreInstanceState(savedInstanceState);
		}
		
		setListAdapter(this.adapter);
		
		// An item passed under this key selects that menu entry when the fragment is created.
		if(getArguments().containsKey("nl.daldevio.menu.item")) {
			adapter.setSelectedItem((MenuItem2) getArguments().getSerializable("nl.daldevio.menu.item"));
			Log.d("MenuListA", "Menu list created. Item is: " + getArguments().getSerializable("nl.daldevio.menu.item") + " and change source is: " + getArguments().getString("nl.daldevio.menu.source"));
			
			// The key is removed after use so the item is applied once; a later call with the same
			// arguments keeps the restored selection instead.
			getArguments().remove("nl.daldevio.menu.item");
			
			// Tells the activity about the initial selection, then scrolls to the selected row
			// only when it exists in the list, since a hidden item gives position -1.
			listener.onMenuItemSelected(this.adapter.getSelectedItem());
			
			int pos = adapter.getSelectedPosition(); 
			if(pos >= 0) {
				this.getListView().setSelection(pos);
			}
		}
	}
	
	@Override
	public final void onAttach(final Activity activity) {
		super.onAttach(activity);
		
		syncReceiver = new SyncReceiver();
		
		/*
		 * SyncReceiver can receive the following intents:
		 * 
		 * nl.daldevio.android.SYNC_MENU<br/>
		 * nl.daldevio.android.STATUS_UPDATED<br/>
		 * nl.daldevio.android.LOCKDOWN_CHANGE<br/>
		 * nl.daldevio.android.WEATHER_SETTINGS_CHANGED<br/>
		 * nl.daldevio.android.triggers.updated<br/>
		 */
		this.getActivity().registerReceiver(syncReceiver, new IntentFilter("nl.daldevio.android.SYNC_MENU"));
		this.getActivity().registerReceiver(syncReceiver, new IntentFilter("nl.daldevio.android.STATUS_UPDATED"));
		this.getActivity().registerReceiver(syncReceiver, new IntentFilter("nl.daldevio.android.LOCKDOWN_CHANGE"));
		this.getActivity().registerReceiver(syncReceiver, new IntentFilter("nl.daldevio.android.WEATHER_SETTINGS_CHANGED"));
		this.getActivity().registerReceiver(syncReceiver, new IntentFilter("nl.daldevio.android.triggers.updated"));
		
		// REFRESH_MENU only rebuilds the rows; unlike the sync receiver it never changes the
		// selection or calls the listener.
		refreshReceiver = new RefreshReceiver();
		this.getActivity().registerReceiver(refreshReceiver, new IntentFilter("nl.daldevio.android.REFRESH_MENU"));
		
		// The activity must implement OnMenuItemSelectedListener; a failed cast is rethrown as a
		// ClassCastException whose message names the activity.
		try {
			listener = (OnMenuItemSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnHwMenuItemSelectedListener");
		}
	}
	
	@Override 
	public final void onDetach() {
		super.onDetach();
		
		// One unregisterReceiver call removes the sync receiver from all five filters it was
		// registered with in onAttach.
		this.listener = null;
		
		if(syncReceiver != null) {
			this.getActivity().unregisterReceiver(this.syncReceiver);
		}
		
		if(refreshReceiver != null) {
			this.getActivity().unregisterReceiver(this.refreshReceiver);
		}
	}
	
	public interface OnMenuItemSelectedListener {
		void onMenuItemSelected(final MenuItem2 item);
	}
	
	@Override
	public final void onListItemClick(final ListView l, final View v, final int position, final long id) {
		
		// An expandable header toggles the weather section; a menu item row, including the shop
		// row which extends it, becomes the selection and is reported; a plain header does
		// nothing.
		ListRow row = (ListRow) adapter.getItem(position);
		
		if(row instanceof MenuListAdapter.ExpandableHeaderRow) {
			adapter.onExpandableHeaderClick((MenuListAdapter.ExpandableHeaderRow)row);
		} else if(row instanceof MenuListAdapter.MenuItemRow && listener != null) {
			adapter.setSelectedItem(((MenuListAdapter.MenuItemRow)row).getMenuItem());
			listener.onMenuItemSelected(((MenuListAdapter.MenuItemRow)row).getMenuItem());
		}
	}
	
	private final class RefreshReceiver extends BroadcastReceiver {
		
		@Override
		public final void onReceive(final Context context, final Intent intent) {
			if(MenuFragment.this.adapter != null)
				MenuFragment.this.adapter.refresh();
		}
		
	}
	
	private final class SyncReceiver extends BroadcastReceiver {
		
		@Override
		public final void onReceive(final Context context, final Intent intent) {
			Log.d("MenuList", "Broadcast: " + intent.getAction());
			
			if(adapter != null) {
				boolean setselection = true;
				
				// For SYNC_MENU carrying a MenuItem2 in the "item" extra, that item becomes the
				// selection without a listener call.
				if( intent != null && 
					"nl.daldevio.android.SYNC_MENU".equals(intent.getAction()) 
					) {
					Object o = intent.getSerializableExtra("item");
					
					if(o instanceof MenuItem2) {
						MenuListAdapter.MenuItem2 item = (MenuListAdapter.MenuItem2)o;
						MenuFragment.this.adapter.setSelectedItem(item);
						
						setselection = false;
					}
				}
				
				// After the rebuild a selection that has no row falls back to Home. Example:
				// Cameras is selected and the last camera disappears, so populateMenu omits
				// Cameras and getSelectedPosition returns -1; Home is selected, the listener is
				// told unless this broadcast set the item itself, and the list scrolls to the top.
				MenuFragment.this.adapter.refresh();
					
				if(MenuFragment.this.adapter.getSelectedPosition() == -1) {
					MenuListAdapter.MenuItem2 item = MenuListAdapter.MenuItem2.Home;
					MenuFragment.this.adapter.setSelectedItem(item);
					
					if(setselection)
						MenuFragment.this.listener.onMenuItemSelected(item);
					
					MenuFragment.this.getListView().setSelection(0);
				}
			}
		}
		
	}
	
	@Override
	public final void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		
		// Delegates to the adapter, which stores the selected item and the weather expansion;
		// onActivityCreated hands this bundle back to it.
		adapter.onSaveInstanceState(bundle);
	}

}
