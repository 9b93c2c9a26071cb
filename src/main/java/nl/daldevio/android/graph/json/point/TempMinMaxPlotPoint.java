/*
 * Gson-mapped plot point with a string t and four doubles; their JSON keys, such as "te+" and
 * "hu-", are not legal Java names, so @SerializedName maps them.
 */
package nl.daldevio.android.graph.json.point;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TempMinMaxPlotPoint {
    @Expose public String t;
    @Expose @SerializedName("te+") public double teplus;
    @Expose @SerializedName("te-") public double temin;
    @Expose @SerializedName("hu+") public double huplus;
    @Expose @SerializedName("hu-") public double humin;
}
