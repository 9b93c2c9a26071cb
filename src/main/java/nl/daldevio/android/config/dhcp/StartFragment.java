/*
 * First screen of the config wizard, offering two routes: the login button leads to the
 * LoginPicker step and the register button to the AdHocGuide step, each by having ConfigActivity
 * broadcast the step. onActivityCreated hides the options menu and the Next item, takes both
 * buttons from the inflated layout and attaches their listeners, plus one for the footer.
 */
package nl.daldevio.android.config.dhcp;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import nl.daldevio.android.R;
import nl.daldevio.android.config.ConfigActivity;

public final class StartFragment extends Fragment {
    /**
     * Package-private so the click listeners can reach it; set in onActivityCreated before any
     * listener is attached.
     */
    ConfigActivity activity;
    private Button registerButton;
    private String tag = this.getClass().getSimpleName();
    private Button loginButton;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        this.activity = (ConfigActivity) this.getActivity();
        this.setHasOptionsMenu(false);
        this.activity.setNextVisible(false);

        this.registerButton = (Button) this.getView().findViewById(R.id.register_button);
        this.loginButton = (Button) this.getView().findViewById(R.id.login_button);
        this.loginButton.setOnClickListener(new LoginPickerClickListener(this));
        this.registerButton.setOnClickListener(new AdHocGuideClickListener(this));

        LinearLayout footer = (LinearLayout) getView().findViewById(R.id.footer);
        footer.setOnClickListener(new FooterClickListener(this));
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.config_start, container, false);
    }
}
