/*
 * Gson-mapped plot point pairing a string t with one double uv.
 */
package nl.daldevio.android.graph.json.point;

import com.google.gson.annotations.Expose;

public class UvPlotPoint {
    @Expose public String t;
    @Expose public double uv;
}
