package nl.daldevio.android.graph.style;

/**
 * The colours of the bars in the graphs.
 */
public enum ChartColors {

	/**
	 * Colours are ARGB ints; FF in the top byte means fully opaque.
	 */
	DEFAULT(0xFF4182C4);

	/**
	 * Colour of the bars of the energy graphs
	 */
	public static final int primary = 0xFF0198E1;

	/**
	 * Colour of the bars of a plot that does not choose its own
	 */
	public static final int BAR = 0xFF6CA1CF;

	public final int color;

	ChartColors(int color) {
		this.color = color;
	}
}
