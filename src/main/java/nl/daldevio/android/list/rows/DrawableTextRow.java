/*
 * Text row that keeps its title and subtitle as fields and returns them from the TextRow getters,
 * so the inherited bind displays them. After that bind, it puts its drawable into the icon view
 * when one is held.
 */
package nl.daldevio.android.list.rows;

import android.graphics.drawable.Drawable;

import nl.daldevio.android.list.RowHolder;
import nl.daldevio.android.list.rows2.TextRow;

public class DrawableTextRow extends TextRow {

  private CharSequence primaryText;
  private CharSequence secondaryText;
  private Drawable icon;
  private int position;

  /**
   * The first argument is stored as the value reported by getPosition.
   */
  public DrawableTextRow(int imageResId, CharSequence primaryText, CharSequence secondaryText) {
    this.position = imageResId;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
  }

  @Override
  public final CharSequence getTitle() {
    return primaryText;
  }

  @Override
  public final CharSequence getSubtitle() {
    return secondaryText;
  }

  @Override
  public final int getPosition() {
    return position;
  }

  @Override
  public RowHolder bind(RowHolder holder) {

    // Text, background and enabled state are set by the parent before the icon is applied.
    holder = super.bind(holder);

    if (icon != null) holder.icon.setImageDrawable(icon);

    return holder;

  }

}
