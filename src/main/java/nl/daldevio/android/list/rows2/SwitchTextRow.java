/*
 * Row with a title and a pair of on and off switch images in the row_switch layout, driven by a
 * three-valued Boolean state from subclasses. createHolder also stores the same views under a
 * second set of holder names. A shared click listener is attached to both images on bind.
 */
package nl.daldevio.android.list.rows2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import nl.daldevio.android.R;
import nl.daldevio.android.list.RowHolder;
import nl.daldevio.android.list.rows.ListRow;

public abstract class SwitchTextRow extends ListRow {

  public abstract Boolean isOn();

  public abstract String getTitle();

  @Override
  public int getLayoutId() {
    return R.layout.row_switch;
  }

  @Override
  public RowHolder createHolder(View view) {

    RowHolder holder = new RowHolder();

    holder.view = view;

    holder.icon = (ImageView) view.findViewById(R.id.row_basic_icon);
    holder.title = (TextView) view.findViewById(R.id.row_basic_text);
    holder.switchOn = (ImageView) view.findViewById(R.id.row_switch_button_on);
    holder.switchOff = (ImageView) view.findViewById(R.id.row_switch_button_off);
    // the scene row binds, and the scene details read, the same views under these names
    holder.titleText = holder.title;
    holder.container = view;
    // These names refer to the same view objects, so a change made through either name shows on
    // screen.
    holder.onImage = holder.onButton = holder.switchOn;
    holder.offImage = holder.offButton = holder.switchOff;

    return holder;

  }

  protected View.OnClickListener clickListener;
  public final void setClickListener(View.OnClickListener listener) {
    clickListener = listener;
  }

  @Override
  public RowHolder bind(RowHolder holder) {

    holder.title.setText(getTitle());
    holder.view.setBackgroundResource(isSelected() ? R.drawable.list_selected_bg : R.drawable.transparent);

    // Null greys both images, true lights the on image, and false lights the off image. The null
    // test must come first because isOn returns a Boolean.
    if (isOn() == null) {
      holder.switchOn.setImageResource(R.drawable.switch_on_gray);
      holder.switchOff.setImageResource(R.drawable.switch_off_gray);
    } else if (isOn()) {
      holder.switchOn.setImageResource(R.drawable.switch_on);
      holder.switchOff.setImageResource(R.drawable.switch_off_gray);
    } else {
      holder.switchOn.setImageResource(R.drawable.switch_on_gray);
      holder.switchOff.setImageResource(R.drawable.switch_off);
    }

    // The one listener serves both images; the view it receives shows which one was tapped.
    if (clickListener != null) {
      holder.switchOn.setOnClickListener(clickListener);
      holder.switchOff.setOnClickListener(clickListener);
    }

    return holder;

  }

}
