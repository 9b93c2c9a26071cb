/*
 * Shows the EnergyLink dashboard: a pager of history bars, the aggregate power text with a sun
 * icon, and a row of tappable items for each data summary and each energy meter. onCreateView
 * picks the layout and pane mode and builds the pager. onActivityCreated finds the EnergyLink,
 * fills the screen and may open a detail. A status broadcast registered in onStart and removed in
 * onStop triggers refreshData, which rebuilds the dashboard. Taps go through ItemClickListener to
 * showDataDetails or showMeterDetails; these record selectedItem and detailsOpened, which
 * rebuildDashboard and ScrollToItemRunnable use to highlight the chosen item and scroll to it.
 */
package nl.daldevio.android.device.energylink;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.LightingColorFilter;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import nl.daldevio.android.MainActivity;
import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.data.devices.DeviceList;
import nl.daldevio.android.device.DeviceHelper;
import nl.daldevio.android.device.DeviceDetailsActivity;
import nl.daldevio.android.device.DeviceReference;
import nl.daldevio.android.device.DeviceReferenceHelper;
import nl.daldevio.android.device.FragmentActivity;
import nl.daldevio.android.device.energy.EnergyOverviewFragment;
import nl.daldevio.android.graph.fragment.EnergyLinkPlotFragment;
import nl.daldevio.android.menu.MenuListAdapter;
import nl.daldevio.android.syncer.SyncerService;
import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.EnergyLink;
import nl.daldevio.library.device.EnergyMeter;
import nl.daldevio.library.device.generic.DaldeVioDevice;

public final class EnergyLinkFragment extends Fragment {

    private TextView aggregatePower;
    private ViewPager barPager;
    private CirclePageIndicator barIndicator;
    private EnergyBarPagerAdapter barAdapter;
    /**
     * Set again by every refreshData call; GraphSetupRunnable reads it to build the plot's device
     * reference.
     */
    EnergyLink energyLink;
    LinearLayout dashboardLayout;
    private ImageView sunIcon;
    /**
     * The data type or EnergyMeter last opened. Dashboard rows are tagged with their item, so this
     * is matched with equals for the highlight and with findViewWithTag for scrolling.
     */
    Object selectedItem;
    /**
     * True when the activity has a secondary frame holding another fragment. Details then open
     * through DeviceHelper.openFragmentInActivity, and the selected row is highlighted.
     */
    private boolean multiPane;
    /**
     * True when the secondary frame itself holds this fragment. Details then open through
     * MainActivity.selectMenuItem.
     */
    private boolean onePane;
    /**
     * Set when a detail is opened and cleared by ScrollToItemRunnable, so the scroll happens once
     * per opening and not on every later rebuild.
     */
    boolean detailsOpened;
    EnergyLinkPlotFragment graphFragment;
    private BroadcastReceiver statusReceiver = new StatusReceiver();
    private EnergyLinkModel dataModel = new EnergyLinkModel();
    private ServiceConnection serviceConnection = new EnergyLinkServiceConnection(this);

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view;
        // The mode is worked out in three cases. If the secondary frame holds this fragment, the
        // layout is one-pane. If it holds another fragment, the normal layout is used and
        // multiPane is set below. If there is no secondary frame, the normal layout is used with
        // neither flag, and details open in a new activity.
        onePane = false;
        if (getActivity().findViewById(R.id.secondary_frame) != null) {
            // The secondary frame already holds this fragment: use the one-pane layout
            if (getActivity().getSupportFragmentManager().findFragmentById(R.id.secondary_frame) instanceof EnergyLinkFragment) {
                view = layoutInflater.inflate(R.layout.details_energylink_onepane, viewGroup, false);
                onePane = true;
            } else {
                view = layoutInflater.inflate(R.layout.details_energylink, viewGroup, false);
            }
        } else {
            view = layoutInflater.inflate(R.layout.details_energylink, viewGroup, false);
        }

        aggregatePower = view.findViewById(R.id.aggregate_power);
        sunIcon = view.findViewById(R.id.solar_sun);

        multiPane = false;
        if (getActivity().findViewById(R.id.secondary_frame) != null) {
            if (!(getActivity().getSupportFragmentManager().findFragmentById(R.id.secondary_frame) instanceof EnergyLinkFragment)) {
                // The secondary frame holds another fragment: hide it
                multiPane = true;
                // The secondary frame is hidden because details open through DeviceHelper instead.
                getActivity().findViewById(R.id.secondary_frame).setVisibility(View.GONE);
            }
        }

