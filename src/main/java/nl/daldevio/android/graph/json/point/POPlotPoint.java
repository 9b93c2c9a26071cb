/*
 * Gson-mapped plot point pairing a string t with one double po.
 */
package nl.daldevio.android.graph.json.point;

import com.google.gson.annotations.Expose;

public class POPlotPoint {
    @Expose public String t;
    @Expose public double po;
}
