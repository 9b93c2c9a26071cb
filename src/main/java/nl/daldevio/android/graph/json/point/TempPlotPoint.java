/*
 * Gson-mapped plot point with a string t and two doubles, te and hu.
 */
package nl.daldevio.android.graph.json.point;

import com.google.gson.annotations.Expose;

public class TempPlotPoint {
    @Expose public String t;
    @Expose public double te;
    @Expose public double hu;
}
