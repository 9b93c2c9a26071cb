package nl.daldevio.android.devices;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.NumberPicker;

import androidx.preference.PreferenceFragmentCompat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.R;
import nl.daldevio.android.code.CodeSelectionActivity;
import nl.daldevio.android.device.DeviceAddActivity;
import nl.daldevio.android.device.FragmentActivity;

/** The user's steps of adding a device: its add screen from the menu, a code from the code screen, and saving. */
public final class AddSteps {
    /**
     * Only static steps; no instances.
     */
    private AddSteps() {
    }

    /** Menu Devices, add, the category and the type: the add screen that opens, with the name typed in. */
    static DeviceAddActivity open(AppStart start, String category, String type, String name) {
        start.menu("Devices");
        // The add action of the Devices screen opens the category list.
        shadowOf(start.activity).clickMenuItem(R.id.menu_add);
        FragmentActivity categories = AppStart.next(start.activity, FragmentActivity.class);
        // Each tap only asks to start the next screen; next() opens that screen from the request.
        AppStart.tap(AppStart.row(AppStart.screen(categories), category));
        AppStart.idle();
        FragmentActivity types = AppStart.next(categories, FragmentActivity.class);
        AppStart.tap(AppStart.row(AppStart.screen(types), type));
        AppStart.idle();
        DeviceAddActivity add = AppStart.next(types, DeviceAddActivity.class);
        AppStart.enterText(form(add), "name", name);
        return add;
    }

    /**
     * The add screen's settings form sits in its content frame.
     */
    static PreferenceFragmentCompat form(DeviceAddActivity add) {
        return (PreferenceFragmentCompat) add.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Taps the form's code entry and, on the code screen, the entry with the key (learn, generate). */
    static void code(AppStart start, DeviceAddActivity add, String key) {
        form(add).findPreference("code").performClick();
        codeScreen(start, add, key, null);
    }

    /**
     * On the code screen that the activity's screen opened last: taps the entry with the key (for manual_code, picks the
     * code's letter and number in its dialog) and hands the code screen's result back to the activity.
     */
    public static void codeScreen(AppStart start, Activity from, String key, String manual) {
        // The code screen was started for a result; its request is taken here so the result can be
        // returned to the same request.
        ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
        CodeSelectionActivity codes = AppStart.open(CodeSelectionActivity.class, asked.intent);
        ((PreferenceFragmentCompat) codes.getSupportFragmentManager().getFragments().get(0)).findPreference(key).performClick();
        // The manual code is a letter and a number, e.g. "C12" sets the letter picker to 2 ('C' -
        // 'A') and the digit picker to 12.
        if (manual != null) {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((NumberPicker) dialog.findViewById(R.id.code_manual_letter)).setValue(manual.charAt(0) - 'A');
            ((NumberPicker) dialog.findViewById(R.id.code_manual_digit)).setValue(Integer.parseInt(manual.substring(1)));
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // the screen takes a generated code some seconds after the box's answer: the clock runs on while it waits
        start.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return codes.isFinishing();
        });
        // The code screen's result is handed back by hand, as this screen was opened apart from
        // the activity that asked for it.
        shadowOf(from).receiveResult(asked.intent, shadowOf(codes).getResultCode(), shadowOf(codes).getResultIntent());
        AppStart.idle();
    }

    /** Saves the form and returns the device of the name that the box then keeps in the list. */
    static JsonObject save(AppStart start, DeviceAddActivity add, String list, String name) {
        shadowOf(add).clickMenuItem(R.id.menu_save);
        start.waitFor(add::isFinishing);
        // Finds the first device of the name in the box's list after the save has finished.
        for (JsonElement device : start.box.getState().getAsJsonObject("get-sensors").getAsJsonArray(list)) {
            if (device.getAsJsonObject().get("name").getAsString().equals(name)) {
                return device.getAsJsonObject();
            }
        }
        // The error lists what the box was asked, to show which request was lacking.
        throw new AssertionError("the box keeps no " + name + "; it was asked: " + start.box.getRequests());
    }
}
