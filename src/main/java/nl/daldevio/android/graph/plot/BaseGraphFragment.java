/*
 * Abstract fragment that shows one page per GraphInterval in a ViewPager with a circle indicator,
 * leaving plot creation and series building to subclasses. Each non-live page starts with a
 * progress bar, is tagged with its interval, and sends a graph request through GraphCache with
 * this fragment as listener. onResult finds the page by that tag, builds series with buildSeries,
 * creates the plot with createPlot and puts it in the page. The live interval gets its plot at
 * once, with no request. The current page index travels through saved state and into the
 * fullscreen activity under one key.
 */
package nl.daldevio.android.graph.plot;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import nl.daldevio.android.R;
import nl.daldevio.android.api.TaskResult;
import nl.daldevio.android.api.devices.action.DeviceActionListener;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.DeviceReferenceHelper;
import nl.daldevio.android.graph.GraphCache;
import nl.daldevio.android.graph.GraphInterval;
import nl.daldevio.android.weather.graph.WeatherDeviceReferenceHelper;
import nl.daldevio.android.weather.graph.WeatherGraphRequest;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.io.request.device.DeviceActionRequest;
import nl.daldevio.library.io.request.device.GraphRequest;

/**
 * Fragment for displaying a graph
 */
public abstract class BaseGraphFragment extends Fragment implements DeviceActionListener {

    /**
     * Bundle key for the current page index, used for saved state, for fragment arguments and as
     * the extra handed to the fullscreen activity.
     */
    private final static String currentPageKey = "nl.daldevio.android.graph.currentpage";
    ViewPager viewPager;
    protected ImageView expandButton;

    private PagerAdapter pagerAdapter;
    private DaldeVioDevice device;
    /**
     * One pager page per entry, in this order; setIntervals replaces the whole list.
     */
    ArrayList<GraphInterval> intervals = new ArrayList<GraphInterval>();

    private final static String logTag = "a";


    public BaseGraphFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(logTag, "inflated with plotlayout");
        // Inflates the pager layout with no parent; the wiring happens in onActivityCreated, once
        // getView returns this view.
        return inflater.inflate(R.layout.viewpager, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(logTag, "onactivitycreated");
        // The device may be null here; for weather stations it is filled in later, when a page is
        // instantiated.
        this.device = DeviceReferenceHelper.getDeviceFromBundle(getArguments());
        viewPager = (ViewPager) getView().findViewById(R.id.viewpager);
        expandButton = (ImageView) getView().findViewById(R.id.full);
        // DeviceGraphActivity sets hideExpand, so its fullscreen copy of the graph shows no expand
        // button.
        if (getArguments().getBoolean("nl.daldevio.graph.hideExpand", false)) {
            expandButton.setVisibility(View.GONE);
        } else {
            expandButton.setOnClickListener(new FullscreenClickListener(this));
        }
        pagerAdapter = new PlotPagerAdapter();
        // Without a pager in the layout, the adapter, indicator, page restore and title update are
        // all skipped.
        if (viewPager == null) {
            return;
        }
        viewPager.setAdapter(pagerAdapter);

        CirclePageIndicator titleIndicator = (CirclePageIndicator) getView().findViewById(R.id.pages);
        titleIndicator.setViewPager(viewPager);
        // The listener is set on the indicator, so the title is updated as the user swipes between
        // pages.
        titleIndicator.setOnPageChangeListener(new PageChangeListener(this));
        // Saved state wins over the arguments; the arguments carry the page index passed on by
        // openFullscreen. A missing key reads as page 0.
        if (savedInstanceState != null) {
            Integer restoredPage = savedInstanceState.getInt(currentPageKey);
            if (restoredPage != null) {
                Log.d(logTag, "savedinstancestate pager set " + restoredPage);
                viewPager.setCurrentItem(restoredPage);
            }
        } else {
            Integer restoredPage = getArguments().getInt(currentPageKey);
            if (restoredPage != null) {
                Log.d(logTag, "arguments pager set " + restoredPage);
                viewPager.setCurrentItem(restoredPage);
            }
        }
        // Update the graph title once after a short delay
        Handler updateHandler = new Handler();
        // Runs once after 1000 ms; TitleUpdater checks that the fragment is still visible before
        // it touches any views.
        updateHandler.postDelayed(new TitleUpdater(this), 1000);
    }

