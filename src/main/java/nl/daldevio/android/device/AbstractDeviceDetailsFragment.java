/*
 * Base list fragment that shows one device's detail rows, found through its arguments, and can
 * show a graph beside them. Subclasses supply the rows through show2() and the graph through
 * createGraphFragment(). The rows are rebuilt when a status broadcast arrives while the fragment
 * is visible. The progress dialog's title and message, and the graph pager's position, are saved
 * with the instance state and read back in onActivityCreated, so the dialog reappears in onResume
 * and the new graph opens at the same page. When the layout has no graph frame, tapping a drawable
 * text row opens the graph in its own activity.
 */
package nl.daldevio.android.device;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.ListFragment;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import nl.daldevio.android.MainActivity;
import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.graph.plot.BaseGraphFragment;
import nl.daldevio.android.graph.plot.DeviceGraphActivity;
import nl.daldevio.android.list.RowListAdapter;
import nl.daldevio.android.list.rows.DrawableTextRow;
import nl.daldevio.android.list.rows.ListRow;
import nl.daldevio.library.device.generic.DaldeVioDevice;

public abstract class AbstractDeviceDetailsFragment extends ListFragment implements DeviceProvider {

	/**
	 * Non-null only while a dialog made by showProgress exists. onPause dismisses and clears it
	 * but keeps the title and message fields set, so onResume can show it again.
	 */
	private ProgressDialog progressDialog = null;
	private String progressTitle = null;
	private String progressMessage = null;
	/**
	 * Bundle keys for the dialog text; onSaveInstanceState writes them only when a dialog exists
	 * at save time.
	 */
	public static String progressTitleKey = "nl.daldevio.android.progresstitle";
	public static String progressMessageKey = "nl.daldevio.android.progressmessage";
	public static String TAG = "AbstractDeviceDetailsFragment";

