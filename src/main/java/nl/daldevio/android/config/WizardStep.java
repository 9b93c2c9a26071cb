/*
 * Enumerates the configuration wizard's screens, each tying a fragment class to a title string
 * resource and a level number. createFragment builds a fresh fragment for a step by reflection,
 * and fromFragment maps a shown fragment back to its step by exact class, so screens and steps
 * convert both ways. Steps are also carried as Serializable values in bundles and application
 * extras.
 */
package nl.daldevio.android.config;

import androidx.fragment.app.Fragment;

import nl.daldevio.android.R;
import nl.daldevio.android.config.dhcp.ConnectFragment;
import nl.daldevio.android.config.dhcp.LoginFragment;
import nl.daldevio.android.config.dhcp.CoffeeFragment;
import nl.daldevio.android.config.dhcp.DhcpFragment;
import nl.daldevio.android.config.dhcp.DirectLoginIpFragment;
import nl.daldevio.android.config.dhcp.DirectPasswordFragment;
import nl.daldevio.android.config.dhcp.FinalizeFragment;
import nl.daldevio.android.config.dhcp.LoginPickerFragment;
import nl.daldevio.android.config.dhcp.ManualWifiFragment;
import nl.daldevio.android.config.dhcp.RegisterFragment;
import nl.daldevio.android.config.dhcp.StartFragment;
import nl.daldevio.android.config.dhcp.TimezoneFragment;
import nl.daldevio.android.config.dhcp.WelcomeFragment;
import nl.daldevio.android.config.dhcp.WifiListFragment;

public enum WizardStep {
    /**
     * Levels run from 0 to 5 and several steps share one; WifiList, ManualWifi and Coffee are all
     * level 4 and also share one title.
     */
    Welcome(WelcomeFragment.class, R.string.welcome, 0),
    Initial(StartFragment.class, R.string.prefs_config_title_start, 0),
    AdHocGuide(ConnectFragment.class, R.string.prefs_config_title_adhoc, 1),
    Registration(RegisterFragment.class, R.string.prefs_config_title_register, 2),
    TimeZone(TimezoneFragment.class, R.string.timezone, 3),
    WifiList(WifiListFragment.class, R.string.prefs_config_title_wifi, 4),
    ManualWifi(ManualWifiFragment.class, R.string.prefs_config_title_wifi, 4),
    Coffee(CoffeeFragment.class, R.string.prefs_config_title_wifi, 4),
    Finalize(FinalizeFragment.class, R.string.prefs_config_title_finalize, 0),
    DHCP(DhcpFragment.class, R.string.prefs_config_title_dhcp, 5),
    LoginPicker(LoginPickerFragment.class, R.string.prefs_config_title_login, 0),
    DirectIp(DirectLoginIpFragment.class, R.string.prefs_config_direct_advanced_title, 0),
    DirectPassword(DirectPasswordFragment.class, R.string.prefs_config_direct_advanced_title, 0),
    CloudLogin(LoginFragment.class, R.string.daldevio_online, 0);


    private Class<? extends Fragment> fragmentClass;
    private int titleResId = 0;
    private int level;

    private WizardStep(Class<? extends Fragment> fragmentClass, int titleResId, int level) {
        this.fragmentClass = fragmentClass;
        this.titleResId = titleResId;
        this.level = level;
    }

    public static Fragment createFragment(WizardStep wizardStep) {
        try {
            // Needs an accessible no-argument constructor; any failure, reflective or thrown by
            // the constructor, is printed and yields null, so callers must check the result.
            return wizardStep.fragmentClass.newInstance();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public static WizardStep fromFragment(Fragment fragment) {
        for (WizardStep wizardStep : WizardStep.values()) {
            // Exact class match: a subclass of a step's fragment finds no step and the method
            // returns null. Each fragment class appears once in this enum, so the first match is
            // the only one.
            if (wizardStep.fragmentClass.equals(fragment.getClass())) {
                return wizardStep;
            }
        }
        return null;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public int getLevel() {
        return level;
    }
}
