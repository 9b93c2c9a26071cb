/*
 * Shows a DrawableTextRow in the row_disabled_text layout, with its title, subtitle and icon drawn
 * as disabled.
 */
package nl.daldevio.android.list.rows;

import nl.daldevio.android.R;
import nl.daldevio.android.list.RowHolder;

public final class DisabledTextRow extends DrawableTextRow {

  @Override
  public final int getLayoutId() {
    return R.layout.row_disabled_text;
  }

  public DisabledTextRow(int imageResId, CharSequence title, CharSequence subtitle) {
    super(imageResId, title, subtitle);
  }

  @Override
  public final RowHolder bind(RowHolder holder) {

    // The inherited bind sets title, subtitle and icon to enabled, so the disabling below has to
    // come after it.
    holder = super.bind(holder);

    holder.title.setEnabled(false);
    holder.subtitle.setEnabled(false);

    holder.icon.setEnabled(false);

    return holder;

  }

}
