/*
 * Supplies a list row that shows the preset selector. createHolder only keeps the inflated view in
 * a RowHolder. Each bind casts that view to LinearLayout, wraps it in a new PresetDashboard and
 * renders it, which replaces the dashboard from any earlier bind.
 */
package nl.daldevio.android.dashboard;

import android.view.View;
import android.widget.LinearLayout;

import nl.daldevio.android.R;
import nl.daldevio.android.list.RowHolder;
import nl.daldevio.android.list.rows.ListRow;

public final class DashboardPresetItem extends ListRow {
    private PresetDashboard dashboard;

	public DashboardPresetItem() {
    }

    @Override
    public RowHolder createHolder(final View view) {
        RowHolder holder = new RowHolder();
        holder.view = view;

        return holder;
    }

    @Override
    public RowHolder bind(final RowHolder holder) {

        // Initialize dashboard
        dashboard = new PresetDashboard((LinearLayout) holder.view);
        dashboard.render();

        return holder;
    }

    @Override
    public int getLayoutId() {
        return R.layout.linearlayout_horizontal;
    }
}
