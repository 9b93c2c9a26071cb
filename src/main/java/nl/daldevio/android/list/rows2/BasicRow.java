/*
 * Abstract row in the row_basic layout. Subclasses supply the title and subtitle, and bind shows
 * them over a background chosen by the selected flag.
 */
package nl.daldevio.android.list.rows2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import nl.daldevio.android.R;
import nl.daldevio.android.list.RowHolder;
import nl.daldevio.android.list.rows.ListRow;

public abstract class BasicRow extends ListRow {

  public abstract String getTitle();

  public abstract CharSequence getSubtitle();

  @Override
  public int getLayoutId() {
    return R.layout.row_basic;
  }

  @Override
  public RowHolder createHolder(View view) {

    RowHolder holder = new RowHolder();

    holder.view = view;

    holder.icon = (ImageView) view.findViewById(R.id.row_basic_icon);
    holder.title = (TextView) view.findViewById(R.id.row_basic_text);
    holder.subtitle = (TextView) view.findViewById(R.id.row_basic_subtext);
    // Looked up for subclasses to use; bind in this class does not set it.
    holder.extraIcon = (ImageView) view.findViewById(R.id.row_basic_icon_extra_topleft);

    return holder;

  }

  @Override
  public RowHolder bind(RowHolder holder) {

    holder.view.setBackgroundResource(isSelected() ? R.drawable.list_selected_bg : R.drawable.transparent);

    holder.title.setText(getTitle());
    // The subtitle view may be absent from the layout in use, so it is skipped when it was not
    // found.
    if (holder.subtitle != null)
    	holder.subtitle.setText(getSubtitle());

    return holder;

  }

}
