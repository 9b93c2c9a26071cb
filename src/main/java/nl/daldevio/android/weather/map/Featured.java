package nl.daldevio.android.weather.map;

/**
 * What the map and the station list show: all stations, the favorites or a curated list.
 * ALL and Favorites have negative values, so they never clash with the id of a curated list.
 */
public enum Featured {
	ALL(-1), Favorites(-2), Curated(-3);

	public final int value;

	Featured(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Any value not listed, such as a positive curated list id, gives ALL, never Curated.
	 */
	public static Featured get(int value) {
		for (Featured featured : values()) {
			if (featured.value == value) {
				return featured;
			}
		}
		return ALL;
	}
}
