/*
 * A list row that shows a drawable resource beside a title: it supplies its own layout, adds the
 * image view to the holder that TitleRow builds, and sets the image before TitleRow binds the
 * rest.
 */
package nl.daldevio.android.list.rows;

import android.view.View;
import android.widget.ImageView;

import nl.daldevio.android.R;
import nl.daldevio.android.list.RowHolder;

public final class ImageTitleRow extends TitleRow {
	
	private int imageRes;
	
	public ImageTitleRow(int imageRes, String title) {
		super(title);
		this.imageRes = imageRes;
	}

	@Override
	public final int getLayoutId() {
		return R.layout.row_imagetitle;
	}

	@Override
	public final RowHolder createHolder(View view) {
		RowHolder holder = super.createHolder(view);
		// The view must be inflated from row_imagetitle, whose row_image view this lookup expects.
		holder.image = (ImageView)view.findViewById(R.id.row_image);
		return holder;
	}

	@Override
	public final RowHolder bind(RowHolder holder) {
		// Needs a holder made by this class's createHolder, since holder.image is filled only
		// there.
		holder.image.setImageResource(imageRes);
		return super.bind(holder);
	}

}
