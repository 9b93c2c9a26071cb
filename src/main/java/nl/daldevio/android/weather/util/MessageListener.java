package nl.daldevio.android.weather.util;

/**
 * Class to notify the listener of the incoming Message.
 * 
 */
public interface MessageListener {
    /**
     * Method that handles given Message-data.
     * 
     * @param message
     *            {@link String} containing the Message.
     */
    public void onMessageReceived(String message);
}
