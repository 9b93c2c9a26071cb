/*
 * Row with a title and a star check box. Subclasses give the title and the checked state, and an
 * outside listener can be attached to the box. bind sets the background, the title and the box
 * state, and then attaches the listener.
 */
package nl.daldevio.android.list.rows2;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import nl.daldevio.android.R;
import nl.daldevio.android.list.RowHolder;
import nl.daldevio.android.list.rows.ListRow;

public abstract class FavoriteRow extends ListRow {

  public abstract String getTitle();

  @Override
  public final int getLayoutId() {
    return R.layout.row_favorite;
  }

  @Override
  public RowHolder createHolder(View view) {

    RowHolder holder = new RowHolder();

    holder.view = view;

    holder.icon = (ImageView) view.findViewById(R.id.row_basic_icon);
    holder.title = (TextView) view.findViewById(R.id.row_basic_text);
    holder.checkBox = (CheckBox) view.findViewById(R.id.row_favorite_star);

    return holder;

  }

  /**
   * Set from outside and attached to the check box on each bind; it may stay null.
   */
  private CompoundButton.OnCheckedChangeListener checkedListener;
  public final void setCheckedListener(CompoundButton.OnCheckedChangeListener listener) {
    checkedListener = listener;
  }

  public abstract boolean isChecked();

  @Override
  public RowHolder bind(RowHolder holder) {

    holder.view.setBackgroundResource(isSelected() ? R.drawable.list_selected_bg : R.drawable.transparent);
    holder.title.setText(getTitle());
    // Order matters: the state is set while the box still holds its earlier listener, and only
    // then is this row's listener attached. Swapping these lines would make setChecked call this
    // row's listener.
    holder.checkBox.setChecked(isChecked());
    holder.checkBox.setOnCheckedChangeListener(checkedListener);

    return holder;

  }

}
