package nl.daldevio.android.weather.map;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.MarkerOptions;
import com.twotoasters.clusterkraf.ClusterPoint;
import com.twotoasters.clusterkraf.InputPoint;
import com.twotoasters.clusterkraf.MarkerOptionsChooser;

import java.lang.ref.WeakReference;

import nl.daldevio.android.R;

/**
 * An instance of this class provides {@link MarkerOptions} for a ClusterPoint, 
 * in context, to be used when it is added as a Marker to a Map.
 */

public class ToastedMarkerOptionsChooser extends MarkerOptionsChooser {

    /**
     * A weak reference, so the chooser does not keep the Context alive. Once it is collected,
     * choose leaves the options untouched.
     */
    private final WeakReference<Context> contextRef;
    private final InputPoint twoToasters;
    private final Paint clusterPaintSmall, clusterPaintMedium, clusterPaintLarge;

    /**
     * Constructs a ToastedMarkerOptionsChooser with the given Context.
     * @param context reference to a Context to be use when interpreting a ClusterPoint for MarkerOption
     * @param twoToasters input point that is checked for when choosing the options of a cluster
     */

    public ToastedMarkerOptionsChooser(Context context, InputPoint twoToasters) {
        contextRef = new WeakReference<Context>(context);
        this.twoToasters = twoToasters;
        Resources res = context.getResources();
        clusterPaintMedium = new Paint();
        clusterPaintMedium.setColor(Color.WHITE);
        clusterPaintMedium.setAlpha(255);
        clusterPaintMedium.setTextAlign(Paint.Align.CENTER);
        clusterPaintMedium.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD_ITALIC));
        clusterPaintMedium.setTextSize(res.getDimension(R.dimen.cluster_text_size_medium));
        
        // The copy keeps the color, alignment and typeface. Only the text size differs between the
        // three paints.
        clusterPaintSmall = new Paint(clusterPaintMedium);
        clusterPaintSmall.setTextSize(res.getDimension(R.dimen.cluster_text_size_small));
        
        clusterPaintLarge = new Paint(clusterPaintMedium);
        clusterPaintLarge.setTextSize(res.getDimension(R.dimen.cluster_text_size_large));
    }
    
    /**
     * Sets the icon, title, and anchor on the given MarkerOptions, representing the given ClusterPoint
     * @param options the MarkerOptions to be chosen.
     * @param cluster the ClusterPoint to be used to choose the properties of the MarkerOptions.
     */
    
    @Override
    public void choose(MarkerOptions options, ClusterPoint cluster) {
        Context context = contextRef.get();
        
        if (context != null) {
        	
            Resources res = context.getResources();
            boolean isCluster = cluster.size() > 1;
            BitmapDescriptor icon;
            String title;
            boolean containsTwoToasters = cluster.containsInputPoint(twoToasters);
            
            // Every point's tag must be a PlaceMarker, or these casts throw a ClassCastException.
            PlaceMarker singlePoint = (PlaceMarker) cluster.getPointAtOffset(0).getTag();
            
            if (isCluster){
            	int amountOfWS = cluster.size();
            	int weatherstation_count = 0;

            	// A cluster is labelled with the total number of stations, not places. For
            	// example, places with 3 and 2 stations show 5.
            	for (int i = 0; i < cluster.size(); i++){
            		weatherstation_count +=((PlaceMarker)cluster.getPointAtOffset(i).getTag()).weatherstation_count;
            	}
            	icon = MarkerCache.getMarkerBitmap(MarkerCache.MarkerType.Cluster, weatherstation_count);
            	title = "";
            } else {
            	icon = MarkerCache.getMarkerBitmap(MarkerCache.MarkerType.Pin, -1);
            	// For a single place, the exact icon replaces the pin.
            	if (singlePoint.isExact()) {
            		icon = MarkerCache.getMarkerBitmap(MarkerCache.MarkerType.Exact, -2);
            	}
            	title = singlePoint.name;
            }
            options.icon(icon);
            
            
            options.title(title);
            // Anchoring at the bottom centre puts the icon's lower tip on the position.
            options.anchor(0.5f, 1);
            
        }
    }
}
