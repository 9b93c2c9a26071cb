/*
 * Row with a title, a subtitle and a single state icon that switches between a closed and an open
 * image. Subclasses supply the text and the Boolean state. An optional click listener is attached
 * to that icon. Both createHolder and bind are final, so subclasses cannot change the views or how
 * they are filled.
 */
package nl.daldevio.android.list.rows2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import nl.daldevio.android.R;
import nl.daldevio.android.list.RowHolder;
import nl.daldevio.android.list.rows.ListRow;

public abstract class LoxxRow extends ListRow {

  public abstract CharSequence getSubtitle();

  /**
   * May return null for an unknown state, which bind shows the same way as false.
   */
  public abstract Boolean isOn();

  public abstract String getTitle();

  @Override
  public final int getLayoutId() {
    return R.layout.row_loxx;
  }

  @Override
  public final RowHolder createHolder(View view) {

    RowHolder holder = new RowHolder();

    holder.view = view;

    holder.icon = (ImageView) view.findViewById(R.id.row_basic_icon);
    holder.title = (TextView) view.findViewById(R.id.row_basic_text);
    holder.switchOn = (ImageView) view.findViewById(R.id.row_switch_button_on);
    holder.subtitle = (TextView) view.findViewById(R.id.row_basic_subtext);

    return holder;

  }

  private View.OnClickListener clickListener;
  public final void setClickListener(View.OnClickListener listener) {
    clickListener = listener;
  }

  @Override
  public final RowHolder bind(RowHolder holder) {

    holder.title.setText(getTitle());
    holder.subtitle.setText(getSubtitle());
    holder.view.setBackgroundResource(isSelected() ? R.drawable.list_selected_bg : R.drawable.transparent);

    // Null is tested first because isOn returns a Boolean and unboxing null would throw; null and
    // false both show the open image.
    if (isOn() != null && isOn()) {
      holder.switchOn.setImageResource(R.drawable.ic_loxx_closed);
    } else {
      holder.switchOn.setImageResource(R.drawable.ic_loxx_open);
    }

    // Without a listener, whatever listener the reused icon view already had stays attached.
    if (clickListener != null) {
      holder.switchOn.setOnClickListener(clickListener);
    }

    return holder;

  }

}
