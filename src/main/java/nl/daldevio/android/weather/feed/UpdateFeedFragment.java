/*
 * Fetches weather-station messages and shows them as a list feed, one prebuilt row per message.
 * onCreate starts a worker thread that loads the messages into the shared MessageFactory list,
 * then populateList builds every row view and posts to the main looper to install the adapter and
 * size the message text. Because rows are built up front, the adapter's getView only hands back
 * stored views. Row taps, fragment restore and the edit menu item all open a
 * WeatherStationDetailFragment through DeviceHelper, passing the station id or station in its
 * arguments.
 */
package nl.daldevio.android.weather.feed;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.fragment.app.ListFragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.DeviceHelper;
import nl.daldevio.android.fragment.FragmentRestorer;
import nl.daldevio.android.util.TimeAgoFormatter;
import nl.daldevio.android.weather.api.WeatherGetMessagesRequest;
import nl.daldevio.android.weather.favorite.ViewListAdapter;
import nl.daldevio.android.weather.station.WeatherStation;
import nl.daldevio.android.weather.station.WeatherStationDetailActivity;
import nl.daldevio.android.weather.station.WeatherStationDetailFragment;
import nl.daldevio.android.weather.station.WeatherStationHelper;
import nl.daldevio.library.io.exceptions.IOException;

