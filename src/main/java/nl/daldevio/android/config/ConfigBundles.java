/*
 * Reads configuration-wizard values back out of an Android Bundle under fixed string keys, so key
 * names and defaults live in one place. Missing entries fall back to a default (port 80, the wifi
 * type) or come back as null, which lets callers tell "not set" apart from a stored value.
 */
package nl.daldevio.android.config;

import android.os.Bundle;

import java.util.ArrayList;

import nl.daldevio.library.io.HandshakeInformation;
import nl.daldevio.library.io.request.config.ConfScanResult;

public final class ConfigBundles extends Object {

	public static Integer getHostPort(Bundle bundle) {
		return bundle.getInt("nl.daldevio.android.configmode.hostport", 80);
	}

	public static HandshakeInformation.DaldeVioType getDaldeVioType(Bundle bundle) {
		HandshakeInformation.DaldeVioType hwType = HandshakeInformation.DaldeVioType.wifi;
		if(bundle.getSerializable("nl.daldevio.android.configmode.homewizardtype") != null)
			hwType = (HandshakeInformation.DaldeVioType)bundle.getSerializable("nl.daldevio.android.configmode.homewizardtype");
		return hwType;
	}

	public static Boolean getDhcpEnabled(Bundle bundle) {
		// The containsKey check is what lets null mean the flag was never stored; getBoolean alone
		// would give false.
		if(bundle.containsKey("nl.daldevio.android.configmode.dhcpenabled"))
			return bundle.getBoolean("nl.daldevio.android.configmode.dhcpenabled");
		return null;
	}
	
	public static Integer getSetPort(Bundle bundle) {
		if(bundle.containsKey("nl.daldevio.android.configmode.setport"))
			return Integer.valueOf(bundle.getInt("nl.daldevio.android.configmode.setport"));
		return null;
	}

	public static ArrayList<ConfScanResult> getConfScanResults(Bundle bundle) {
		// Unchecked cast; yields null when the key is absent.
		return (ArrayList<ConfScanResult>)bundle.getSerializable("nl.daldevio.android.configmode.confscanresults");
	}

	public static WizardStep getWizardStep(Bundle bundle) {
		return (WizardStep)bundle.getSerializable("nl.daldevio.android.config.dialog.wizardstep");
	}

}
