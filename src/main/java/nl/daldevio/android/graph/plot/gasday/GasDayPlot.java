/*
 * Draws one day of gas flow as bars, with a time axis that steps every two hours and is labelled
 * in hours and minutes. The constructor sets the label density, a one-decimal range format and
 * slanted domain labels. Both updateDomainBounds and reloadSeries end with configureDomain, so the
 * two-hour step, the TimeAxisFormat and the time title are applied again after the shared day
 * setup or after a series reload.
 */
package nl.daldevio.android.graph.plot.gasday;

import android.content.Context;
import android.util.Log;

import com.androidplot.xy.XYStepMode;

import java.text.DecimalFormat;
import java.util.List;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.graph.GraphInterval;
import nl.daldevio.android.graph.plot.BarPlot;
import nl.daldevio.android.graph.plot.ColoredSeries;
import nl.daldevio.android.graph.plot.DomainHelper;
import nl.daldevio.android.graph.style.ChartColors;

public final class GasDayPlot extends BarPlot {

	private static String logTag10 = "EnergylinkGasDayPlot";
	
	public GasDayPlot(Context context, String plotName, List<ColoredSeries> gasFlowSeries) {
		super( context, plotName, gasFlowSeries );
		
		this.setTicksPerDomainLabel(1);
		this.setTicksPerRangeLabel(1);

		Log.d("gasDayPlot", "min =" + getMinY() );
		Log.d("gasDayPlot", "max =" + getMaxY() );
		
		// Range labels show at most one decimal, e.g. 2.34 prints as 2.3 and 3.0 prints as 3.
		setRangeValueFormat( new DecimalFormat("0.#") );
		
		getGraphWidget().setDomainLabelOrientation(-45);
		getGraphWidget().setDomainLabelVerticalOffset(1f);		
	}
	
	@Override
	protected int getBarColor() {
		return ChartColors.DEFAULT.color;
	}
	
	@Override
	protected void updateDomainBounds() {
		DomainHelper.configureDomain(GraphInterval.Day, this);
		// Runs after DomainHelper, so this step and this label format replace those set by the
		// shared day setup.
		configureDomain();
	}

	@Override
	public void reloadSeries() {
		Log.d(logTag10, "UPDATING PLOT");
		super.reloadSeries();
		// A reload goes through the base class first, and the time axis settings are then set
		// again on top of it.
		configureDomain();
	}

	// One domain step every two hours
	private void configureDomain() {
		// 2 * 60 * 60 * 1000 is 7,200,000 ms, which gives twelve steps across a 24-hour day.
		setDomainStep(XYStepMode.INCREMENT_BY_VAL, (2 * 60 * 60 * 1000));
		setDomainValueFormat( new TimeAxisFormat( this ) );
		setDomainLabel( DaldeVioApplication.getInstance().getResources().getString(R.string.time));
	}
}
