/*
 * Cancel button handler for the popup activity: it sets RESULT_CANCELED and finishes, so a caller
 * that started it for a result receives a cancellation.
 */
package nl.daldevio.android.popup;

import android.app.Activity;
import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final AbstractPopupFragmentActivity abstractPopupFragmentActivity;

    CancelClickListener(final AbstractPopupFragmentActivity abstractPopupFragmentActivity) {
        this.abstractPopupFragmentActivity = abstractPopupFragmentActivity;
    }

    @Override
    public final void onClick(final View v) {
        abstractPopupFragmentActivity.setResult(Activity.RESULT_CANCELED);
        abstractPopupFragmentActivity.finish();
    }
}
