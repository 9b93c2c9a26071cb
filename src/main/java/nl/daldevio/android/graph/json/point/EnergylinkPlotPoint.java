/*
 * Gson-mapped plot point with a string t and five doubles, all marked @Expose.
 */
package nl.daldevio.android.graph.json.point;

import com.google.gson.annotations.Expose;

public class EnergylinkPlotPoint {
    @Expose public String t;
    @Expose public double g;
    @Expose public double a;
    @Expose public double s1;
    @Expose public double s2;
    @Expose public double u;
}
