/*
 * Registration step of the config wizard, collecting an email, a password and its repeat. Text
 * watchers and focus listeners mirror the three EditTexts into email, password and repassword and
 * then call updateNextButton; RegisterClickListener reads those fields to validate and start
 * registration. Email and password are read from and written to the app-wide extras so they
 * outlive a recreated fragment.
 */
package nl.daldevio.android.config.dhcp;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.config.ConfigActivity;

public final class RegisterFragment extends ConfigStepFragment {
    ConfigActivity activity3;
    EditText emailField;
    EditText passwordField;
    EditText repassField;
    String tag = getClass().getSimpleName();
    String password = null;
    String email = null;
    String repassword = null;

    /**
     * Inclusive range of 6 to 15 characters, null is invalid: "abcdef" passes, "abcde" and any
     * 16-character text fail.
     */
    static boolean isPasswordLengthValid(String password) {
        return password != null && password.length() >= 6 && password.length() <= 15;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        // Set before the listeners below are attached because RegisterClickListener passes
        // activity3 to RegisterTask.
        this.activity3 = (ConfigActivity) getActivity();
        this.activity3.setNextVisible(true);

        Bundle extras = DaldeVioApplication.getInstance().getExtras();

        Log.d(this.tag, "[WizardBundle] " + extras);

        // Restores only the fields, not the EditTexts, and leaves repassword null, so canProceed
        // stays false until the repeat is typed.
        if (extras != null) {
            this.email = extras.getString("nl.daldevio.android.configmode.email");
            this.password = extras.getString("nl.daldevio.android.configmode.token");
        }

        // Next ends up hidden; registration starts from the register button.
        this.activity3.setNextVisible(false);

        this.emailField = (EditText) getView().findViewById(R.id.email);
        this.emailField.addTextChangedListener(new EmailTextWatcher(this));
        this.emailField.setOnFocusChangeListener(new EmailFocusListener(this));

        this.passwordField = (EditText) getView().findViewById(R.id.password);
        this.passwordField.addTextChangedListener(new PasswordTextWatcher(this));
        this.passwordField.setOnFocusChangeListener(new PasswordFocusListener(this));

        this.repassField = (EditText) getView().findViewById(R.id.repass);
        this.repassField.addTextChangedListener(new RepassTextWatcher(this));
        this.repassField.setOnFocusChangeListener(new RepassFocusListener(this));

        Button registerButton = (Button) getView().findViewById(R.id.button);
        registerButton.setOnClickListener(new RegisterClickListener(this));

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.config_register, container, false);
    }

    @Override
    public final boolean canProceed() {
        // Decided by presence of all three values and password equality only; format and length
        // are judged in RegisterClickListener.
        return this.password != null
                && this.email != null
                && this.repassword != null
                && this.password.equals(this.repassword);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putString("nl.daldevio.android.configmode.email", this.email);
        outState.putString("nl.daldevio.android.configmode.token", this.password);
        // Done before super so these two entries reach the app-wide extras that onActivityCreated
        // reads back.
        DaldeVioApplication.getInstance().getExtras().putAll(outState);
        super.onSaveInstanceState(outState);
    }
}
