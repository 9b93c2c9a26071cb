/*
 * Receives setup outcomes: push setups report only a TaskResult, while sms setups also report the
 * receiver id.
 */
package nl.daldevio.android.api.notification.setup;

import nl.daldevio.android.api.TaskResult;

/**
 * Listener for events from SetupTask
 *
 */
public interface SetupListener {
	public void onPushSetupResult(TaskResult result);
	public void onSmsSetupResult(int id, TaskResult result);
}
