/*
 * Row tap handler of the timezone list. It moves the highlight from the previous row to the tapped
 * one, makes that row's tagged item the selection, re-checks the next item and stores the choice
 * in the shared extras.
 */
package nl.daldevio.android.config.dhcp;

import android.view.View;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.config.TimeZoneItem;

final class TimezoneItemClickListener implements View.OnClickListener {
        final TimezoneFragment fragment;

        TimezoneItemClickListener(TimezoneFragment timezonefragment) {
            fragment = timezonefragment;
        }

        @Override
        public final void onClick(View view) {
            if (fragment.selectedView != null) {
                fragment.selectedView.setBackground(null);
            }
            fragment.selectTimezone(view, (TimeZoneItem) view.getTag());
            view.setBackgroundResource(R.drawable.list_selected_bg);
            // canProceed is now true, so this enables the next item when the menu has one.
            fragment.updateNextButton();
            DaldeVioApplication.getInstance().getExtras().putSerializable("nl.daldevio.configmode.timezone", fragment.selectedTimezone);
        }
    }
