/*
 * Start button handler of the welcome screen. It logs and has the host activity broadcast the
 * Initial wizard step; that screen's next item stays hidden and disabled, so this is its way
 * forward.
 */
package nl.daldevio.android.config.dhcp;

import android.util.Log;
import android.view.View;

import nl.daldevio.android.config.WizardStep;

final class StartButtonClickListener implements View.OnClickListener {
        final WelcomeFragment fragment;

        StartButtonClickListener(WelcomeFragment welcomefragment) {
            fragment = welcomefragment;
        }

        @Override
        public final void onClick(View view) {
            Log.d(WelcomeFragment.TAG, "starting config");
            fragment.activity.sendWizardStepBroadcast(WizardStep.Initial);
        }
    }
