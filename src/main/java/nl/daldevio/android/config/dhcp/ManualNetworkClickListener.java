/*
 * Opens a dialog for entering a network by hand. The manual Wi-Fi layout is inflated and shown
 * with cancel and done buttons; on done it goes to ManualNetworkDialogListener, which reads its
 * fields.
 */
package nl.daldevio.android.config.dhcp;

import android.content.Context;
import androidx.appcompat.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import nl.daldevio.android.R;

final class ManualNetworkClickListener implements View.OnClickListener {
        final WifiListFragment fragment;

        ManualNetworkClickListener(WifiListFragment wifilistfragment) {
            fragment = wifilistfragment;
        }

        @Override
        public final void onClick(View view) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(fragment.configActivity);
            // Inflated without a parent because the dialog builder attaches it, and this same
            // instance goes to the done listener so it reads what the user typed.
            LinearLayout layout = (LinearLayout) ((LayoutInflater) fragment.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.config_manual_wifi, null, false);
            builder.setView(layout);
            builder.setTitle(R.string.prefs_config_hidden_network);
            // A null listener lets cancel just dismiss the dialog.
            builder.setNegativeButton(R.string.dialog_cancel, null);
            builder.setPositiveButton(R.string.dialog_done, new ManualNetworkDialogListener(this, layout));
            builder.show();
        }
    }
