/*
 * Wizard step where the user picks a login route: the view with id register_button leads to the
 * CloudLogin step and the one with id login_button to the DirectIp step, each through a click
 * listener that broadcasts the step.
 */
package nl.daldevio.android.config.dhcp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import nl.daldevio.android.R;

public class LoginPickerFragment extends ConfigStepFragment {
    protected static final String tag = "ac";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.config_loginpicker, container, false);
    }

    @Override
    public final boolean canProceed() {
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Button loginButton = (Button) getView().findViewById(R.id.register_button);
        loginButton.setOnClickListener(new CloudLoginClickListener(this));

        Button guideButton = (Button) getView().findViewById(R.id.login_button);
        guideButton.setOnClickListener(new DirectIpClickListener(this));

        super.onActivityCreated(savedInstanceState);
    }
}
