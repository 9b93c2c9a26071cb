/*
 * Last wizard screen. It wires the start button to finish the wizard and gives the DHCP button its
 * listener, then hides that button, the login text and the "or" label. It then removes the
 * DaldeVio network, re-enables other networks, and turns Wi-Fi off and on again.
 */
package nl.daldevio.android.config.dhcp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import nl.daldevio.android.R;
import nl.daldevio.android.config.ConfigActivity;

@SuppressWarnings("all")
public class FinalizeFragment extends ConfigStepFragment {

    private String tag = FinalizeFragment.class.getSimpleName();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Button startButton = (Button)getView().findViewById(R.id.start_button);
        startButton.setOnClickListener(new StartClickListener(this));
        Button dhcpButton = (Button)getView().findViewById(R.id.dhcp_button);
        // INVISIBLE keeps the button's layout space while hiding it; its listener is still
        // attached on the next line.
        dhcpButton.setVisibility(View.INVISIBLE);
        dhcpButton.setOnClickListener(new DhcpClickListener(this));
        getView().findViewById(R.id.login_text).setVisibility(View.INVISIBLE);
        getView().findViewById(R.id.or).setVisibility(View.INVISIBLE);
        ConfigActivity.removeDaldeVioNetwork();
        activity.enableOtherNetworks();
        // Turning Wi-Fi off and on after re-enabling other networks makes the device reconnect,
        // with the DaldeVio network already removed.
        activity.getWifiManager().setWifiEnabled(false);
        activity.getWifiManager().setWifiEnabled(true);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.config_finalize, container, false);
    }

    @Override
    public final boolean canProceed() {
        return true;
    }
}
