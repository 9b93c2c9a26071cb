/*
 * Header row that cannot be selected and shows a title given either as text or as a string
 * resource id.
 */
package nl.daldevio.android.list.rows;

import android.view.View;
import android.widget.TextView;

import nl.daldevio.android.R;
import nl.daldevio.android.list.RowHolder;

public class TitleRow extends ListRow {
	
	private String title = null;
	/**
	 * -1 means no resource id was given, and bind then falls back to the text.
	 */
	private int titleRes = -1;
	
	public TitleRow(String title) {
		this.title = title;
	}
	
	public TitleRow(int titleRes) {
		this.titleRes = titleRes;
	}


	@Override
	public int getLayoutId() {
		return R.layout.row_title;
	}

	@Override
	public final boolean isSelectable() {
		return false;
	}

	@Override
	public RowHolder createHolder(View view) {
		RowHolder holder = new RowHolder();
		holder.title = (TextView) view.findViewById(R.id.row_title_text);
		return holder;
	}

	@Override
	public RowHolder bind(RowHolder holder) {
		
		// Any non-negative id wins over the text. The String constructor leaves this at -1, so its
		// text is used.
		if(titleRes >= 0) {
			holder.title.setText(titleRes);
		} else {
			holder.title.setText(title);
		}
		
		return holder;
	}

}
