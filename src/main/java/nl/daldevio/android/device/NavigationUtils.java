/*
 * Helpers shared by list screens. finishToMenu2 leaves the current screen for the active menu item
 * by testing the hosting activity against a fixed series of types, where the first match wins and
 * any other type makes it throw. The notification-receiver and dimmer-popup activities read the
 * item from their launching intent, start MainActivity with it when present, and finish either
 * way. styleListDivider gives a list fragment side padding and a one-pixel gradient divider.
 */
package nl.daldevio.android.device;

import android.graphics.drawable.GradientDrawable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;
import android.util.DisplayMetrics;

import nl.daldevio.android.MainActivity;
import nl.daldevio.android.device.dimmer.DimmerPopupActivity;
import nl.daldevio.android.menu.MenuListAdapter;
import nl.daldevio.android.notification.configure.NotificationEditActivity;
import nl.daldevio.android.notification.configure.NotificationReceiverManageActivity;

public final class NavigationUtils {

      /**
       * Delegates directly to finishToMenu2.
       */
      public static void finishToMenu(Fragment fragment) {
        finishToMenu2(fragment);
      }

      public static void finishToMenu2(Fragment fragment) {
        androidx.fragment.app.FragmentActivity activity = fragment.getActivity();
        // MainActivity takes the item from the fragment's arguments under nl.daldevio.menu.active,
        // so a fragment shown there must carry those arguments.
        if(activity instanceof MainActivity) {
            ((MainActivity)activity).selectMenuItem((MenuListAdapter.MenuItem2)fragment.getArguments().getSerializable("nl.daldevio.menu.active"), null);
        }
        else if(activity instanceof AbstractDeviceActivity) {
            ((AbstractDeviceActivity)activity).returnToActiveMenu();
        }
        else if(activity instanceof DeviceAddActivity) {
            ((DeviceAddActivity)activity).returnToActiveMenu();
        }
        else if(activity instanceof NotificationEditActivity) {
            ((NotificationEditActivity)activity).returnToActiveMenu();
        }
        else if(activity instanceof FragmentActivity) {
            ((FragmentActivity)activity).returnToActiveMenu();
        }
        else if(activity instanceof NotificationReceiverManageActivity) {
            NotificationReceiverManageActivity manager = (NotificationReceiverManageActivity) activity;
            MenuListAdapter.MenuItem2 menuItem = (MenuListAdapter.MenuItem2) manager.getIntent().getSerializableExtra("nl.daldevio.menu.active");
            if(menuItem != null) {
                MainActivity.launch(manager, menuItem);
            }

            // finish is called whether or not a menu item was found in the intent.
            manager.finish();
        }
        else if(activity instanceof nl.daldevio.android.device.dimmer.DimmerPopupActivity) {
            nl.daldevio.android.device.dimmer.DimmerPopupActivity dimmer = (DimmerPopupActivity)activity;
            MenuListAdapter.MenuItem2 menuItem = (MenuListAdapter.MenuItem2) dimmer.getIntent().getSerializableExtra("nl.daldevio.menu.active");
            if(menuItem != null) {
                MainActivity.launch(dimmer, menuItem);
            }

            dimmer.finish();
        }
        else throw new RuntimeException("Unexpected activity type " + fragment.getActivity().getClass().getName() + " for finishToMenu()");
    }
      
      public static void styleListDivider(ListFragment fragment)
      {
    		DisplayMetrics metrics = new DisplayMetrics();

    		fragment.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
    		// Side padding is 8.5 scaled pixels: with scaledDensity 2.0 this is 17 px on each side
    		// after truncation to int.
    		fragment.getListView().setPadding((int)(8.5 * metrics.scaledDensity), 0, (int)(8.5 * metrics.scaledDensity), 0);
    		fragment.getListView().setDivider(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{ 0xffededed, 0xffdedede, 0xffededed }));
    		// The gradient divider is drawn one pixel high between rows.
    		fragment.getListView().setDividerHeight(1);
      }
}
