/*
 * Text watcher that hashes the password field's full text with CloudHelper on every change and
 * stores only that hash on LoginFragment.passwordHash, where canProceed checks it; the typed text
 * is not stored here.
 */
package nl.daldevio.android.config.dhcp;

import android.text.Editable;
import android.text.TextWatcher;

import nl.daldevio.library.cloud.CloudHelper;

final class PasswordWatcher implements TextWatcher {
	private final LoginFragment login;

	PasswordWatcher(LoginFragment login) {
		this.login = login;
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		login.passwordHash = CloudHelper.getPasswordHash(s.toString());
		login.updateNextButton();
	}
}
