/*
 * Row showing a title, a subtitle, an optional icon, an optional snapshot bitmap, an optional
 * status line and a progress spinner. createHolder looks up all of these views in the
 * row_imagedetail layout, and bind copies the row's state into them. setProgressVisible and
 * setStatusText only change fields, so their effect appears on the next bind. isImageVisible
 * reports what the last bind decided.
 */
package nl.daldevio.android.list.rows;

import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.list.RowHolder;

public class ImageDetailRow extends ListRow {

  private boolean progressVisible;
  private Bitmap bitmap = null;
  private boolean imageVisible = false;
  private String statusText = null;

  private CharSequence title;
  private CharSequence subtitle;

  /**
   * -1 marks a row without an icon; see hasIcon.
   */
  private int iconRes;

  @Override
  public int getLayoutId() {
    return R.layout.row_imagedetail;
  }

  public ImageDetailRow(CharSequence title, CharSequence subtitle, int iconRes, Bitmap bitmap) {
    this.title = title;
    this.subtitle = subtitle;
    this.bitmap = bitmap;
    this.iconRes = iconRes;
  }

  @Override
  public RowHolder createHolder(View view) {

    RowHolder holder = new RowHolder();

    holder.view = view;

    holder.progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);

    holder.title = (TextView) view.findViewById(R.id.title);
    holder.image = (ImageView) view.findViewById(R.id.snapshot_view);
    holder.subtitle = (TextView) view.findViewById(R.id.subtext);

    holder.statusText = (TextView) view.findViewById(R.id.statustext);

    holder.icon = (ImageView) view.findViewById(R.id.icon);

    return holder;

  }

  /**
   * Only -1 counts as no icon, so an id of 0 is still treated as present.
   */
  public final boolean hasIcon() {
    return iconRes != -1;
  }

  public final int getIconRes() {
    return iconRes;
  }

  public final void setProgressVisible(boolean visible) {
    this.progressVisible = visible;
  }

  @Override
  public RowHolder bind(RowHolder holder) {

    // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift between rows
    // with and without an icon.
    holder.icon.setVisibility(hasIcon() ? View.VISIBLE : View.INVISIBLE);

    holder.title.setVisibility(View.VISIBLE);
    holder.title.setText(title);

    holder.subtitle.setText(subtitle);

    // A null bitmap clears any image left in a reused view.
    holder.image.setImageBitmap(bitmap);

    if (bitmap != null) {
      holder.image.setVisibility(View.VISIBLE);
      // 240 dp converted to pixels with the application's display metrics; at a density of 2.0
      // this gives 480 px.
      int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 240,
        DaldeVioApplication.getInstance().getResources().getDisplayMetrics());
      holder.image.getLayoutParams().height = height;
      // Recorded so that isImageVisible reflects the outcome of the last bind.
      imageVisible = true;
    } else {
      holder.image.setVisibility(View.GONE);
      imageVisible = false;
    }

    // A null status text leaves the status view untouched rather than hiding it.
    if(statusText != null) {
      holder.statusText.setText(statusText);
      holder.statusText.setVisibility(View.VISIBLE);
    }


    holder.progressBar.setVisibility(progressVisible ? View.VISIBLE : View.GONE);

    return null;


  }

  public final boolean isImageVisible() {
    return imageVisible;
  }

  public final void setStatusText(String text) {
    this.statusText = text;
  }


}
