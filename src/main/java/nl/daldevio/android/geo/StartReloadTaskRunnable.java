/*
 * Starts a fresh PollUsersTask on the fragment held by the given task and stores it as the
 * fragment's pollTask, instead of running the given task again.
 */
package nl.daldevio.android.geo;

final class StartReloadTaskRunnable implements Runnable {
    final GeoSettingsFragment.PollUsersTask task;

    StartReloadTaskRunnable(GeoSettingsFragment.PollUsersTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.fragment.pollTask = task.fragment.new PollUsersTask();
        task.fragment.pollTask.execute();
    }
}
