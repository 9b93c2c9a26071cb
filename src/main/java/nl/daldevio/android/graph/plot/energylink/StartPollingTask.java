/*
 * A runnable posted with a delay by the live plot; it starts that plot's polling thread. Running
 * it a second time would make `Thread.start` throw `IllegalThreadStateException`.
 */
package nl.daldevio.android.graph.plot.energylink;

final class StartPollingTask implements Runnable {
    final EnergylinkLivePlot plot;

    StartPollingTask(EnergylinkLivePlot plot) {
        this.plot = plot;
    }

    @Override
    public void run() {
        plot.pollingThread.start();
    }
}
