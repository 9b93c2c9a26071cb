package nl.daldevio.android.notification;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.R;
import nl.daldevio.android.device.FragmentActivity;
import nl.daldevio.android.notification.gcm.RegistrationIntentService;

/** The user's steps that the notification tests share. */
final class Screens {
    private Screens() {
    }

    /** Runs the GCM registration that the app started at its start, as the system runs a started service. */
    static void runRegistration() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        // Drains every service the app started. Only the registration service is run; the other
        // intents are taken off the queue and dropped.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(RegistrationIntentService.class.getName())) {
                // handleIntent runs on the test thread, so the registration has finished when this
                // returns.
                Robolectric.buildIntentService(RegistrationIntentService.class, intent).create().handleIntent();
            }
        }
    }

    /**
     * Starts the activity that the app asked to start, with the intent it gave. Its window is shown before it resumes:
     * a device resumes an activity and shows it in one step, before the answers of tasks started in onResume come in
     * (which check that the screen is visible); Robolectric's setup() would run them between the two.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        return started(from, type).get();
    }

    /** As next(), keeping the activity's controller, for a screen that the user comes back to. */
    static <T extends Activity> ActivityController<T> started(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails, naming the intent, when no activity was started or a different one was. The
        // intent is taken off the queue either way.
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        // visible() comes before resume(), as described above. postCreate(null) means there is no
        // saved state.
        return Robolectric.buildActivity(type, intent).create().start().postCreate(null).visible().resume();
    }

    /** Account, My profile: opens the screen and waits until it offers SMS registration (its receivers are loaded). */
    static ActivityController<FragmentActivity> profile(AppStart start) {
        start.menu("Account");
        ((PreferenceFragmentCompat) start.activity.getSupportFragmentManager().findFragmentById(R.id.content_frame)).findPreference("profile").performClick();
        ActivityController<FragmentActivity> profileScreen = started(start.activity, FragmentActivity.class);
        PreferenceScreen profile = ((PreferenceFragmentCompat) fragment(profileScreen.get())).getPreferenceScreen();
        // The SMS entry shows only once the receivers are loaded. The controller is returned so
        // the test can drive the screen later.
        start.waitFor(() -> withTitle(profile, profileScreen.get().getString(R.string.notif_register_sms)) != null);
        return profileScreen;
    }

    /** The first fragment the activity shows. */
    static Fragment fragment(AppCompatActivity activity) {
        // Throws when the activity shows no fragment yet.
        return activity.getSupportFragmentManager().getFragments().get(0);
    }

    /** The preference with the title below the group, or null. */
    static Preference withTitle(PreferenceGroup group, String title) {
        // A null group gives null, so a screen that isn't built yet can be searched. The search is
        // depth-first: a group's own title is matched before its children.
        for (int i = 0; group != null && i < group.getPreferenceCount(); i++) {
            Preference preference = group.getPreference(i);
            // Preferences without a title never match.
            if (preference.getTitle() != null && title.equals(preference.getTitle().toString())) {
                return preference;
            }
            if (preference instanceof PreferenceGroup) {
                Preference found = withTitle((PreferenceGroup) preference, title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
