/*
 * Base text row in the row_text layout. Subclasses supply the title and subtitle, and bind shows
 * them, sets the selection background and resets the enabled state.
 */
package nl.daldevio.android.list.rows2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import nl.daldevio.android.R;
import nl.daldevio.android.list.RowHolder;
import nl.daldevio.android.list.rows.ListRow;

public abstract class TextRow extends ListRow {

  public abstract CharSequence getTitle();

  public abstract CharSequence getSubtitle();

  @Override
  public int getLayoutId() {
    return R.layout.row_text;
  }

  @Override
  public RowHolder createHolder(View view) {

    RowHolder holder = new RowHolder();

    holder.view = view;

    holder.icon = (ImageView) view.findViewById(R.id.row_basic_icon);
    holder.title = (TextView) view.findViewById(R.id.row_basic_text);
    holder.subtitle = (TextView) view.findViewById(R.id.row_basic_subtext);

    return holder;

  }

  @Override
  public RowHolder bind(RowHolder holder) {

    holder.view.setBackgroundResource(isSelected() ? R.drawable.list_selected_bg : R.drawable.transparent);
    holder.title.setText(getTitle());
    holder.subtitle.setText(getSubtitle());
    // Enabled is set back to true on every bind because a subclass such as DisabledTextRow turns
    // it off, and a holder can be reused by another row.
    holder.title.setEnabled(true);
    holder.subtitle.setEnabled(true);

    // The icon view may be missing from a subclass's layout, so it is checked before use.
    if (holder.icon != null) holder.icon.setEnabled(true);

    return holder;

  }

}
