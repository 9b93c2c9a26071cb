/*
 * Generic list fragment that turns each object into a prebuilt row view. A caller sets the object
 * list and then calls populate. Populate asks generateView, which subclasses override, for one
 * view per object and shows them through CoolAdapter. Item clicks and long clicks both go through
 * onClick. onClick marks the selected position in the adapter, then forwards the view to any
 * registered listener.
 */
package nl.daldevio.android.weather.map.location;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.ListFragment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import nl.daldevio.android.R;
import nl.daldevio.android.weather.favorite.ViewListAdapter;

public class CustomListFragment<T> extends ListFragment implements View.OnClickListener,AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private static String TAG = "CustomListFragment";
	/**
	 * Rebuilt by every populate; the instance made in onActivityCreated wraps data, which stays
	 * null until populate first runs.
	 */
	protected CoolAdapter adapter;
	private List<T> objects = new ArrayList<T>();
	protected View.OnClickListener onClickListener;
	protected View.OnClickListener registeredOnClickListener;
	/**
	 * Index-aligned with objects because generateViewList keeps list order; getItemBasedOnView
	 * depends on this.
	 */
	protected List<View> data;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getOnClickListener returns null before this point and the fragment itself afterwards.
		onClickListener = this;
		adapter = new CoolAdapter(getActivity(), R.layout.favorite_listitem, R.id.fav_det_cloudiness, data);
		getListView().setOnItemClickListener(this);
		getListView().setOnItemLongClickListener(this);
	}

	protected List<T> getObjects() {
		return objects;
	}

	public void setObjects(List<T> objects) {
		this.objects = objects;
	}

	public void populate() {
		data = generateViewList(objects);
		adapter = new CoolAdapter(getActivity(), R.layout.favorite_listitem, R.id.fav_det_cloudiness, data);
		setListAdapter(getAdapter());
	}

	protected List<View> generateViewList(List<T> objectList) {
		List<View> viewList = new ArrayList<View>();
		for (T t : objectList) {
			viewList.add(generateView(t));
		}
		return viewList;
	}

	public CoolAdapter getAdapter() {
		return adapter;
	}

	/**
	 * Maps a view to its object by adapter position, so objects must not be replaced after
	 * populate without populating again.
	 */
	public T getItemBasedOnView(View v) {
		int position = adapter.getPosition(v);
		return objects.get(position);
	}

	protected T getItemBasedOnPosition(int pos) {
		return objects.get(pos);
	}

	public int getPositionBasedOnItem(T t) {
		return data.indexOf(t);
	}

	public class CoolAdapter extends ViewListAdapter {
		public CoolAdapter(Context context, int textViewResourceId, int bkgrndResourceId, List<View> objects) {
			super(context, textViewResourceId, bkgrndResourceId, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Ignores convertView and returns the prebuilt view for the position, so rows are
			// never recycled.
			return (View) getItem(position);
		}

	}

	@Override
	public void onClick(View v) {
		Log.d(TAG, "onclicklistener " + adapter.getPosition(v));
		adapter.setSelectedPosition(adapter.getPosition(v));
		if (registeredOnClickListener != null) {
			registeredOnClickListener.onClick(v);
		}
	}

	public View.OnClickListener getOnClickListener() {
		return onClickListener;
	}

	/**
	 * Stores an extra listener that onClick calls after updating the selection; it does not
	 * replace this fragment's own handling.
	 */
	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.registeredOnClickListener = onClickListener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		onClick(view);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		onItemClick(parent, view, position, id);
		// After running the normal click path, false reports the long click as not consumed.
		return false;
	}

	// subclasses supply the view for an item
	public View generateView(T t) {
		// Without an override every row view is null.
		return null;
	}

}
