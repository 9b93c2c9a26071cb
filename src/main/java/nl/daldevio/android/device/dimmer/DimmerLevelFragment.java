/*
 * Shows a seek bar for picking a dimmer's level inside a popup activity and sends each change as
 * it happens. In normal mode the dimmer comes from a DeviceReference argument and changes go
 * through a DimmerLevelController. In preview mode a temporary Dimmer is built from a name and key
 * in the arguments, and changes go through a DimmerSender. Drag start, each progress change and
 * drag end are forwarded to whichever of the two is active. The Done button hands either the
 * device reference or the last level back to the calling activity, and the seek bar listener is
 * detached in onPause and set again in onResume.
 */
package nl.daldevio.android.device.dimmer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import nl.daldevio.android.R;
import nl.daldevio.android.api.TaskResult;
import nl.daldevio.android.api.devices.action.DeviceActionListener;
import nl.daldevio.android.device.DeviceReference;
import nl.daldevio.android.device.DeviceReferenceHelper;
import nl.daldevio.android.device.NavigationUtils;
import nl.daldevio.android.popup.AbstractPopupFragmentActivity;
import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.Dimmer;
import nl.daldevio.library.io.request.device.DeviceActionRequest;

public final class DimmerLevelFragment extends Fragment implements SeekBar.OnSeekBarChangeListener, DeviceActionListener {
    public static String DimmerLevelFragment = "nl.daldevio.android.try_again";
    /**
     * Argument key of the dimmer reference.
     */
    public static String dimmerDeviceKey = "nl.daldevio.android.android.device.dimmer";

    private Dimmer dimmer;
    /**
     * True when the arguments hold the preview extra; it decides whether commander or sender is
     * created and which one every callback uses, so only that one is non-null.
     */
    private boolean preview = false;
    private SeekBar seekBar;
    private TextView levelText;
    /**
     * Set only in preview mode, from the second element of the preview string array, and passed
     * with each send.
     */
    private String deviceKey;
    private LinearLayout layout;
    private DimmerLevelController commander;
    private DimmerSender sender;
    /**
     * Last value handled by onProgressChanged, after the DimmerSocket raise to 1; Done returns it
     * in preview mode, and it stays 0 if the bar never moves.
     */
    private int progressLevel = 0;
    private DoneClickListener doneListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        layout = (LinearLayout) inflater.inflate(R.layout.dim_level_picker, container, false);
        Bundle bundle = getArguments();
        // The fragment must be created with an arguments bundle, since getArguments() is used
        // without a check.
        preview = bundle.containsKey(DimmerPopupActivity.EXTRA_PREVIEW);
        levelText = (TextView) layout.findViewById(R.id.dimLevelText);
        if (preview) {
            Log.d("DimmerLevelSelectFragment", "preview tag found");
            // The preview extra is a string array: element 0 is the dimmer name and element 1 the
            // device key; the level starts at 0 so the bar opens at 0%.
            String[] strParams = bundle.getStringArray(DimmerPopupActivity.EXTRA_PREVIEW);
            dimmer = new Dimmer();
            dimmer.setName(strParams[0]);
            dimmer.setDimLevel(0);
            deviceKey = strParams[1];
            sender = new DimmerSender(this);
            getActivity().setTitle(dimmer.getName());
        } else if (!preview) {
            Log.d("DimmerLevelSelectFragment", "No preview tag found");
            DeviceReference ref = getArguments().getParcelable(dimmerDeviceKey);
            // The cast assumes the referenced device is a Dimmer; a null result is handled just
            // below.
            dimmer = (Dimmer) DeviceReferenceHelper.getDeviceForReference(ref);
            commander = new DimmerLevelController(this);
        }
        // Without a dimmer the fragment navigates away before the seek bar is wired, so seekBar
        // stays null; onResume, onPause and handleVolumeKey check for that.
        if (dimmer == null) {
            NavigationUtils.finishToMenu2(this);
            return layout;
        }
        // Done replaces the popup's positive button and the negative button is hidden, so Done is
        // the only dialog button left.
        doneListener = new DoneClickListener();
        ((AbstractPopupFragmentActivity) getActivity()).setPositiveButton(R.string.dialog_done, this.doneListener);
        ((AbstractPopupFragmentActivity) getActivity()).displayNegativeButton(false);

