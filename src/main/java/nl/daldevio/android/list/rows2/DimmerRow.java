/*
 * Switch row that adds a seek bar, in the row_detail_switch layout. Subclasses give the bar's
 * maximum and the on state, and an outside listener receives the bar's changes. createHolder
 * extends the switch row's lookup with the seek bar, and bind sets the bar from the on state.
 */
package nl.daldevio.android.list.rows2;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import nl.daldevio.android.R;
import nl.daldevio.android.list.RowHolder;

public abstract class DimmerRow extends SwitchTextRow {

  public abstract int getMaxValue();

  @Override
  public int getLayoutId() {
    return R.layout.row_detail_switch;
  }

  private SeekBar.OnSeekBarChangeListener seekListener;
  public final void setSeekListener(SeekBar.OnSeekBarChangeListener listener) {
    seekListener = listener;
  }

  @Override
  public RowHolder createHolder(View view) {

    RowHolder holder = super.createHolder(view);

    holder.view = view;
    holder.icon = (ImageView) view.findViewById(R.id.row_basic_icon);

    //Allow space for the slider
    holder.title.setMaxLines(1);

    // Looked up only here; the parent holder has no seek bar.
    holder.seekBar = (SeekBar) view.findViewById(R.id.row_dimmer_bar);

    return holder;

  }

  @Override
  public RowHolder bind(RowHolder holder) {

    super.bind(holder);

    // Off gives 0, and on gives one below getMaxValue; for example, a maximum of 100 gives 99.
    int progress = 0;
    if (isOn()) {
      progress = getMaxValue() - 1;
    }

    holder.view.setBackgroundResource(isSelected() ? R.drawable.list_selected_bg : R.drawable.transparent);
    holder.seekBar.setProgress(progress);
    // The listener is set on every bind, so a reused bar reports to this row's listener; a null
    // listener detaches the previous one.
    holder.seekBar.setOnSeekBarChangeListener(seekListener);

    return super.bind(holder);

  }

}
