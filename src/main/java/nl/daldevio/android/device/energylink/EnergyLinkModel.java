/*
 * Wraps an EnergyLink and forwards every display query to a delegate picked from the link's mode.
 * setLink builds a new delegate only when the mode changes or there is no delegate or link, then
 * hands the link to the delegate. getLiveSeries and buildSeries return null when there is no
 * delegate; the other getters read the delegate directly, so setLink with a link of a handled mode
 * must come first.
 */
package nl.daldevio.android.device.energylink;

import java.util.List;

import nl.daldevio.android.dashboard.DashboardItem;
import nl.daldevio.android.device.energylink.provider.DualElectricMode;
import nl.daldevio.android.device.energylink.provider.DualPanelMode;
import nl.daldevio.android.device.energylink.provider.EnergyLinkGraph;
import nl.daldevio.android.device.energylink.provider.EnergyLinkModeDelegate;
import nl.daldevio.android.device.energylink.provider.EnergyLinkSolarGraph;
import nl.daldevio.android.device.energylink.provider.EnergyLinkWaterGraph;
import nl.daldevio.android.device.energylink.provider.MonoElectricMode;
import nl.daldevio.android.graph.GraphInterval;
import nl.daldevio.android.graph.json.EnergyLinkGraphJson;
import nl.daldevio.android.graph.plot.ColoredSeries;
import nl.daldevio.library.device.EnergyLink;

public final class EnergyLinkModel
		implements EnergyLinkModeDelegate {
	private EnergyLinkModeDelegate delegate;
	private EnergyLink link;

	public EnergyLinkModel() {
	}

	public EnergyLinkModel(EnergyLink link) {
		this.setLink(link);
	}

	public final EnergyLink getLink() {
		return link;
	}

	@Override
	public final void setLink(EnergyLink link) {
		// A delegate is rebuilt when none exists, no link was stored, the new link is null, or the
		// mode differs from the stored link; with the same mode the existing delegate object is
		// reused.
		if ((this.delegate == null) || (this.link == null) || (link == null)
				|| (this.link.getMode() != link.getMode())) {
			EnergyLinkGraph delegate = null;
			if (link == null) {
				delegate = null;
			} else {
				// Each of the five handled modes maps to its own delegate class; any other mode,
				// like a null link, leaves no delegate.
				switch (link.getMode()) {
				case DualPanel:
					delegate = new DualPanelMode();
					break;
				case DualElectric:
					delegate = new DualElectricMode();
					break;
				case MonoPanel:
					delegate = new EnergyLinkSolarGraph();
					break;
				case MonoElectric:
					delegate = new MonoElectricMode();
					break;
				case Nihilum:
					delegate = new EnergyLinkWaterGraph();
					break;
				default:
					delegate = null;
				}
			}

			this.delegate = delegate;
		}

		if (this.delegate != null) {
			// The delegate gets the new link even when it was reused, so it always reflects the
			// latest data.
			this.delegate.setLink(link);
		}

		// Stored last, so the next call compares its mode against this link.
		this.link = link;
	}

	@Override
	public final List<DashboardItem> getDashboardItems() {
		return this.delegate.getDashboardItems();
	}

	@Override
	public final List<EnergyLinkValue> getValues() {
		return this.delegate.getValues();
	}

	@Override
	public final List<EnergyLinkSummary> getSummaries() {
		return this.delegate.getSummaries();
	}

	@Override
	public final String getPowerText() {
		return this.delegate.getPowerText();
	}

	@Override
	public final int getModeId() {
		return this.delegate.getModeId();
	}

	@Override
	public final List<ColoredSeries> getLiveSeries() {
		if (this.delegate == null) {
			return null;
		}
		return this.delegate.getLiveSeries();
	}

	@Override
	public final List<ColoredSeries> buildSeries(GraphInterval graphInterval,
			EnergyLinkGraphJson graphJson) {
		if (this.delegate == null) {
			return null;
		}
		return this.delegate.buildSeries(graphInterval, graphJson);
	}
}
