/*
 * Adds the EnergyLink plot fragment to the screen when EnergyLinkFragment posts it after a delay.
 * It runs only if the fragment is still visible. It copies any saved graph position into the
 * fragment's arguments and passes them, with a device reference, to a new EnergyLinkPlotFragment.
 * The plot then replaces the content of the graph frame, or of the secondary frame if there is no
 * graph frame.
 */
package nl.daldevio.android.device.energylink;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;

import nl.daldevio.android.R;
import nl.daldevio.android.device.DeviceReference;
import nl.daldevio.android.graph.fragment.EnergyLinkPlotFragment;

final class GraphSetupRunnable implements Runnable {
    final EnergyLinkFragment fragment;
    /**
     * This is the savedInstanceState passed to onActivityCreated, which may be null.
     */
    final Bundle arguments;

    GraphSetupRunnable(EnergyLinkFragment fragment, Bundle arguments) {
        this.fragment = fragment;
        this.arguments = arguments;
    }

    @Override
    public void run() {
        if (fragment.isVisible()) {
            // Render eerst de grafiek
            int target = R.id.energy_graph_frame;
            if (fragment.getActivity().findViewById(R.id.energy_graph_frame) != null ||
                fragment.getActivity().findViewById(R.id.secondary_frame) != null) {
                // show the graph fragment in the graph frame, or else in the secondary frame
                if (arguments != null && arguments.containsKey("nl.daldevio.graph.position")) {
                    fragment.getArguments().putInt("nl.daldevio.graph.position", arguments.getInt("nl.daldevio.graph.position"));
                }
                fragment.graphFragment = new EnergyLinkPlotFragment();
                if (fragment.graphFragment != null) {
                    Bundle args = new Bundle();
                    args.putAll(fragment.getArguments());
                    args.putParcelable("nl.daldevio.device", new DeviceReference(fragment.energyLink));
                    fragment.graphFragment.setArguments(args);
                    FragmentTransaction transaction = fragment.getActivity().getSupportFragmentManager().beginTransaction();
                    // The plot swap is not put on the back stack, so Back does not step through
                    // graph changes.
                    transaction.disallowAddToBackStack();
                    // The dedicated graph frame wins when both frames exist.
                    if (fragment.getActivity().findViewById(R.id.energy_graph_frame) != null) {
                        target = R.id.energy_graph_frame;
                    } else {
                        target = R.id.secondary_frame;
                    }
                    transaction.replace(target, fragment.graphFragment);
                    // This runs from a delayed post, possibly after the activity saved its state.
                    // A plain commit would throw there, so state loss is allowed.
                    transaction.commitAllowingStateLoss();
                }
            }

        }
    }
}
