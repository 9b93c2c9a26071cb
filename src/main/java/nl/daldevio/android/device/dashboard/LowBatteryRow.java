/*
 * List row that shows a given text next to a fixed low-battery icon, built from the icon-and-text
 * row layout.
 */
package nl.daldevio.android.device.dashboard;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import nl.daldevio.android.R;
import nl.daldevio.android.list.RowHolder;
import nl.daldevio.android.list.rows.ListRow;

public final class LowBatteryRow extends ListRow {
	private String text;
	private int iconRes;

	public LowBatteryRow(String text) {
		this.text = text;
		iconRes = R.drawable.ic_battery_low;
	}

	/**
	 * Returns the icon resource id set in the constructor, so all instances report the same value.
	 */
	@Override
	public final int getPosition() {
		return iconRes;
	}

	@Override
	public final RowHolder bind(RowHolder holder) {
		holder.textView.setText(this.text);
		holder.iconView.setImageResource(iconRes);
		return holder;
	}

	@Override
	public final RowHolder createHolder(View rootView) {
		// Looks up the text and icon views once, so bind() can fill them without searching again.
		RowHolder holder = new RowHolder();
		holder.textView = (TextView) rootView.findViewById(R.id.text);
		holder.iconView = (ImageView) rootView.findViewById(R.id.icon);
		return holder;
	}

	@Override
	public final int getLayoutId() {
		return R.layout.row_icon_text;
	}

}