    /**
     * Recreate the plot in the given layout
     */
    protected static void showPlot(final LinearLayout layout, final BaseGraphPlot plot) {
        // Clears the layout's plotHolder before adding the plot, so re-showing a page never stacks
        // two plots.
        LinearLayout holder = (LinearLayout) layout.findViewById(R.id.plotHolder);
        holder.removeAllViews();
        holder.addView(plot);

    }

    @Override
    public final void onResult(DeviceActionRequest request, TaskResult taskResult) {
        // Expects a GraphRequest; any other request type makes this cast throw ClassCastException.
        GraphRequest graphrequest = (GraphRequest) request;
        Log.d(logTag, "graphiodo");
        if (taskResult == TaskResult.Success) {
            List<ColoredSeries> series = buildSeries(graphrequest);
            Log.d(logTag, "is graphserieslist null?: " + (series == null));
            // Maps the request's interval string back to the GraphInterval that instantiateItem
            // used as the page tag.
            GraphInterval interval = GraphInterval.fromLabel(graphrequest.getInterval());
            Log.d(logTag, "findviewwithtag plot with interval: " + interval.getLabel());

            // If the pager has already destroyed this page, no view carries the tag and the result
            // is dropped with a log line.
            LinearLayout plotLayout = (LinearLayout) viewPager.findViewWithTag(interval);
            if (plotLayout != null) {
                LinearLayout plotHolder = (LinearLayout) plotLayout.findViewById(R.id.plotHolder);
                ProgressBar progress = (ProgressBar) plotLayout.findViewById(R.id.progressBar1);
                // Swaps the loading spinner for the plot area.
                progress.setVisibility(View.GONE);
                plotHolder.setVisibility(View.VISIBLE);
                String name = device.getName();
                // The subclass builds the plot from the series; the list is then set on the plot
                // again and reloaded so the fetched data is drawn.
                BaseGraphPlot plot = createPlot(interval, series);
                showPlot(plotHolder, plot);
                if (plot != null) {
                    plot.seriesList = series;
                    plot.reloadSeries();
                } else {
                    Log.d(logTag, "could not find plot with interval: " + interval);
                }
            } else {
                Log.d(logTag, "could not find layout with tag: " + interval);
            }
        } else {
            // On failure, the toast names the interval when it is day, week, month or year, and is
            // generic otherwise. It uses the application context, so it does not need this
            // fragment to be attached.
            int loadGraphMessage = R.string.failed_to_load_graph;
            if (graphrequest.getInterval().equals("day")) {
                loadGraphMessage = R.string.failed_to_load_graph_for_day;
            } else if (graphrequest.getInterval().equals("week")) {
                loadGraphMessage = R.string.failed_to_load_graph_for_week;
            } else if (graphrequest.getInterval().equals("month")) {
                loadGraphMessage = R.string.failed_to_load_graph_for_month;
            } else if (graphrequest.getInterval().equals("year")) {
                loadGraphMessage = R.string.failed_to_load_graph_for_year;
            }

            Toast.makeText(DaldeVioApplication.getInstance(), DaldeVioApplication.getInstance().getString(loadGraphMessage), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Adapter that builds a page for each entry in intervals; each page's view is also its key
     * object.
     */
    public final class PlotPagerAdapter extends PagerAdapter {
        @Override
        public final int getCount() {
            // Reads the outer list on every call, so intervals must be set before the pager asks
            // for pages.
            return intervals.size();
        }

        /**
         * Populate the pageview with the correct plot
         */
        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            GraphInterval interval = intervals.get(position);

            //Inflate the plotlayout for this GraphInterval
            LinearLayout plotLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.plotlayout, null, false);
            LinearLayout plotHolder = (LinearLayout) plotLayout.findViewById(R.id.plotHolder);
            ProgressBar progress = (ProgressBar) plotLayout.findViewById(R.id.progressBar1);
            // The live interval needs no request: its plot is created at once with null series,
            // given the device, and shown directly.
            if (interval.equals(GraphInterval.Live)) {
                interval.getLabel();
                final BaseGraphPlot plot = createPlot(interval, null);
                plot.setDevice(device);
                plot.setTag("plot");
                showPlot(plotLayout, plot);
                progress.setVisibility(View.GONE);
                plotHolder.setVisibility(View.VISIBLE);
            } else {
                // Other intervals show only the progress bar until onResult replaces it with the
                // plot.
                progress.setVisibility(View.VISIBLE);
                plotHolder.setVisibility(View.GONE);
            }
            //We add a little tag so we can find the correct layout when its done loading in onRequestFinished
            plotLayout.setTag(interval);
            //Set the plotlayout
            ((ViewPager) container).addView(plotLayout, 0);
            // Each time a non-live page is instantiated, a fetch is started, with this fragment as
            // the listener that receives onResult.
            if (!interval.equals(GraphInterval.Live)) {
                // Weather station graphs use WeatherGraphRequest with the station id from the
                // arguments. When the bundle held no device, the device is taken from the weather
                // helper instead.
                if (isWeatherStation()) {
                    Log.d(logTag, "" + device);
                    if (device == null) {
                        device = WeatherDeviceReferenceHelper.getDevice(getArguments());
                        Log.d(logTag, "device was null, now its: " + device);
                    }
                    int weatherStationId = getWeatherStationId();
                    GraphCache.fetch(BaseGraphFragment.this, new WeatherGraphRequest(DaldeVioApplication.getInstance().getConnectionInfo(), device, interval.getLabel(), "", weatherStationId));
                } else {
                    GraphCache.fetch(BaseGraphFragment.this, new GraphRequest(DaldeVioApplication.getInstance().getConnectionInfo(), device, interval.getLabel()));
                }
            }
            return (plotLayout);
        }

        @Override
        public final void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            // Pages are matched by identity with the view returned from instantiateItem.
            return view == ((View) object);
        }

        @Override
        public final int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page when the data set changes,
            // and each rebuilt page fetches its graph again.
            return PagerAdapter.POSITION_NONE;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outstate) {
        // Saved only when the pager exists; onActivityCreated reads this back as the page to
        // restore.
        if (viewPager != null) {
            outstate.putInt(currentPageKey, viewPager.getCurrentItem());
        }
        super.onSaveInstanceState(outstate);
    }

