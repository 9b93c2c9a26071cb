/*
 * Opens Garden's edit screen and changes its codes on the box: it adds a learned code, edits D9 to
 * E12 and deletes C4. Each change is made through the fragment's preferences and its action mode,
 * and each is awaited until the box's codes array and the screen agree. The array read from the
 * box's state is live, so its size and order follow each change.
 */
package nl.daldevio.android.switches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonArray;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.R;
import nl.daldevio.android.device.DeviceEditActivity;
import nl.daldevio.android.device.switchedit.SwitchEditFragment;
import nl.daldevio.android.devices.AddSteps;

/** Garden's edit screen lists its codes from the box: a learned code is added, D9 is set to E12 by hand, C4 is removed. */
@RunWith(RobolectricTestRunner.class)
public class SwitchCodesTest {
    @Test
    public void codesAreAddedChangedAndRemovedOnTheBox() throws Exception {
        AppStart start = AppStart.launch();
        ActivityController<DeviceEditActivity> edit = HomeList.openEdit(start, "Garden");
        SwitchEditFragment fragment = (SwitchEditFragment) edit.get().getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The D9 entry appears only after the codes have been fetched from the box.
        start.waitFor(() -> fragment.findPreference("codePrefD9") != null);
        JsonArray codes = start.stored("switches", 3).getAsJsonArray("codes");

        fragment.findPreference("codes_add").performClick();
        AddSteps.codeScreen(start, edit.get(), "learn_code", null);
        // The learned code is appended as the third entry. Starting from [D9, C4], the array
        // becomes [D9, C4, learned].
        start.waitFor(() -> codes.size() == 3 && fragment.findPreference("codePref" + codes.get(2).getAsString()) != null);

        fragment.findPreference("codePrefD9").performClick();
        // Selecting an entry opens the action mode; its edit item opens the code screen for that
        // entry.
        fragment.actionMode.getMenu().performIdentifierAction(R.id.menu_edit, 0);
        AddSteps.codeScreen(start, edit.get(), "manual_code", "E12");
        // Edited in place, the array becomes [E12, C4, learned].
        start.waitFor(() -> fragment.findPreference("codePrefE12") != null);

        fragment.findPreference("codePrefC4").performClick();
        fragment.actionMode.getMenu().performIdentifierAction(R.id.menu_delete, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        start.waitFor(() -> fragment.findPreference("codePrefC4") == null && fragment.findPreference("codes_add") != null);

        // Once C4 is removed, the learned code moves from index 2 to index 1, leaving [E12,
        // learned].
        String learned = codes.get(1).getAsString();
        assertEquals("[\"E12\",\"" + learned + "\"]", codes.toString());
        // One request path for each change, plus the read of the codes, all for switch 3.
        assertTrue(start.box.getRequests().containsAll(List.of("sw/ac/3/" + learned, "sw/ec/3/D9/E12", "sw/rc/3/C4", "sw/get/3/codes")));
        assertTrue(fragment.findPreference("codePref" + learned) != null);
        start.stop();
    }
}
