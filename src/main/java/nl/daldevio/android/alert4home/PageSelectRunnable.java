/*
 * Applies the host's indicator styling for the pager's current page when run, for example after
 * being posted to the pager.
 */
package nl.daldevio.android.alert4home;

final class PageSelectRunnable implements Runnable
{
    final IfThenFragment host;

    PageSelectRunnable(IfThenFragment fragment)
    {
        this.host = fragment;
    }

    @Override
    public final void run()
    {
        host.pageChangeListener.onPageSelected(host.pager.getCurrentItem());
    }
}
