/*
 * Image-detail row that adds a small extra icon showing which EventSource an entry came from.
 * createHolder finds that extra view after the inherited lookup. bind picks the extra icon from
 * the source and then hands the rest of the binding to ImageDetailRow.bind.
 */
package nl.daldevio.android.list.rows;

import android.view.View;
import android.widget.ImageView;

import nl.daldevio.android.R;
import nl.daldevio.android.list.RowHolder;
import nl.daldevio.library.device.sensor.EventSource;

public final class EventSourceRow extends ImageDetailRow {
	
	private EventSource source;

	public EventSourceRow(CharSequence title, CharSequence subtitle, int iconRes, EventSource source) {
		// No bitmap is passed, so the inherited bind always hides the snapshot image for this row.
		super(title, subtitle, iconRes, null);
		this.source = source;
	}

	@Override
	public final int getLayoutId() {
		return R.layout.row_loxx_imagedetail;
	}
	
	@Override
	public final RowHolder createHolder(View view) {
		RowHolder holder = super.createHolder(view);
		holder.extraIcon = (ImageView)view.findViewById(R.id.source);
		return holder;
	}

	@Override
	public final RowHolder bind(RowHolder holder) {
		
		// Any other source value, null included, leaves the extra icon as it was last set on this
		// holder.
		if(source == EventSource.App) {
			holder.extraIcon.setImageResource(R.drawable.ic_action_notification_apple);
		} else if(source == EventSource.Lock) {
			holder.extraIcon.setImageResource(R.drawable.ic_action_loxx);
		} else if(source == EventSource.Remote) {
			holder.extraIcon.setImageResource(R.drawable.ic_action_code);
		}
		
		return super.bind(holder);
	}

}
