/*
 * Displays a title, a subtitle and an optional image resource in the row_detail layout. bind
 * writes the row's own stored fields straight into the holder rather than going through the
 * getTitle and getSubtitle overrides. createHolder adds the image view to the inherited lookup,
 * and bind fills that view only when an image resource was given.
 */
package nl.daldevio.android.list.rows;

import android.view.View;
import android.widget.ImageView;

import nl.daldevio.android.R;
import nl.daldevio.android.list.RowHolder;
import nl.daldevio.android.list.rows2.TextRow;

public final class DetailRow extends TextRow {
  private CharSequence title = null;
  private CharSequence subtitle = null;
  
  /**
   * Zero means no image; the two-argument constructor leaves it at zero.
   */
  private int imageRes = 0;


  @Override
  public final int getLayoutId() {
    return R.layout.row_detail;
  }

  @Override
  public final int getPosition() {
    return 0;
  }

  @Override
  public final CharSequence getTitle() {
    return null;
  }

  @Override
  public final CharSequence getSubtitle() {
    return null;
  }

  public DetailRow(CharSequence title, CharSequence subtitle) {
    this.title = title;
    this.subtitle = subtitle;
  }
  
  public DetailRow(CharSequence title, int imageResId, CharSequence subtitle) {
  	this.title = title;
  	this.subtitle = subtitle;
  	this.imageRes = imageResId;
  }

  /**
   * Does not call the inherited bind, so it repeats that method's background, text and
   * enabled-state steps itself.
   */
  @Override
  public final RowHolder bind(RowHolder holder) {

    holder.view.setBackgroundResource(isSelected() ? R.drawable.list_selected_bg : R.drawable.transparent);
    holder.title.setText(title);
    holder.subtitle.setText(subtitle);
    holder.title.setEnabled(true);
    holder.subtitle.setEnabled(true);
    
    // With no image resource the image view is left as it is, neither filled nor hidden here.
    if(imageRes != 0) {
    	holder.image.setImageResource(imageRes);
    	holder.image.setVisibility(ImageView.VISIBLE);
    }

    if (holder.icon != null) holder.icon.setEnabled(true);

    return holder;

  }

  @Override
  public final RowHolder createHolder(View view) {

    // The inherited lookup supplies view, icon, title and subtitle, and the image view is added on
    // top.
    RowHolder holder = super.createHolder(view);

    holder.image = (ImageView) view.findViewById(R.id.row_basic_image);

    return holder;

  }
}
