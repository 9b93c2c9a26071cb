/*
 * Renders a list title row for one device category, adding a collapse or expand icon and a star
 * icon beside the base row's title. createHolder stores the root view and both icons in the
 * holder. bind then picks their images from the collapsed flag and attaches the click listener, so
 * it depends on the holder that createHolder filled.
 */
package nl.daldevio.android.device;

import android.graphics.LightingColorFilter;
import android.view.View;
import android.widget.ImageView;

import nl.daldevio.android.R;
import nl.daldevio.android.data.devices.json.DeviceCategory;
import nl.daldevio.android.list.RowHolder;
import nl.daldevio.android.list.rows.TitleRow;

/**
 * Title row for a device category, with a collapse and a star icon.
 */
public final class CategoryTitleRow extends TitleRow {

    /**
     * When null, bind clears the collapse icon and attaches no click handler, so the row does
     * nothing when tapped.
     */
    private View.OnClickListener clickListener;
    private DeviceCategory category;
    private boolean collapsed;

    public CategoryTitleRow(DeviceCategory category, String title, boolean collapsed, View.OnClickListener clickListener) {
        super(title);

        this.clickListener = clickListener;
        this.category = category;
        this.collapsed = collapsed;
    }

    public DeviceCategory getCategory() {
        return category;
    }

    @Override
    public RowHolder createHolder(View rootView) {
        // The base class fills the title parts; the extra views are stored here so bind can reach
        // them later.
        RowHolder holder = super.createHolder(rootView);
        holder.rootView = rootView;
        holder.collapseIcon = (ImageView) rootView.findViewById(R.id.collapse);
        holder.starIcon = (ImageView) rootView.findViewById(R.id.star);
        return holder;
    }

    @Override
    public RowHolder bind(RowHolder holder) {
        holder = super.bind(holder);

        if (clickListener != null) {
            holder.collapseIcon.setImageResource(collapsed ? R.drawable.ic_menu_collapse : R.drawable.ic_menu_expand);
            // With black as the multiply color, every RGB channel of the icon becomes 0x5D from
            // the add color while its alpha is kept, so both icons get the same flat tint.
            holder.collapseIcon.setColorFilter(new LightingColorFilter(0xFF000000, 0xFF5D5D5D));

            holder.starIcon.setImageResource(collapsed ? R.drawable.ic_star_off : R.drawable.ic_menu_favorited);
            holder.starIcon.setColorFilter(new LightingColorFilter(0xFF000000, 0xFF5D5D5D));

            holder.collapseIcon.setOnClickListener(clickListener);
            holder.rootView.setOnClickListener(clickListener);
        } else {
            holder.collapseIcon.setImageDrawable(null);
        }

        return holder;
    }

    @Override
    public int getLayoutId() {
        return R.layout.row_title_category;
    }
}
