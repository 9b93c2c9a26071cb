/*
 * Handles RegisterFragment's register button: it checks email format, password length and the
 * repeated password, lists every problem in one dialog, and only when all pass stores the
 * credentials in the app-wide extras and starts RegisterTask against the config-mode connection.
 */
package nl.daldevio.android.config.dhcp;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.util.Patterns;
import android.view.View;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.config.ConfigActivity;
import nl.daldevio.android.config.task.RegisterTask;

final class RegisterClickListener implements View.OnClickListener {
    final RegisterFragment fragment;

    RegisterClickListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        String message = "";
        // Stays true only while no check has failed; each failure appends a line to message and
        // sets it false.
        boolean empty = true;

        // A null email counts as invalid without reaching the matcher.
        boolean b = this.fragment.email == null ? false : Patterns.EMAIL_ADDRESS.matcher(this.fragment.email).matches();
        if (!b) {
            message = this.fragment.getString(R.string.invalid_email) + ".\n";
            empty = false;
        }

        if (!RegisterFragment.isPasswordLengthValid(this.fragment.password) ) {
            message += this.fragment.getString(R.string.invalid_daldevio_password) + ".\n";
            empty = false;
        }

        // The repeat is compared only when the length is valid, so a bad password gives one
        // message, not two. Example: valid email with "abc" yields just the length line; "abcdef"
        // with repeat "abcdeg" yields just the mismatch line.
        if (RegisterFragment.isPasswordLengthValid(this.fragment.password)) {
            // The == catches both being null; equals covers equal text.
            boolean passwordsMatch = this.fragment.password == this.fragment.repassword || (this.fragment.password != null && this.fragment.password.equals(this.fragment.repassword));
            if (!passwordsMatch) {
                message += this.fragment.getString(R.string.passwords_not_match) + "\n";
                empty = false;
            }
        }

        if (!empty) {
            String title = this.fragment.getString(R.string.invalid_credentials);
            AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.getActivity());
            builder.setMessage(message);
            builder.setTitle(title);
            builder.setPositiveButton(R.string.dialog_done, null);
            builder.show();
        }

        if (empty) {
            // Saved from the EditTexts' current text, which the watchers normally keep equal to
            // the fragment fields passed to the task.
            DaldeVioApplication.getInstance().getExtras().putString("nl.daldevio.android.configmode.email", this.fragment.emailField.getText().toString());
            DaldeVioApplication.getInstance().getExtras().putString("nl.daldevio.android.configmode.token", this.fragment.passwordField.getText().toString());

            RegisterTask registerTask = new RegisterTask(this.fragment.activity3, ConfigActivity.getConfigModeConnectionInfo(), this.fragment.email, this.fragment.password);
            Log.d(this.fragment.tag, "starting register task");

            if (Build.VERSION.SDK_INT >= 11) {
                registerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            } else {
                registerTask.execute(new Void[0]);
            }

            if (registerTask.getStatus() == AsyncTask.Status.RUNNING) {
                Log.d(this.fragment.tag, "register task is running");
            } else {
                Log.d(this.fragment.tag, "register task is not running");
            }
        }
    }
}
