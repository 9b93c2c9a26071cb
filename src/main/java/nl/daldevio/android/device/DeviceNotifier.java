package nl.daldevio.android.device;

import androidx.fragment.app.Fragment;

/**
 * Ends the editing of a device once it is saved, removed or no longer present.
 */
public final class DeviceNotifier {

    private DeviceNotifier() {
    }

    /**
     * Leaves the edit screen of the given fragment and returns to the menu it was opened from.
     *
     * @param fragment the fragment that edits the device
     */
    public static void finishEditing(Fragment fragment) {
        // A detached fragment has nothing left to finish, so the call does nothing then.
        if (fragment.getActivity() != null) {
            NavigationUtils.finishToMenu2(fragment);
        }
    }
}