public class UpdateFeedFragment extends ListFragment implements
		AbsListView.OnScrollListener, FragmentRestorer {

	private String TAG = "UpdateFeedFragment";
	/**
	 * Prebuilt row views in MessageFactory list order; populateList replaces the whole list, and
	 * the adapter and renderViews read it.
	 */
	List<View> data;

	CustomAdapter adapter;
	private LayoutInflater inflater;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setHasOptionsMenu(true);

		// Kept in a field because getViewFromMessage inflates rows from the worker thread, not
		// from a framework callback.
		inflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		data = new ArrayList<View>();

		// The fetch starts before super.onCreate and runs independently of the view lifecycle.
		setupList();
		super.onCreate(savedInstanceState);
	}

	public void setupList() {
		MessageFactory.getList().clear();
		// The request runs on its own thread so onCreate returns without waiting for it.
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					MessageFactory.setMessages(new WeatherGetMessagesRequest(
							DaldeVioApplication.getInstance()
									.getConnectionInfo()).execute()
							.getMessages());

					populateList();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		};
		thread.start();
	}

	public void populateList() {
		// The fetch may finish after the fragment is detached; returning early keeps getActivity()
		// from being used as null.
		if (getActivity() == null) {
			return;
		}
		// Row views are generated on the worker thread; only the adapter install is posted to the
		// main looper.
		data = generateViewList(MessageFactory.getList());
		Handler _handlerMain = new Handler(Looper.getMainLooper());
		_handlerMain.post(new Runnable() {
			@Override
			public void run() {
				// Checked again because the fragment can detach between posting and running.
				if (getActivity() == null) {
					return;
				}
				adapter = new CustomAdapter(getActivity(), R.layout.feedrow,
						R.id.feed_name, data);
				setListAdapter(adapter);
				renderViews();
			}
		});
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// The index comes from adapter.getPosition(v) rather than position; since the items are
		// the row views themselves, it matches the MessageFactory index only while data was built
		// in list order.
		adapter.setSelectedPosition(adapter.getPosition(v));
		showStationDetails(
				MessageFactory.getMessage(adapter.getPosition(v)).id, null);
	}

	public WeatherStationDetailFragment showStationDetails(int id, Bundle b) {
		// A null bundle lets a row tap pass no extras; the edit menu passes one carrying the
		// instant edit flag.
		if (b == null) {
			b = new Bundle();
		}
		WeatherStationDetailFragment fragment = new WeatherStationDetailFragment();

		b.putInt(
				"nl.daldevio.android.sharedweather.weatherstationdetail.stationid",
				id);
		fragment.setArguments(b);
		DeviceHelper.openFragmentInActivity(getActivity(), fragment,
				WeatherStationDetailActivity.class);

		return fragment;
	}

	/**
	 * Passes the station object instead of an id, with an empty argument bundle.
	 */
	public void showStationDetails(WeatherStation ws) {
		WeatherStationDetailFragment fragment = new WeatherStationDetailFragment();

		Bundle b = new Bundle();
		fragment.setArguments(b);
		fragment.setWeatherStation(ws);
		DeviceHelper.openFragmentInActivity(getActivity(), fragment,
				WeatherStationDetailActivity.class);
	}

	public void renderViews() {
		// Row widths need getView(), so while invisible this retries every 10 ms, stopping once
		// the activity is gone.
		if (!isVisible()) {
			Log.d(TAG,
					"Would render screen, but screen is invisible. Activity = "
							+ getActivity());
			if (getActivity() != null) {
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						renderViews();
					}
				}, 10);
			}
			return;
		}

		for (View v : data) {
			View view = v.findViewById(R.id.feed_message);
			if (view != null) {
				((TextView) view).setWidth(getView().getWidth() / 100 * 80);
			}
		}
	}

	// ------------ Below is CustomAdapter-related code -----
	private class ViewHolder {
		private TextView name = null;
		private TextView message = null;
		private TextView date = null;
		private LinearLayout sensorlistView = null;
		private View row;
		/**
		 * The font asset is loaded once per holder, so once per row.
		 */
		private Typeface tf = Typeface.createFromAsset(getActivity()
				.getAssets(), "fonts/climacons.ttf");

		public ViewHolder(View v) {
			this.row = v;
		}

		public LinearLayout getSensorlistView() {
			if (sensorlistView == null) {
				sensorlistView = (LinearLayout) row
						.findViewById(R.id.feed_sensorlist);
			}
			return sensorlistView;
		}

		public TextView getDescription() {
			if (message == null) {
				message = (TextView) row.findViewById(R.id.feed_message);
			}
			return message;
		}

		public TextView getItem() {
			if (name == null) {
				name = (TextView) row.findViewById(R.id.feed_name);
			}
			return name;
		}

		public TextView getDate() {
			if (date == null) {
				date = (TextView) row.findViewById(R.id.feed_date);
			}
			return date;
		}

		/**
		 * Each call makes a new TextView showing one glyph letter in the climacons font at size
		 * 30; the negative vertical padding pulls stacked icons closer.
		 */
		public TextView getClimacon(String letter) {
			TextView view = new TextView(getActivity());
			view.setText(letter);
			view.setTypeface(tf);
			view.setTextSize(30);

			view.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
					TableLayout.LayoutParams.WRAP_CONTENT));

			view.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
			view.setPadding(0, -5, 0, -5);

			return view;
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	private List<View> generateViewList(ArrayList<Message> items) {
		ArrayList<View> list = new ArrayList<View>();

		// getViewFromMessage lives on the adapter, so one is created here with the old data list;
		// populateList replaces it on the main thread.
		if (adapter == null) {
			adapter = new CustomAdapter(getActivity(), R.layout.feedrow,
					R.id.feed_name, data);
		}

		for (Message m : items) {
			list.add(adapter.getViewFromMessage(m, null, null));
		}
		return list;
	}

	class CustomAdapter extends ViewListAdapter {

		public CustomAdapter(Context context, int resource, int textViewResourceId, List<View> items) {
			super(context, resource, textViewResourceId, items);
		}

		public View getViewFromMessage(Message message, View convertView,
				ViewGroup parent) {
			View view = convertView;
			if (view == null) {

				// generateViewList always passes a null convertView, so every message gets a
				// freshly inflated row and holder.
				view = inflater.inflate(R.layout.feedrow, parent, false);
				view.setTag(new ViewHolder(view));
			}

			ViewHolder holder = (ViewHolder) view.getTag();
			holder.getItem().setText(message.name);
			holder.getDescription().setText(
					"\"" + message.getMessageDecoded().trim() + "\"");
			holder.getDate()
					.setText(
							getTimeAgo(message.message_last_update)
									+ " "
									+ getString(R.string.sw_feed_from)
									+ " "
									+ message
											.getplaceNameDecoded());

			LinearLayout sensorlistView = holder.getSensorlistView();

			// One icon per sensor type present, up to four, appended in a fixed order:
			// thermometer, wind, rain, UV.
			if (message.hasThermometers()) {
				sensorlistView.addView(holder.getClimacon("+"));
			}
			if (message.hasWindmeters()) {
				sensorlistView.addView(holder.getClimacon("k"));

			}
			if (message.hasRainmeters()) {
				sensorlistView.addView(holder.getClimacon("{"));

			}
			if (message.hasUVMeters()) {
				sensorlistView.addView(holder.getClimacon("v"));
			}
			return view;
		}

		// The list items are prebuilt views
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is ignored; the item itself is the finished row view.
			View view = (View) getItem(position);
			return view;
		}

	}

	/**
	 * Parses the timestamp with the pattern below in the default time zone; on a parse failure it
	 * returns null, which the caller's concatenation prints as the text "null".
	 */
	public String getTimeAgo(String last_update) {
		TimeAgoFormatter format = new TimeAgoFormatter(getActivity());
		String timeAgo = null;

		try {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = df.parse(last_update);
			timeAgo = format.format(date);

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return timeAgo;
	}

	@Override
	public void restoreFragment(Bundle savedInstanceState) {
		Log.d(TAG, "restore bundle : " + savedInstanceState);
		// The saved bundle is only logged; the station stored in the application instance is
		// reopened.
		showStationDetails(DaldeVioApplication.getInstance().getWeatherStation());
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.message_feed_menu, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Opens the user's own station with the instant edit flag set; super's result is still
		// returned, even when the item is handled here.
		if (item != null && item.getItemId() == R.id.menu_edit_feed) {
			Log.d(TAG, "EDIT FEED");

			// Open the own station directly in feed edit mode
			Bundle b = new Bundle();
			b.putBoolean("nl.daldevio.android.sharedweather.weatherstationdetail.instant_edit_feed", true);
			showStationDetails(WeatherStationHelper.getMyWeatherStationID(), b);
		}
		return super.onOptionsItemSelected(item);
	}
}
