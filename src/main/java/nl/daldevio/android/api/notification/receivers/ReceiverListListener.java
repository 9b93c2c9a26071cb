package nl.daldevio.android.api.notification.receivers;

import java.util.List;

import nl.daldevio.android.api.TaskResult;
import nl.daldevio.library.notification.NotificationReceiver;

/**
 * Interface for fetching the notification receivers set on the DaldeVio
 *
 */
public interface ReceiverListListener {
	/**
	 * ReceiverListTask passes null receivers when result is IOException.
	 */
	public abstract void onReceiversLoaded(TaskResult result, List<NotificationReceiver> receivers);
}