    /**
     * Override to implement specific plots
     */
    public abstract BaseGraphPlot createPlot(GraphInterval graphInterval, List<ColoredSeries> series);

    /**
     * Override to convert a GraphRequest into a graphSeriesList
     */
    public abstract List<ColoredSeries> buildSeries(GraphRequest request);

    /**
     * Returns the live list, not a copy, so changes made by callers reach the adapter.
     */
    public final ArrayList<GraphInterval> getIntervals() {
        return intervals;
    }

    /**
     * Builds a new list in the given order; an empty call leaves the pager with no pages. The
     * adapter is not notified here.
     */
    public final void setIntervals(GraphInterval... newintervals) {
        this.intervals = new ArrayList<GraphInterval>();
        for (GraphInterval interval : newintervals) {
            intervals.add(interval);
        }
    }

    /**
     * Opens DeviceGraphActivity with this fragment's arguments plus the current page index, so the
     * fullscreen copy starts on the same interval. The request code is 50.
     */
    protected final void openFullscreen() {
        Intent intent = new Intent(getActivity(), DeviceGraphActivity.class);
        intent.putExtras(getArguments());
        intent.putExtra(currentPageKey, viewPager.getCurrentItem());
        startActivityForResult(intent, 50);
    }

    public final ViewPager getViewPager() {
        return viewPager;
    }

    public final DaldeVioDevice getDevice() {
        return device;
    }

    /**
     * Is this graph displaying data for a weatherstation ?
     *
     * @return true if the graph contains weatherstation data, false if not.
     */
    public final boolean isWeatherStation() {
        // A missing station id reads as -1, which means this is not a weather station.
        return getArguments().getInt("nl.daldevio.android.weatherstationid", -1) != -1;
    }

    public final int getWeatherStationId() {
        // Returns 0 when the key is absent, so call isWeatherStation first.
        return getArguments().getInt("nl.daldevio.android.weatherstationid");
    }
}
