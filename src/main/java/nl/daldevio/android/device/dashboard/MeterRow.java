/*
 * Base row for meters that adds an attention icon to the standard row when the meter reports a low
 * battery.
 */
package nl.daldevio.android.device.dashboard;

import android.view.View;

import nl.daldevio.android.R;
import nl.daldevio.android.list.RowHolder;
import nl.daldevio.android.list.rows2.BasicRow;
import nl.daldevio.library.device.MeterDevice;

public abstract class MeterRow extends BasicRow {
	private MeterDevice meter;

	public MeterRow(MeterDevice meter) {
		this.meter = meter;
	}

	@Override
	public final RowHolder bind(RowHolder holder) {
		RowHolder result = super.bind(holder);
		// isLowBattery yields a Boolean that may be null; both null and false hide the extra icon.
		if (meter.isLowBattery() != null && meter.isLowBattery()) {
			result.extraIcon.setImageResource(R.drawable.ic_attention_exclamation);
			result.extraIcon.setVisibility(View.VISIBLE);
		} else {
			result.extraIcon.setVisibility(View.GONE);
		}
		return result;
	}
	
	public final MeterDevice getMeter() {
		return meter;
	}

}