        seekBar = (SeekBar) layout.findViewById(R.id.dimmer_bar);
        seekBar.setProgress(dimmer.getDimLevel());
        levelText.setText(dimmer.getDimLevel() + "%");
        // The listener is attached after setProgress, so showing the initial level does not
        // trigger a send.
        seekBar.setOnSeekBarChangeListener(this);
        return layout;
    }

    @Override
    public void onResume() {
        if (dimmer != null) {
            getActivity().setTitle(dimmer.getName());
        }
        if (seekBar != null) {
            // Puts back the listener that onPause removed.
            seekBar.setOnSeekBarChangeListener(this);
        }
        super.onResume();
    }

    @Override
    public void onResult(DeviceActionRequest request, TaskResult result) {
        //nothing
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // This also runs for programmatic setProgress calls such as volume key steps, since
        // fromUser is not checked. A DimmerSocket is never driven to 0: progress 0 becomes 1, so
        // the label shows "1%" and progressLevel stores 1. The preview path passes
        // seekBar.getProgress() with toggle false, so DimmerSender's time gate decides whether it
        // goes out.
        if (dimmer.getDeviceType() == DeviceType.DimmerSocket && progress <= 0) {
            progress = 1;
        }
        if (!preview) {
            commander.setDimLevel(dimmer, progress);
        } else {
            sender.sendDimLevel(dimmer, deviceKey, seekBar.getProgress(), false);
        }
        progressLevel = progress;
        levelText.setText(progress + "%");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // In preview mode this makes the sender pause app updates and open its time gate.
        if (!preview)
            commander.beginDrag();
        else
            sender.startTracking();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Also reached when a volume key is released, so the final level is sent the same way as
        // after a drag.
        if (!preview)
            commander.endDragDimmer(dimmer, seekBar);
        else
            sender.finishTracking(dimmer, deviceKey, seekBar);
    }

    /**
     * Both branches set RESULT_OK and finish the activity. Normal mode returns a DeviceReference
     * of the dimmer under EXTRA_DEVICE, while preview mode returns progressLevel under
     * EXTRA_DIMMER_RESULT_VALUE.
     */
    private final class DoneClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (!preview) {
                Intent intent = new Intent();
                intent.putExtra(DimmerPopupActivity.EXTRA_DEVICE, new DeviceReference(dimmer));
                getActivity().setResult(Activity.RESULT_OK, intent);
            } else {
                Intent intent = new Intent();
                intent.putExtra(DimmerPopupActivity.EXTRA_DIMMER_RESULT_VALUE, getProgressLevel());
                getActivity().setResult(Activity.RESULT_OK, intent);
            }
            getActivity().finish();
        }
    }

    /**
     * Check for volume keys.
     */
    public boolean handleVolumeKey(KeyEvent event) {
        // Each volume key press moves the bar by 2 through setProgress, which fires
        // onProgressChanged and so a send; SeekBar keeps the value within its range. For example,
        // three volume-up presses from 50 give 52, 54 and 56. Presses return true so the key is
        // consumed. A release calls onStopTrackingTouch and returns false, and so do other keys or
        // a missing seek bar.
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        if (seekBar != null) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                    if (action == KeyEvent.ACTION_DOWN) {
                        seekBar.setProgress(seekBar.getProgress() + 2);
                        return true;
                    } else if (action == KeyEvent.ACTION_UP) {
                        onStopTrackingTouch(seekBar);
                    }
                    break;
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    if (action == KeyEvent.ACTION_DOWN) {
                        seekBar.setProgress(seekBar.getProgress() - 2);
                        return true;
                    } else if (action == KeyEvent.ACTION_UP) {
                        onStopTrackingTouch(seekBar);
                    }
                default:
                    return false;
            }
        }
        return false;
    }

    public int getProgressLevel() {
        return progressLevel;
    }

    @Override
    public void onPause() {
        Log.d("DimmerLevelSelectFragment", "onPause");
        if (seekBar != null) {
            // Detaching the listener keeps progress changes made while paused from sending
            // anything.
            seekBar.setOnSeekBarChangeListener(null);
        }
        super.onPause();
    }
}
