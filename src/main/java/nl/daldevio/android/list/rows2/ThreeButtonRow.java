/*
 * Row with a title and three image buttons in the row_three layout. Subclasses supply the title.
 * One outside click listener, if set, is attached to all three buttons on bind. createHolder and
 * the layout are final, so subclasses keep these views.
 */
package nl.daldevio.android.list.rows2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import nl.daldevio.android.R;
import nl.daldevio.android.list.RowHolder;
import nl.daldevio.android.list.rows.ListRow;

public abstract class ThreeButtonRow extends ListRow {

  public abstract String getTitle();

  @Override
  public final int getLayoutId() {
    return R.layout.row_three;
  }

  @Override
  public final RowHolder createHolder(View view) {

    RowHolder holder = new RowHolder();

    holder.view = view;

    holder.icon = (ImageView) view.findViewById(R.id.row_basic_icon);
    holder.title = (TextView) view.findViewById(R.id.row_basic_text);
    holder.button1 = (ImageView) view.findViewById(R.id.row_button1);
    holder.button2 = (ImageView) view.findViewById(R.id.row_button2);
    holder.button3 = (ImageView) view.findViewById(R.id.row_button3);

    return holder;

  }

  protected View.OnClickListener clickListener;
  public final void setClickListener(View.OnClickListener listener) {
    clickListener = listener;
  }

  @Override
  public RowHolder bind(RowHolder holder) {

    holder.view.setBackgroundResource(isSelected() ? R.drawable.list_selected_bg : R.drawable.transparent);
    holder.title.setText(getTitle());

    // All three buttons share one listener, which must tell them apart by the clicked view it
    // receives. With no listener set, the reused buttons keep any earlier one.
    if (clickListener != null) {
      holder.button1.setOnClickListener(clickListener);
      holder.button2.setOnClickListener(clickListener);
      holder.button3.setOnClickListener(clickListener);
    }

    return holder;

  }

}
