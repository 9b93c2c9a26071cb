/*
 * Deferred task that, once the fragment is visible and attached, registers its status receiver for
 * status-update broadcasts and redraws the awareness dashboard.
 */
package nl.daldevio.android.device.sensor;

import android.content.IntentFilter;

final class RegisterReceiverTask implements Runnable
{
	final SensorListFragment fragment;
	RegisterReceiverTask(SensorListFragment f)
	{
		fragment = f;
	}

	@Override
	public final void run()
	{
		// Does nothing if the fragment is hidden or detached, leaving the receiver unset.
		if(fragment.isVisible() && fragment.getActivity() != null)
		{
			fragment.statusReceiver = fragment.new SensorStatusReceiver();
			fragment.getActivity().registerReceiver(fragment.statusReceiver, new IntentFilter("nl.daldevio.android.STATUS_UPDATED"));
			fragment.awarenessDashboard.render(); // immediantly refresh state
		}
	}
}
