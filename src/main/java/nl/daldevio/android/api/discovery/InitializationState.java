package nl.daldevio.android.api.discovery;

import nl.daldevio.library.io.exceptions.IOException;

/**
 * Contains information about the state of the current initialization task.
 */

public final class InitializationState {
    /**
     * All available steps in the initialization process
     */
    public static enum Step {
        /**
         * Login and retrieve the session from DaldeVio Online.
         * Only used when DaldeVio Online is enabled in the settings.
         */
        CloudInitialize,

        /**
         * Check if the selected DaldeVio is online using DaldeVio Online, otherwise cancel initialization.
         * Only used when DaldeVio Online is enabled in the settings.
         */
        CloudCheck,

        /**
         * Uses the DaldeVio Online connection, even if the DaldeVio is reported as local.
         */
        CloudForced,

        /**
         * Initial handshake step. If discovery is required and the settings are not present, DiscoveringDaldeVio is set.
         * If the handshake succeeds, the ReceivingDeviceList step is set.
         * Otherwise, this results in DiscoveringDaldeVio or DiscoveryDisabled.
         */
        InitialHandshake,

        /**
         * Discovers the local DaldeVio's IP address by contacting the discovery service,
         * and sending a local broadcast if the discovery service fails.
         * If this succeeds, the Handshaking state is set, otherwise cancelled.
         */
        DiscoveringDaldeVio,

        /**
         * Main handshake step.
         * If the handshake succeeds, the ReceivingDeviceList step is set.
         * Otherwise, this results in cancelled.
         */
        Handshaking,

        /**
         * Handshake over the direct connection to a DaldeVio that DaldeVio Online reports as local.
         * If this handshake fails, CloudForced is set.
         */
        CloudAttemptDirectHandshake,

        /**
         * If an update is available, the firmware is updated. If the firmware update fails, this results in cancelled.
         * Otherwise, the WaitingForFirmwareCompletion step is set.
         */
        UpdatingFirmware,

        /**
         * Waits for the DaldeVio to update the firmware.
         * After the update completes, the ReceivingDeviceList step is set.
         */
        WaitingForFirmwareCompletion,

        /**
         * Updates the time on the DaldeVio device by setting it to the current system time.
         */
        SettingTime,

        /**
         * Obtains the list of devices and the current status, and stores the result in local settings.
         * If the retrieval succeeds, the SettingTime step is set.
         * Otherwise, this results in cancelled.
         */
        ReceivingDeviceList,

        /**
         * Obtains the list of timers and stores the result in local settings.
         * If the retrieval succeeds, the ReceivingNotifications step is set,
         * otherwise, this results in cancelled.
         */
        ReceivingTimers,

        /**
         * Obtains the list of notifications.
         */
        ReceivingNotifications,

        /**
         * Registers the notification provider as a receiver, so that update messages are send.
         */
        RegisteringReceiver,

        /**
         * Obtains the weather station id.
         * Afterwards, the UpdatingSharedWeatherSettings step is set, also if the retrieval failed.
         */
        UpdatingWeatherId,

        /**
         * Obtains the shared weather station settings.
         * Afterwards, the Done step is set, also if the retrieval failed.
         */
        UpdatingSharedWeatherSettings,

        /**
         * Initialization is done
         */
        Done,

        /**
         * Discovery is disabled and IP is not set so user should set IP or enable Discovery
         */
        DiscoveryDisabled,

        /**
         * New triggers from DaldeVio firmware 2.9
         */
        ReceivingTriggers,

        /**
         * New receivers from DaldeVio firmware 2.9
         */
        ReceivingReceivers,

        /**
         * New sunrise & sunset times from DaldeVio firmware 2.9
         */
        ReceivingSuntimes,
    }

    private IOException lastError = null;

    /**
     * The current step in the initialization process.
     */
    private Step state = Step.CloudInitialize;

    /**
     * Gets the current state of the initialization task.
     * @return The state
     */
    public Step getState() {
        // Before any setState call this is CloudInitialize. The task reads it after each stage to
        // choose the next block, so it must hold the step that was just published.
        return state;
    }

    /**
     * Sets the current state.
     * @param state The state
     */
    public void setState(Step state) {
        // No transition is checked here, so any step may follow any other, including an earlier
        // one. One example is DiscoveringDaldeVio after a failed initial handshake.
        this.state = state;
    }
}
