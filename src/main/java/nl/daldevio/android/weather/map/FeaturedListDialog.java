/*
 * Builds and shows the picker for what the map and station list show. newInstance seeds the list
 * with ALL (-1) and Favorites (-2). prependCuratedList then puts curated lists in front, and
 * showCurratedList turns the current list into dialog rows. A tap passes the row index to the
 * listener set by setOnClickListener. That index matches getCuratedList().getList() only while the
 * list is left unchanged after showing.
 */
package nl.daldevio.android.weather.map;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.ArrayList;

import nl.daldevio.android.R;

/**
 * Dialog to pick what to show: all stations, the favorites, or a curated list.
 */
public class FeaturedListDialog {

	private Activity activity;
	private CuratedList curatedList;
	private DialogInterface.OnClickListener onClickListener;
	private AlertDialog dialog;

	public static FeaturedListDialog newInstance(Activity activity) {
		FeaturedListDialog featuredListDialog = new FeaturedListDialog();
		featuredListDialog.activity = activity;
		featuredListDialog.curatedList = new CuratedList();
		featuredListDialog.curatedList.addItem(new CuratedListItem(Featured.ALL.value, activity.getString(R.string.featured_all)));
		featuredListDialog.curatedList.addItem(new CuratedListItem(Featured.Favorites.value, activity.getString(R.string.favorites)));
		return featuredListDialog;
	}

	public CuratedList getCuratedList() {
		return curatedList;
	}

	/**
	 * Puts the items of the given list in front; an item with an id that is already listed moves to the front.
	 */
	public void prependCuratedList(CuratedList prepend) {
		// A new list replaces the old one, so a CuratedList fetched earlier through getCuratedList
		// keeps the old entries.
		CuratedList merged = new CuratedList();
		// Example: current [ALL(-1), Favorites(-2)] plus prepend [A(5), ALL(-1)] gives [A(5),
		// ALL(-1), Favorites(-2)]. Duplicates inside prepend itself are all kept.
		ArrayList<Integer> ids = new ArrayList<Integer>();
		for (CuratedListItem item : prepend.getList()) {
			merged.addItem(item);
			ids.add(item.getId());
		}
		for (CuratedListItem item : curatedList.getList()) {
			if (!ids.contains(item.getId())) {
				merged.addItem(item);
			}
		}
		curatedList = merged;
	}

	public void setOnClickListener(DialogInterface.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	public void showCurratedList() {
		// Closes a dialog still open from an earlier call, so only the newest one is tracked in
		// dialog.
		dismiss();
		ArrayList<CuratedListItem> items = curatedList.getList();
		// The names are parallel to items, so the tapped index `which` is also the index of the
		// item.
		String[] names = new String[items.size()];
		for (int i = 0; i < items.size(); i++) {
			names[i] = items.get(i).getName();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.featured);
		builder.setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				// With no listener set, a tap only closes the dialog.
				if (onClickListener != null) {
					onClickListener.onClick(dialogInterface, which);
				}
			}
		});
		dialog = builder.create();
		dialog.show();
	}

	public void dismiss() {
		// dialog is null until the first show.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
