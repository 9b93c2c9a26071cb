/*
 * Base for wizard step screens that share the host ConfigActivity's next menu item. Each subclass
 * reports through canProceed whether its step is complete, and updateNextButton turns that answer
 * into the item's enabled state every time the options menu is built. On resume the step header is
 * filled from the wizard step stored in the application's shared extras.
 */
package nl.daldevio.android.config.dhcp;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.widget.TextView;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.config.ConfigActivity;
import nl.daldevio.android.config.ConfigBundles;
import nl.daldevio.android.config.WizardStep;

public abstract class ConfigStepFragment extends Fragment {
    public ConfigActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        activity = (ConfigActivity) getActivity();
        super.onCreate(savedInstanceState);
    }

    /**
     * Subclasses and their listeners call this after a selection changes; it does nothing while
     * the activity has no next item.
     */
    protected final void updateNextButton() {
        if(activity.getNextMenuItem() != null) {
            activity.getNextMenuItem().setEnabled(canProceed());
        }
    }

    public abstract boolean canProceed();


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        updateNextButton();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onResume() {
        WizardStep step = ConfigBundles.getWizardStep(DaldeVioApplication.getInstance().getExtras());
        if(step.getLevel() != 0) {
            TextView title = (TextView)getView().findViewById(R.id.steptitle);
            TextView level = (TextView)getView().findViewById(R.id.stepnum);
            title.setText(step.getTitleResId());
            // Appending "" passes a String, because setText with a bare int would be read as a
            // string resource id.
            level.setText(step.getLevel() + "");
        }

        super.onResume();
    }

    @Override
    public void setHasOptionsMenu(boolean hasMenu) {
        // Uses activity from onCreate, so calling this before onCreate throws
        // NullPointerException.
        activity.setNextVisible(hasMenu);
        super.setHasOptionsMenu(hasMenu);
    }

}