        // The model needs its link before the adapter is created, so the first pager pages have
        // data.
        dataModel.setLink(findEnergyLink());

        barAdapter = new EnergyBarPagerAdapter(this);
        barAdapter.setModel(dataModel);
        barPager = view.findViewById(R.id.barpager);
        barPager.setAdapter(barAdapter);

        barIndicator = view.findViewById(R.id.barpages);
        // The indicator must be bound after the pager has its adapter, so the page count is known.
        barIndicator.setViewPager(barPager);

        return view;
    }

    /**
     * itterates through the devices, checks for the energy link instance
     */
    private static @Nullable
    EnergyLink findEnergyLink() {
        // Both this lookup and the same method in EnergyLinkHelper return the first device of type
        // EnergyLink, or null if there is no device list or no such device. As a side effect they
        // rename that device to "EnergyLink", so getName() later returns that text.
        if (DaldeVioApplication.getInstance().getDevices() != null) {
            for (DaldeVioDevice device : DaldeVioApplication.getInstance().getDevices()) {
                // Search for the Energy Link in the device list
                if (device.getDeviceType() == DeviceType.EnergyLink) {
                    device.setName("EnergyLink");
                    return ((EnergyLink) device);
                }
            }
        }
        return null;
    }

    /**
     * Parses arguments for the fragment
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        /* First find the dashboardLayout, then retrieve the energyLink from the DaldeVio Application.
         * After that, we can add the Dashboard Items.
         */
        dashboardLayout = getActivity().findViewById(R.id.energy_dashboard);
        energyLink = findEnergyLink();

        // Without a link nothing can be shown. Inside MainActivity, Home is stored as the active
        // menu item and selected. Any other host activity is finished.
        if (energyLink == null) {
            // When no energylink device was found, dismiss this fragment and go back to the main screen
            if (getActivity() instanceof MainActivity) {
                getArguments().putSerializable("nl.daldevio.menu.active", MenuListAdapter.MenuItem2.Home);
                ((MainActivity) getActivity()).selectMenuItem(MenuListAdapter.MenuItem2.Home, null);
            } else if (null != getActivity()) {
                getActivity().finish();
            }
            return;
        }
        refreshData();

        // The graph is only added when there is a frame to hold it. It is posted after 1000 ms and
        // checks visibility again when it runs.
        if (getActivity().findViewById(R.id.energy_graph_frame) != null ||
            getActivity().findViewById(R.id.secondary_frame) != null) {
             // show the graph fragment after a short delay
             new Handler().postDelayed(new GraphSetupRunnable(this, savedInstanceState), 1000);
        }

        // In multi-pane mode a detail opens at once. An EnergyMeter passed in the arguments comes
        // first, then a stored data type, and otherwise Aggregate.
        if (multiPane) {
            DaldeVioDevice device = DeviceReferenceHelper.getDeviceFromBundle(getArguments());
            if (device != null && device instanceof EnergyMeter) {
                showMeterDetails((EnergyMeter) device);
            } else if (getArguments() != null && getArguments().containsKey("nl.daldevio.energylink.details.type")){
                showDataDetails((EnergyLink.EnergyLinkDataType) getArguments().getSerializable("nl.daldevio.energylink.details.type"));
            } else {
                showDataDetails(EnergyLink.EnergyLinkDataType.Aggregate);
            }
        }
        // Zet titel en icon
        String title = energyLink.getName();
        // The link's name is the default title; it becomes the Energy menu label when this screen
        // was reached through the Energy menu item.
        if (getArguments() != null && getArguments().containsKey("nl.daldevio.menu.active")) {
            MenuListAdapter.MenuItem2 activeItem = (MenuListAdapter.MenuItem2) getArguments().getSerializable("nl.daldevio.menu.active");
            if (activeItem == MenuListAdapter.MenuItem2.Energy) {
                title = getString(R.string.menu_energy);
            }
        }

        // The title and up icon are only set here when the host is not MainActivity.
        if (!(getActivity() instanceof MainActivity)) {
            getActivity().setTitle(title);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(DeviceHelper.getDeviceListIconId(energyLink));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Binding here is paired with unbinding in onPause, so the service is only bound while the
        // fragment is resumed.
        getActivity().bindService(new Intent(getActivity(), SyncerService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        // The 10 ms delay lets the resumed view settle before RefreshRunnable rebuilds the
        // dashboard, and only if the fragment is then visible.
        new Handler().postDelayed(new RefreshRunnable(this), 10);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registered in onStart and removed in onStop, so status updates arrive only while the
        // fragment is started.
        getActivity().registerReceiver(statusReceiver, new IntentFilter("nl.daldevio.android.STATUS_UPDATED"));
    }

    @Override
    public void onPause() {
        super.onPause();

        if (serviceConnection != null) {
            getActivity().unbindService(serviceConnection);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Any exception thrown by unregistering, such as for a receiver that is not registered, is
        // swallowed so onStop always completes.
        try {
            getActivity().unregisterReceiver(statusReceiver);
        } catch (Exception ignored) {
        }
    }

    private static @Nullable
    String formatPower(double doubleValue, String string) {
        // Double.MIN_VALUE (the smallest positive double) and Integer.MIN_VALUE mark a missing
        // reading and give null, which addDashboardItem shows as "no data". Other values use
        // German grouping and a decimal comma: 1234.5 with " Watt" gives "1.234,5 Watt".
        if ((doubleValue == Double.MIN_VALUE) || (doubleValue == Integer.MIN_VALUE)) {
            return null;
        } else {
            return NumberFormat.getInstance(Locale.GERMAN).format(doubleValue) + string;
        }
    }

    /**
     * first of all, check if the energy link is present, if so, continue with the rendering and
     * updating of the data. For the aggregate value:
     * - if the current value is lower than zero, the sun is smiling.
     * - if the energylink is setup as solar panel but the sun doesn't shine, it is shown in
     * gray
     * - if the energylink isn't setup as solar panel the icon isn't displayed
     */
    private void refreshData() {
        energyLink = findEnergyLink();
        if (energyLink != null) {
            // Stel de binnenkant in van de history bar
            barAdapter.setModel(dataModel);
            barAdapter.refresh();
            // The indicator dots are only useful with two or more pages; with one page or none
            // they are hidden.
            barIndicator.setVisibility(barAdapter.getCount() > 1 ? View.VISIBLE : View.GONE);
            // Stel aggregate tekst in.
            aggregatePower.setText(dataModel.getPowerText());
            EnergyLink.EnergyLinkData aggregateData = energyLink.getData(EnergyLink.EnergyLinkDataType.Aggregate);

            // Wat voor afbeeldingen laten we zien?
            if (energyLink.getMode() == EnergyLink.EnergyLinkMode.DualPanel || energyLink.getMode() == EnergyLink.EnergyLinkMode.MonoPanel) {
                // In a solar mode, a negative aggregate power shows the happy sun. For example,
                // −350 W means more is produced than used. If power is not negative but the
                // model's mode id is above 0, a gray sun is shown. Otherwise no icon is shown.
                if (aggregateData != null && aggregateData.getPower().intValue() < 0) {
                    sunIcon.setImageResource(R.drawable.ic_el_sun_happy);
                } else if (dataModel.getModeId() > 0) {
                    sunIcon.setImageResource(R.drawable.ic_el_sun_gray);
                } else {
                    sunIcon.setImageResource(R.drawable.transparent);
                }
            } else {
                sunIcon.setImageResource(R.drawable.transparent);
            }

            // The dashboard rows are only rebuilt while the fragment is on screen, because rows
            // are sized from the live scroll view's width.
            if (isVisible()) {
                rebuildDashboard();
            }
        }
    }

    /**
     * First the existing views are removed, then the correct data is requested. After that we
     * continue showing the views on the dashboard.
     */
    final void rebuildDashboard() {
        // The whole row is cleared and built again, so adding items never duplicates rows.
        dashboardLayout.removeAllViews();
        dataModel.setLink(findEnergyLink());
        // Summaries come first. A MeterReading row shows the high-tariff icon for Tariff.High and
        // the low icon for any other tariff, or a default icon when no tariff is known. A KwhIndex
        // row is skipped when it has no day total.
        for (EnergyLinkSummary summary : dataModel.getSummaries()) {
            // Wat voor icoon gebruiken we?
            if (summary.getPort() == EnergyLinkSummary.EnergyDataPort.MeterReading) {
                int iconId;
                if (dataModel.getLink() != null && dataModel.getLink().getTariff() != null) {
                    iconId = dataModel.getLink().getTariff() == EnergyLink.Tariff.High ? R.drawable.ic_meterreadings_high : R.drawable.ic_meterreadings_low;
                } else {
                    iconId = R.drawable.ic_meterreadings_default;
                }
                addDashboardItem(iconId, DaldeVioApplication.getInstance().getString(R.string.readings), summary.getDataType());
            } else if (summary.getPort() == EnergyLinkSummary.EnergyDataPort.KwhIndex) {
                if (summary.getDayTotalText() != null) {
                    addDashboardItem(summary.getPort().getIconResId(), DaldeVioApplication.getInstance().getString(R.string.index) + " " + summary.getDayTotalText(), summary.getDataType());
                }
            } else {
                addDashboardItem(summary.getPort().getIconResId(), summary.getDayTotalText(), summary.getDataType());
            }
        }

        // Energy meters are added in two passes, favorites first and then the rest, so favorites
        // always lead the row in list order.
        List<DaldeVioDevice> devices = DeviceList.getInstance().getDevices2();
        if (null != devices) {
            // Eerst toon alle favoriete Energy meters
            for (DaldeVioDevice device : devices) {
                if (device instanceof EnergyMeter && device.isFavorite()) {
                    EnergyMeter energyMeter = (EnergyMeter) device;
                    addDashboardItem(R.drawable.ic_list_energymeter, formatPower(energyMeter.getPower(), " Watt"), energyMeter);
                }
            }

            // Nu de rest
            for (DaldeVioDevice device : devices) {
                if (device instanceof EnergyMeter && !device.isFavorite()) {
                    EnergyMeter energyMeter = (EnergyMeter) device;
                    addDashboardItem(R.drawable.ic_list_energymeter, formatPower(energyMeter.getPower(), " Watt"), energyMeter);
                }
            }
        }
        dashboardLayout.setVisibility(View.VISIBLE);

        // Selecteer de details
        if (selectedItem != null && detailsOpened) {
            // Scroll en highlight
            if (multiPane) {
                new Handler().postDelayed(new ScrollToItemRunnable(this), 100);
            }
        }
    }

    /**
     * Beide lijsten, zowel de Energie data als de Energy Meters laten een lijst zien met iconen en tekst.
     * add this row with an onclick listener that opens the details of the item
     */
    private void addDashboardItem(int iconId, String text, final Object item) {
        LinearLayout itemLayout;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        itemLayout = (LinearLayout) inflater.inflate(R.layout.dashboard_energy_item, null);
        // Each item is a quarter of the scroll view's width, so four items fill the visible area.
        // For example, a 1080 px view gives 270 px per item.
        itemLayout.setLayoutParams(new ViewGroup.LayoutParams(getView().findViewById(R.id.scrollView).getWidth() / 4, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The tag lets ScrollToItemRunnable find this row again from selectedItem.
        itemLayout.setTag(item);

        ((ImageView) itemLayout.findViewById(R.id.item_icon)).setImageResource(iconId);

        // A null text means no data. Data-type icons are then tinted flat gray: the multiplier
        // 0xFF000000 removes the icon's own RGB and 0xB0B0B0 is added. Energy meter icons keep
        // their colors; both kinds show the no-data string.
        if (text == null) {
            if (item instanceof EnergyLink.EnergyLinkDataType) {
                // Alleen iconen krijgen een kleur, Energy Meter niet
                ((ImageView) itemLayout.findViewById(R.id.item_icon)).setColorFilter(new LightingColorFilter(0xFF000000, 0xFFB0B0B0));
                ((TextView) itemLayout.findViewById(R.id.item_text)).setTextColor(0xFFB0B0B0);
            }
            // Ongeinitialiseerde data
            ((TextView) itemLayout.findViewById(R.id.item_text)).setText(R.string.no_data);
        } else {
            ((TextView) itemLayout.findViewById(R.id.item_text)).setText(text);
        }

        // Check if the current item is in the list and if we are showing multiple panels
        if (selectedItem != null && selectedItem.equals(item) && multiPane) {
            itemLayout.setBackgroundResource(R.drawable.eblock_active);
        }

        itemLayout.setOnClickListener(new ItemClickListener(this, item));
        dashboardLayout.addView(itemLayout);
    }

    /**
     * Toon een energymeter
     */
    void showMeterDetails(EnergyMeter energyMeter) {
        // The selection is recorded before the rebuild at the end, so the new row gets the active
        // background.
        selectedItem = energyMeter;
        Fragment detailsFragment = new EnergyOverviewFragment();
        Bundle args = new Bundle();
        // The fragment's own arguments are copied first, so the detail also gets context such as
        // the active menu item. The device reference and the class name to load are then added.
        args.putAll(getArguments());
        args.putParcelable("nl.daldevio.device", new DeviceReference(energyMeter));
        args.putString(FragmentActivity.loadClassExtra, detailsFragment.getClass().getName());
        detailsFragment.setArguments(args);

        // There are three routes: a multi-pane helper, MainActivity's menu selection for one-pane,
        // or a new DeviceDetailsActivity started for result with request code 10.
        if (multiPane) {
            DeviceHelper.openFragmentInActivity(getActivity(), detailsFragment, DeviceDetailsActivity.class);
        } else if (onePane) {
            ((MainActivity) getActivity()).selectMenuItem(MenuListAdapter.MenuItem2.EnergyLink, args);
        } else {
            Intent intent = new Intent(getActivity(), DeviceDetailsActivity.class);
            intent.putExtras(args);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION); // We are going from the dashboard...
            getActivity().startActivityForResult(intent, 10);
        }

        detailsOpened = true;
        rebuildDashboard();
    }

    /**
     * Toont de energie details van het aangegeven data type.
     */
    void showDataDetails(EnergyLink.EnergyLinkDataType energyLinkDataType) {
        // selectedItem is updated even when no detail can be opened.
        selectedItem = energyLinkDataType;
        Fragment detailsFragment;
        Log.d("EnergyLinkDetailsFragment", "energyLinkDataType " + energyLinkDataType);
        // Tariff opens the readings view only when the link reports a tariff. Any other type opens
        // the general detail view. Tariff without tariff data opens nothing and skips the rebuild.
        if (energyLinkDataType == EnergyLink.EnergyLinkDataType.Tariff && dataModel.getLink() != null && dataModel.getLink().getTariff() != null) {
            detailsFragment = new EnergyLinkReadingDetailsFragment();
        } else if (energyLinkDataType != EnergyLink.EnergyLinkDataType.Tariff) {
            detailsFragment = new EnergyLinkDetailFragment();
        } else {
            // No tariff data available
            detailsFragment = null;
        }

        if (detailsFragment != null) {
            Bundle args = new Bundle();
            args.putAll(getArguments());
            args.putParcelable("nl.daldevio.device", new DeviceReference(energyLink));
            // The data type is stored under the same key that onActivityCreated reads, so a
            // multi-pane restart reopens this detail.
            args.putSerializable("nl.daldevio.energylink.details.type", energyLinkDataType);
            args.putString(FragmentActivity.loadClassExtra, detailsFragment.getClass().getName());
            detailsFragment.setArguments(args);

            if (multiPane) {
                Log.d("EnergyLinkDetailsFragment", "Multipane, showactivityorfragment");
                DeviceHelper.openFragmentInActivity(getActivity(), detailsFragment, DeviceDetailsActivity.class);
            } else if (onePane) {
                ((MainActivity) getActivity()).selectMenuItem(MenuListAdapter.MenuItem2.EnergyLink, args);
            } else {
                Intent intent = new Intent(getActivity(), DeviceDetailsActivity.class);
                intent.putExtras(args);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION); // We are going from the dashboard...
                getActivity().startActivityForResult(intent, 10);
            }

            detailsOpened = true;
            rebuildDashboard();
        }
    }

    /**
     * Refreshes only when the fragment is visible, because refreshData touches views that are not
     * on screen otherwise.
     */
    final class StatusReceiver extends BroadcastReceiver {
        /**
         * Gets called when a status update is broadcast.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("EnergyLinkDetails", "Broadcast Received: " + intent.getAction() + " [Visible=" + isVisible() + "]");
            if (isVisible()) {
                refreshData();
            }
        }
    }
}
