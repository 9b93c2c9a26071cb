/*
 * Camera screen opened for a single preset: on start it reads the preset name and index from its
 * arguments and, when an index is given, sends one camera command built from that index on a
 * background task. A Done item in the options menu returns the preset name to the caller and
 * closes or backs out of the screen.
 */
package nl.daldevio.android.device.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import nl.daldevio.android.R;
import nl.daldevio.android.device.FragmentActivity;
import nl.daldevio.library.device.Camera;
import nl.daldevio.library.device.camera.CameraDatabase;

public class CameraEditFragment extends CameraFragment
{
    private String presetName;
    private int presetIndex;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Needed so onCreateOptionsMenu is called and the Done item appears.
        setHasOptionsMenu(true);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        presetName = getArguments().getString(CameraPresetExtras.presetNameExtra, "");
        // An index of -1, also the default when the argument is absent, means no command is sent.
        presetIndex = getArguments().getInt(CameraPresetExtras.presetIdExtra, -1);
        if (presetIndex != -1)
        {

            // The command number is 51 plus twice the index: index 0 gives 51, index 2 gives 55;
            // the template with its braced placeholders is then passed to CameraDatabase.parse
            // together with the device.
            String command = "decoder_control.cgi?command=" + (50 + 1 + presetIndex * 2) + "&user={USER_ENC}&pwd={PASS_ENC}";
            command = CameraDatabase.parse(command, (Camera) getDevice());

            // executeOnExecutor only exists from Honeycomb on; older versions fall back to plain
            // execute.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            {
                new CameraCommandTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, command);
            }
            else
            {
                new CameraCommandTask().execute(command);
            }

        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);

        MenuItem save = menu.add(0, R.id.menu_save, 0, getString(R.string.dialog_done));
        save.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.menu_save)
        {
            Intent intent = new Intent();
            intent.putExtra(CameraPresetExtras.presetNameExtra, presetName);
            getActivity().setResult(Activity.RESULT_OK, intent);
            // Hosted in its own activity: close it
            if (getActivity() instanceof FragmentActivity)
            {
                getActivity().finish();
            }
            else
            {
                // When embedded in another activity, the preset name is copied into that
                // activity's own intent before a back press, so the name also travels there.
                getActivity().getIntent().putExtras(intent.getExtras());
                getActivity().onBackPressed();
            }

        }
        return super.onOptionsItemSelected(item);
    }
}
