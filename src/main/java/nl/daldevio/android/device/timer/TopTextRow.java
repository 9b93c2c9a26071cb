/*
 * A TextRow with a third label above the two side texts, using the row_suntime3 layout. The
 * parent's createHolder and bind fill the left and right texts first; this class then adds the top
 * text view and its string.
 */
package nl.daldevio.android.device.timer;

import android.view.View;
import android.widget.TextView;

import nl.daldevio.android.R;
import nl.daldevio.android.list.RowHolder;

public final class TopTextRow extends TextRow {


    private String topText;

    public TopTextRow(String topText, String leftText, String rightText) {
        super(leftText, rightText);
        this.topText = topText;

    }


    @Override
    public final RowHolder createHolder(View view) {
        RowHolder h = super.createHolder(view);

        h.topText = ((TextView) view.findViewById(R.id.toptext));
        return h;

    }

    @Override
    public final RowHolder bind(RowHolder holder) {
        super.bind(holder);
        holder.topText.setText(topText);
        return holder;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.row_suntime3;
    }
}
