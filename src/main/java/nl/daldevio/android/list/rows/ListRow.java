/*
 * Base for list rows. Each subclass names its layout, builds a holder for that layout's views and
 * binds its data into the holder. Every row also carries a selected flag.
 */
package nl.daldevio.android.list.rows;

import android.view.View;

import nl.daldevio.android.list.RowHolder;

public abstract class ListRow {
  
  /**
   * Read by subclasses in bind to choose the selected or transparent background.
   */
  private boolean selected = false;

  public abstract int getLayoutId();

  public abstract RowHolder createHolder(View view);
  public abstract RowHolder bind(RowHolder holder);

  
  /**
   * Rows are selectable unless a subclass overrides this, as TitleRow does.
   */
  public boolean isSelectable() {
    return true;
  }
  
  public int getPosition() {
    return 0;
  }

public final boolean isSelected() {
	return selected;
}

public final void setSelected(boolean selected) {
	this.selected = selected;
}
  
}
