/*
 * Adapter over prebuilt row views that tracks a single selected position or, in multi-select mode,
 * a set of selected positions, and paints the selection as a background drawable. Positions are
 * counted without the header rows, so selection indices line up with the underlying data. Each
 * setter repaints every non-header view.
 */
package nl.daldevio.android.weather.favorite;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import nl.daldevio.android.R;

public class ViewListAdapter extends ArrayAdapter<View> {
	/**
	 * Same list instance handed to the ArrayAdapter, so both see the same items.
	 */
	private List<View> listItems;

	/**
	 * -1 means nothing selected in single-select mode.
	 */
	private int selectedPosition = -1;
	private boolean mutiSellect = false;

	
	/**
	 * Used instead of selectedPosition once multi-select mode is on.
	 */
	private ArrayList<Integer> selectedPositions = new ArrayList<Integer>();

	public ViewListAdapter(Context context, int resource,
			int textViewResourceId, List<View> list) {
		super(context, resource, textViewResourceId, list);

		this.listItems = list;
	}

	public List<View> getListItems() {
		return listItems;
	}

	public boolean isMutiSellect() {
		return mutiSellect;
	}

	public void setMutiSellect(boolean mutiSellect) {
		this.mutiSellect = mutiSellect;
	}

	// Position of the item not counting the header views before it
	@Override
	public int getPosition(View item) {
		// Counts header TextViews (id fav_header) above the item. Example: for [header, a, b,
		// header, c], c is at 4 with two headers above it, so this returns 2.
		int headersBeforeItem = 0;

		for (View i : getListItems()) {
			if (i instanceof TextView) {
				if (i.getId() == R.id.fav_header) {
					if (super.getPosition(i) < super.getPosition(item)) {
						headersBeforeItem++;
					}
				}
			}

		}
		return super.getPosition(item) - headersBeforeItem;
	}

	/**
	 * Walks every view, skipping ones tagged "header". A view is highlighted when its header-free
	 * position matches the single selection or is in the multi-selection set. Otherwise its
	 * background resource is cleared with 0.
	 */
	private void renderItemsSelected() {
		for (View view : getListItems()) {
			if (view.getTag() != null) {
				if(view.getTag().equals("header")){
					// Don't color headers
					continue;
				}
			}
			if (getPosition(view) == getSelectedPosition()
					|| selectedPositions.contains((Integer) getPosition(view))) {
				view.setBackgroundResource(R.drawable.list_selected_bg);
			} else {
				view.setBackgroundResource(0);
			}
		}
	}

	public ArrayList<Integer> getSelectedPositions() {
		return selectedPositions;
	}

	public void setSelectedPositions(ArrayList<Integer> selectedPositions) {
		this.selectedPositions = selectedPositions;
		renderItemsSelected();
	}

	/**
	 * Returns a new list of selected positions strictly greater than position, in stored order.
	 */
	public ArrayList<Integer> getSelectedPositionsAfter(int position) {
		ArrayList<Integer> positionsAfterPosition = new ArrayList<Integer>();

		for (Integer p : getSelectedPositions()) {
			if (p > position)
				positionsAfterPosition.add((Integer) p);
		}
		return positionsAfterPosition;
	}

	public Integer getSelectedPosition() {
		return selectedPosition;
	}

	/**
	 * In multi-select mode a call toggles membership instead of replacing the single selection.
	 * Because the argument is an Integer, remove() picks the remove(Object) overload and drops
	 * that value, not the element at that index.
	 */
	public void setSelectedPosition(Integer selectedPosition) {
		if(!isMutiSellect()){
			this.selectedPosition = selectedPosition;
		}else{
			if(selectedPositions.contains(selectedPosition)){
				selectedPositions.remove(selectedPosition);
				Log.d("lol", "removing");
			}else{
				selectedPositions.add(selectedPosition);
				Log.d("lol", "adding");
			}
		}

		renderItemsSelected();
	}

}
