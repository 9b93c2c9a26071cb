/*
 * A non-selectable list row showing two fixed strings, one on the left and one on the right, in
 * the row_suntime2 layout. createHolder finds the two text views and bind copies the strings into
 * them.
 */
package nl.daldevio.android.device.timer;

import android.view.View;
import android.widget.TextView;

import nl.daldevio.android.R;
import nl.daldevio.android.list.RowHolder;
import nl.daldevio.android.list.rows.ListRow;

public class TextRow extends ListRow {

    public TextRow(String leftText, String rightText) {

        this.leftText = leftText;
        this.rightText = rightText;
    }


    @Override
    public RowHolder createHolder(View view) {
        // The holder is built fresh here rather than by a parent class and fills only the two text
        // fields, so bind must receive a holder made by this method.
        RowHolder h = new RowHolder();

        h.leftText = ((TextView) view.findViewById(R.id.textleft));
        h.rightText = ((TextView) view.findViewById(R.id.textright));
        return h;

    }

    private String leftText;
    private String rightText;

    @Override
    public RowHolder bind(RowHolder holder) {
        holder.leftText.setText(leftText);
        holder.rightText.setText(rightText);
        return holder;
    }

    @Override
    public int getLayoutId() {
        return R.layout.row_suntime2;
    }

    @Override
    public final boolean isSelectable() {
        return false;
    }
}