	private RowListAdapter listAdapter;
	/**
	 * Registered in onResume and unregistered in onPause; each resume creates a new instance.
	 */
	private StatusReceiver statusReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("DeviceDetails", "Creating view..");
        return inflater.inflate(R.layout.details, container, false);
    }
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Because the text is saved only when a dialog exists, a restored fragment shows the
		// dialog again only if one was up at save time.
		if (progressDialog != null) {
			outState.putString(progressTitleKey, progressTitle);
			outState.putString(progressMessageKey, progressMessage);
		}
		
		
		// Save the position of the graph, if you're shown a graph
		final FragmentManager manager = getActivity().getSupportFragmentManager();
		Fragment graphFragment = manager.findFragmentById(R.id.graph_frame);
		if (graphFragment != null && graphFragment instanceof BaseGraphFragment) {
		    Log.d("DeviceDetails", "Found a graph fragment.");
			BaseGraphFragment bf = (BaseGraphFragment) graphFragment;
			if (bf.getViewPager() != null) {
			    Log.d("DeviceDetails", "Storing graph position: " + bf.getViewPager().getCurrentItem());
				// onActivityCreated copies the value stored under this key into the arguments that
				// the recreated graph fragment receives.
				outState.putInt("nl.daldevio.graph.position", bf.getViewPager().getCurrentItem());
			}
		}
		
		
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onResume() {
		// Shows the dialog again with the saved or last used text; if either part is null, nothing
		// is shown.
		showProgress(progressTitle, progressMessage);
		statusReceiver = new StatusReceiver();
		getActivity().registerReceiver(statusReceiver, new IntentFilter("nl.daldevio.android.STATUS_UPDATED"));
		super.onResume();
	}

	@Override
	public void onPause() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		getActivity().unregisterReceiver(statusReceiver);
		super.onPause();
	}
	
	/**
	 * Returns false both when the fragment is detached and when the layout has no graph frame.
	 * This decides between an inline graph and a separate graph activity.
	 */
	protected final boolean isGraphFramePresent() {
		return getActivity() != null && getActivity().findViewById(R.id.graph_frame) != null;
	}


	@Override
    public void onActivityCreated(Bundle savedInstanceState) {


		// Restores the dialog text here, before onResume, which is where it is shown.
		if (savedInstanceState != null) {
			progressTitle = savedInstanceState.getString(progressTitleKey);
			progressMessage = savedInstanceState.getString(progressMessageKey);			
		}


		
		super.onActivityCreated(savedInstanceState);
		// If no device is found from the arguments, nothing else is set up and the fragment
		// navigates back to the menu.
		if (getDevice() == null) {
			NavigationUtils.finishToMenu2(this);
		} else {
			
		
			NavigationUtils.styleListDivider(this);

			listAdapter = createListAdapter();
			setListAdapter(listAdapter);
			
			// Inside MainActivity the title is left unchanged; in any other host the device name
			// becomes the title. The casts assume the host is an AppCompatActivity.
			if (!(getActivity() instanceof MainActivity)) {			
				getActivity().setTitle(getDevice().getName());
				((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
				((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);
			}

			// check if we need to show a graph.
			boolean showGraph = (savedInstanceState != null && getActivity().findViewById(R.id.graph_frame )==null)?false:true;
			
			// The graph is added only when the current layout has a graph frame. A first creation
			// with a frame adds it, and a restore into a layout without one does not.
			if (showGraph && getActivity()!=null && getActivity().findViewById(R.id.graph_frame) != null) {
				
				// if we have a saved instance, save the graph position to the arguments
				if (savedInstanceState != null && savedInstanceState.containsKey("nl.daldevio.graph.position")) {
					// Copies the saved pager position into the arguments, which the new graph
					// fragment receives, so it reopens at the page shown before.
					getArguments().putInt("nl.daldevio.graph.position", savedInstanceState.getInt("nl.daldevio.graph.position"));
					
				}
				
				// add fragment
				if (createGraphFragment() != null) {
					
					BaseGraphFragment graphFragment = createGraphFragment();
					
					if (graphFragment != null) {
						graphFragment.setArguments(getArguments());
						
						FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
						fragmentTransaction.disallowAddToBackStack();
						fragmentTransaction.replace(R.id.graph_frame,graphFragment);
						fragmentTransaction.commit();
						
					}
					
				}
			}

		}

	}

	protected abstract BaseGraphFragment createGraphFragment();

	/**
	 * Both title and message must be non-null for the dialog to show. The text is remembered even
	 * when nothing is shown, so a later resume or save uses it, and a null part hides an open
	 * dialog.
	 */
	protected final void showProgress(String title, String message) {
		progressTitle = title;
		progressMessage = message;
		if (title != null && message != null) {
			if (progressDialog == null) {
				// The dialog cannot be cancelled, so it stays until showProgress gets null text or
				// the fragment pauses.
				progressDialog = new ProgressDialog(getActivity(), R.style.Greyhound_Dialog);
				progressDialog.setCancelable(false);
			}
			progressDialog.setTitle(progressTitle);
			progressDialog.setMessage(progressMessage);

			progressDialog.show();
		} else {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
	}

	protected void refreshRows() {
		// Replaces the adapter rows with a fresh show2() list; the status receiver notifies the
		// adapter afterwards.
		listAdapter.setListRows(show2());
	}

    @Override
    public void onStop() {
        super.onStop();
        // The receiver was normally unregistered already in onPause, so this second call throws,
        // and the exception is ignored.
        try {
            getActivity().unregisterReceiver(statusReceiver);
        } catch (Exception e) {
            // ok.
        }
    }

	/**
	 * Builds the current detail rows; it is called for the first adapter and again for each
	 * accepted status refresh.
	 */
	protected abstract List<ListRow> show2();
	
	// rules for refreshing
	protected boolean isRefreshEnabled() {
		return true;
	}
	
	final class StatusReceiver extends BroadcastReceiver {
	    @Override
	    public final void onReceive(Context context, Intent intent) {
	            // Broadcasts are ignored while the fragment is not visible; the next accepted one
	            // rebuilds the whole list.
	            if (isVisible() && isRefreshEnabled()) {
	                    refreshRows();
	                    listAdapter.notifyDataSetChanged();
	            }
	    }
	}

	@Override
	public final DaldeVioDevice getDevice() {
        Bundle arguments = getArguments();
		// Looks up the device reference from the arguments in the application's device list on
		// every call, instead of keeping it.
		return DeviceReferenceHelper.getDeviceFromBundle(arguments, DaldeVioApplication
				.getInstance().getDevices());
	}

    public final class DetailsListAdapter extends RowListAdapter {

        public DetailsListAdapter(Context context, List<ListRow> list) {
            super(context);
            setListRows(list);
        }
    }

    protected RowListAdapter createListAdapter() {
        return new DetailsListAdapter(getActivity(), show2());
    }

	public final RowListAdapter getRowAdapter() {
		return listAdapter;
	}

    protected static String formatInteger(Integer value) {
        // Always uses German grouping, whatever the device locale: for example, 1234567 becomes
        // 1.234.567.
        return NumberFormat.getInstance(Locale.GERMAN).format(value);
    }

    protected static String formatDecimal(Double value) {
        NumberFormat formatter = NumberFormat.getInstance(Locale.GERMAN);
        // Forces at least one decimal: 3.0 becomes 3,0 and 1234.5 becomes 1.234,5. The default
        // maximum of three digits still rounds 2.34567 to 2,346.
        formatter.setMinimumFractionDigits(1);
        return formatter.format(value);
    }

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {

        ListRow row = (ListRow) getListAdapter().getItem(position);

        // Drawable text rows act as graph links only when no graph frame shows the graph inline.
        // The new activity gets the same device parcelable under the same key.
        if (row instanceof DrawableTextRow) {

			if (!isGraphFramePresent()) {
				Intent intent = new Intent(getActivity(),DeviceGraphActivity.class);
				intent.putExtra("nl.daldevio.device", (Parcelable) getArguments().getParcelable("nl.daldevio.device"));
				startActivity(intent);
			}
		}

        super.onListItemClick(l, v, position, id);
    }
}
