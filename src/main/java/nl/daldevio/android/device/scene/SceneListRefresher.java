/*
 * Runnable that calls SceneDetailFragment.updateList again. updateList posts it with a delay while
 * the fragment is not yet visible.
 */
package nl.daldevio.android.device.scene;

final class SceneListRefresher implements Runnable {
    final SceneDetailFragment detail;
    SceneListRefresher(SceneDetailFragment detail) {
        this.detail = detail;
    }

    @Override
    public final void run() {
        detail.updateList();
    }
}
