/*
 * Once a dismissable task finishes, redraws the bulb list from the fragment's own bridgeBulbs
 * field and refreshes the count summary. The object passed to the callback is ignored.
 */
package nl.daldevio.android.device.hue.fragment;

import nl.daldevio.android.task.DismissCallback;

final class BulbsRefreshCallback implements DismissCallback {
    final HueBridgeEditFragment fragment;

    BulbsRefreshCallback(HueBridgeEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDismissed(Object obj) {
        fragment.showBulbs(fragment.bridgeBulbs);
        fragment.updateHueCountSummary();
    }
}
