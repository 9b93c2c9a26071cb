package nl.daldevio.android.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import nl.daldevio.android.R;
import nl.daldevio.android.list.rows.ListRow;

/**
 * Adapter over a list of {@link ListRow}s. Each row inflates its own layout, creates a {@link RowHolder} for it and
 * binds its data to the holder; the icon of a row is the drawable that {@link ListRow#getPosition()} returns. The row view is tagged with its row (R.id.TAG_Object) and holder (R.id.TAG_ViewHolder).
 */
public class RowListAdapter extends BaseAdapter {

	private final Context context;
	private List<ListRow> listRows;

	public RowListAdapter(Context context) {
		this.context = context;
		this.listRows = new ArrayList<ListRow>();
	}

	public final Context getContext() {
		return context;
	}

	public final List<ListRow> getListRows() {
		return listRows;
	}

	public final void setListRows(List<ListRow> listRows) {
		// Null becomes an empty list. A given list is kept by reference, so later changes to it
		// show up here.
		this.listRows = listRows != null ? listRows : new ArrayList<ListRow>();
	}

	public final void addListRow(ListRow row) {
		listRows.add(row);
	}

	public final void clearListRows() {
		listRows.clear();
	}

	public final int getItemPosition(ListRow row) {
		return listRows.indexOf(row);
	}

	@Override
	public int getCount() {
		return listRows.size();
	}

	@Override
	public Object getItem(int position) {
		return listRows.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change when rows are added or removed.
		return position;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Rows decide one by one through isSelectable.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return listRows.get(position).isSelectable();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListRow row = listRows.get(position);

		View view = convertView;
		RowHolder holder = null;

		// Only reuse a view that a row of the same kind inflated from the same layout
		if (view != null) {
			Object tagged = view.getTag(R.id.TAG_Object);
			// Exact class match, not instanceof, so a subclass row never reuses a view of its
			// parent class, and a different layout id forces a new view.
			if (tagged != null && tagged.getClass() == row.getClass() && ((ListRow) tagged).getLayoutId() == row.getLayoutId()) {
				holder = (RowHolder) view.getTag(R.id.TAG_ViewHolder);
			}
		}

		if (holder == null) {
			view = LayoutInflater.from(context).inflate(row.getLayoutId(), parent, false);
			holder = row.createHolder(view);
		}

		// The position of a row is the resource of its icon
		if (holder.icon != null && row.getPosition() != 0) {
			holder.icon.setImageResource(row.getPosition());
		}

		// Bound after the icon is set, so a row can replace that icon in bind.
		row.bind(holder);

		// The tags are written on every call, so a reused view always carries its current row and
		// holder.
		view.setTag(R.id.TAG_Object, row);
		view.setTag(R.id.TAG_ViewHolder, holder);

		return view;
	}

}
