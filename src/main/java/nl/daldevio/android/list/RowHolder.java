/*
 * Plain holder of the views of a list row. It looks nothing up itself: a row's createHolder fills
 * only the fields its layout has and leaves the rest null. RowListAdapter keeps it as a view tag
 * and checks icon for null before setting it, so binding code must expect any field to be null.
 * Several fields share a role under different names, and each kind of row uses its own.
 */
package nl.daldevio.android.list;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Holds the views of a row, as looked up by {@link nl.daldevio.android.list.rows.ListRow#createHolder(View)}.
 * Each kind of row fills in the views its layout has.
 */
public class RowHolder {

	/**
	 * Root views: which of these a row fills depends on its layout.
	 */
	public View view;
	public View rootView;
	public View root;
	public View container;
	public View background;

	/**
	 * The adapter sets this from the row's icon resource whenever it is non-null.
	 */
	public ImageView icon;
	public ImageView iconView;
	public ImageView extraIcon;
	public ImageView image;
	public ImageView alertView;
	public ImageView colorIndicator;
	public ImageView starIcon;
	public ImageView collapseIcon;
	public ImageView dragHandle;

	public TextView title;
	public TextView titleText;
	public TextView subtitle;
	public TextView subtitleText;
	public TextView text;
	public TextView textView;
	public TextView detailText;
	public TextView topText;
	public TextView leftText;
	public TextView rightText;
	public TextView valueText;
	public TextView level;
	public TextView count;
	public TextView statusText;

	public View categoryTitle;
	public View categoryToggle;

	/**
	 * Switch and button views: a row fills only the pair or set its layout has.
	 */
	public ImageView switchOn;
	public ImageView switchOff;
	public ImageView onButton;
	public ImageView offButton;
	public ImageView onImage;
	public ImageView offImage;
	public View primaryView;
	public View secondaryView;
	public View toggle;
	public View button;
	public View action;

	public ImageView button1;
	public ImageView button2;
	public ImageView button3;
	public ImageView buttonOne;
	public ImageView buttonTwo;
	public ImageView leftButton;
	public ImageView middleButton;
	public ImageView rightButton;
	public View downButton;
	public View stopButton;
	public ImageView minImage;
	public ImageView favoriteImage;
	public ImageView plusImage;
	public ImageView colorButton;

	/**
	 * Input controls, null in rows whose layout has none.
	 */
	public CheckBox checkBox;
	public SeekBar seekBar;
	public SeekBar dimmerBar;
	public ProgressBar progressBar;

}
