/*
 * Shared Unicode symbol constants for display text, plus bulletText, which hides a string behind
 * one bullet per character.
 */
package nl.daldevio.android.weather.util;

public class Unicode {
    public static final String EURO = "\u20AC";
    public static final String BULLET = "\u2022";
    public static final String DEGREE = "\u00B0";
    public static final String DEGREECELCIUS = DEGREE + "C";
    public static final String M3 = "m" + "\u00B3";

    public static String bulletText(String text) {
    	String bulletText = "";
        // One bullet is added per UTF-16 char, so "abc" gives three bullets and an empty string
        // gives an empty result.
        for (int i=0; i<text.length(); i++) {
        	bulletText += BULLET;
        }
        return bulletText;
    }
}
