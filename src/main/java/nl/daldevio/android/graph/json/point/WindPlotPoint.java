/*
 * Gson-mapped plot point with a string t and three doubles: ws, gu and dir.
 */
package nl.daldevio.android.graph.json.point;

import com.google.gson.annotations.Expose;

public class WindPlotPoint {
    @Expose public String t;
    @Expose public double ws;
    @Expose public double gu;
    @Expose public double dir;
}
