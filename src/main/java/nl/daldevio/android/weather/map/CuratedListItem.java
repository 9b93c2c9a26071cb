package nl.daldevio.android.weather.map;

/**
 * One entry of the featured list: a curated list of stations, or ALL / Favorites (negative ids, see {@link Featured}).
 */
public class CuratedListItem {
	int id;
	String name;

	public CuratedListItem(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns the name, so anything that calls toString shows it.
	 */
	@Override
	public String toString() {
		return name;
	}
}
