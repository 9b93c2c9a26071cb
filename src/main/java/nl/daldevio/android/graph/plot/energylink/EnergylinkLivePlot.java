/*
 * Shows a ten-second live window of power readings that refreshes about once a second. The
 * constructor fixes the domain to 0–9 and the range to 0–10, hides the domain labels, and posts a
 * `StartPollingTask` one second later, which starts `PollingThread`. While the view is shown, that
 * thread builds an `EnergyLinkModel` each cycle. It appends the newest value of every live series
 * to a sliding ten-point window kept in the plot's series list, then calls `reloadSeries` to
 * detach, re-add and redraw. The polling thread and the plot share that series list.
 */
package nl.daldevio.android.graph.plot.energylink;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;

import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.XYSeries;
import com.androidplot.xy.XYStepMode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.energylink.EnergyLinkModel;
import nl.daldevio.android.graph.plot.ColoredSeries;
import nl.daldevio.android.graph.plot.LinePlot;
import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.EnergyLink;
import nl.daldevio.library.device.generic.DaldeVioDevice;

public final class EnergylinkLivePlot extends LinePlot {

    /**
     * Created in the constructor and started only by `StartPollingTask`; a Java thread can be
     * started only once.
     */
    PollingThread pollingThread;
    public static String logTag = EnergylinkLivePlot.class.getSimpleName();

    public EnergylinkLivePlot(Context context, String title) {
        super(context, title, new ArrayList<ColoredSeries>());
        this.initDomain();
        this.initRange();
        this.setDomainValueFormat(new LiveDomainFormat(this));
        this.setRangeLabel(getResources().getString(R.string.graph_el_label_power));
        this.getGraphWidget().getDomainGridLinePaint().setColor(Color.TRANSPARENT);

        pollingThread = new PollingThread();
        // A `Handler` created with no arguments binds to the `Looper` of the thread running this
        // constructor.
        Handler startTaskHandler = new Handler();

        // Start polling once the view had a moment to be shown
        startTaskHandler.postDelayed(new StartPollingTask(this), 1000);
    }

	/**
	 * Left empty so the fixed 0–9 window set by `initDomain` is never recalculated.
	 */
	@Override
	protected void updateDomainBounds() {
	}

    // The domain is a window of ten seconds, one step a second
    private void initDomain() {
        setDomainStep(XYStepMode.INCREMENT_BY_VAL, 1);
        setDomainBoundaries(0, 9, BoundaryMode.FIXED);
    }

    // Until the first values come in the range runs from zero to ten
    private void initRange() {
        setRangeBoundaries(0, 10, BoundaryMode.FIXED);
    }

    @Override
    public void applyLegendStyling() {
        // The window series are created with empty titles, so the legend would carry no
        // information.
        this.getLegendWidget().setVisible(false);
    }

    @Override
    public void reloadSeries() {
        // The counter is used only for the log message.
        int counter = 0;
        // Every series registered with the plot is detached first, so adding the list again does
        // not register any series twice.
        Iterator<XYSeries> seriesIterator = getSeriesSet().iterator();
        while (seriesIterator.hasNext()) {
            Log.d(logTag, "setElement index " + counter);
            removeSeries(seriesIterator.next());
            counter++;
        }

        // With a null or empty list nothing is re-added and no redraw happens.
        if (this.getSeriesList() != null && !this.getSeriesList().isEmpty()) {
            this.addSeries2(this.getSeriesList());
            for (ColoredSeries s : this.getSeriesList()) {
                // Each window series holds at least ten points here, so `size()-1` is always a
                // valid index.
                Log.d(logTag, "size: " + s.size() + " seconds" + s.getX(s.size()-1) + " val: " + s.getY(s.size() - 1));
            }

            panDomain(100);
            zoomDomain(100);
            clampDomainIntoRange();
            shiftDomainIntoRange();
            // The domain is repositioned before the range bounds are recomputed and the plot is
            // redrawn.
            updateRangeBounds();
            redraw();
        }
    }



	/**
	 * A non-static inner class, so it reads and changes the enclosing plot's series list directly.
	 */
	final class PollingThread extends Thread {

        @Override
        public void run() {
            // Checked once per cycle. If the view is not shown when the thread starts, the loop
            // exits at once and the thread cannot be started again.
            while (EnergylinkLivePlot.this.isShown()) {
                try {
                    // A fresh model is built on every cycle from the first device found.
                    EnergyLinkModel model = new EnergyLinkModel(EnergylinkLivePlot.PollingThread.findEnergyLink());
                    List<ColoredSeries> newSeries =  model.getLiveSeries();

                    // If the model returns null, nothing is appended, but `reloadSeries` and the
                    // sleep still run.
                    if (newSeries != null) {
                        for (int i = 0; i < newSeries.size(); i++) {
                            // Add an empty window of 10 points for each new series
                            if (i >= EnergylinkLivePlot.this.getSeriesList().size()) {
                                // The new window has x values 0 to 9 and null readings, so nothing
                                // is plotted until real values arrive.
                                List<ColoredSeries> list = EnergylinkLivePlot.this.getSeriesList();
                                ArrayList<Integer> seconds = new ArrayList<Integer>();
                                ArrayList<Long> powerVals = new ArrayList<Long>();
                                for (int i1 = 0; i1 < 10; i1++) {
                                    seconds.add(i1);
                                    powerVals.add(null);
                                }

                                ColoredSeries series = new ColoredSeries(seconds, powerVals, "");
                                list.add(series);
                            }
                            if (EnergylinkLivePlot.this.getSeriesList().size() > 0) {
                                // Only the first y value of each new series is taken as the newest
                                // reading.
                                Number newVal = newSeries.get(i).getY(0);

                                ColoredSeries s = EnergylinkLivePlot.this.getSeriesList().get(i);
                                // The next x is the last x plus one. For example, a fresh window
                                // ending at 9 gets a point at 10, grows to 11 points, and the
                                // `removeFirst` below drops x=0, which leaves 1 to 10.
                                s.addLast(s.getX(s.size() - 1).intValue() + 1, newVal);
                                // The colour is copied from the model on every cycle, so the line
                                // follows whatever colour the model reports.
                                s.setColor(newSeries.get(i).getColor());

                                if (s.size() > 10) {
                                    s.removeFirst();
                                }
                            }
                        }

                    }

                     // Runs on this polling thread, not on the thread that created the view.
                     reloadSeries();
                    sleep(1000);
                } catch (InterruptedException e) {
                    // An interrupt is printed and the loop carries on, checking `isShown` again.
                    e.printStackTrace();
                }

            }

        }

        /**
         * Returns the first device whose type is `EnergyLink`, or null when the device list is
         * null or holds no such device.
         */
        private static EnergyLink findEnergyLink() {
            if (DaldeVioApplication.getInstance().getDevices() != null) {

                for (DaldeVioDevice d : DaldeVioApplication.getInstance().getDevices()) {
                    if (d.getDeviceType() == DeviceType.EnergyLink) {
                        // As a side effect, this renames the shared device object to "EnergyLink".
                        d.setName("EnergyLink");
                        return (EnergyLink) d;
                    }
                }
            }

            return null;
        }
    }
}
