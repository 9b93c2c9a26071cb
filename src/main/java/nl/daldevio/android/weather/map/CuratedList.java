package nl.daldevio.android.weather.map;

import java.util.ArrayList;

/**
 * The entries shown by the {@link FeaturedListDialog}.
 */
public class CuratedList {
	private ArrayList<CuratedListItem> list = new ArrayList<CuratedListItem>();

	public void addItem(CuratedListItem item) {
		list.add(item);
	}

	/**
	 * Returns the list itself, so the caller's changes show here.
	 */
	public ArrayList<CuratedListItem> getList() {
		return list;
	}
}
