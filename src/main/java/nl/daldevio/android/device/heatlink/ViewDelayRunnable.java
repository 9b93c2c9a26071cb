/*
 * Runnable that calls the fragment's layoutScreen with one captured view at whatever later time it
 * is run.
 */
package nl.daldevio.android.device.heatlink;

import android.view.View;

final class ViewDelayRunnable implements Runnable {
    /**
     * The view to delay
     */
    private final View view;

    /**
     * The parent
     */
    private final HeatLinkDetailsFragment parent;

    ViewDelayRunnable(HeatLinkDetailsFragment parent, View view) {
        this.parent = parent;
        this.view = view;
    }

    @Override
    public final void run() {
        parent.layoutScreen(view);
    }

}
