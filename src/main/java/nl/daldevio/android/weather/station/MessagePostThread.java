/*
 * Background thread that uploads a user message in pieces. The first chunk sets the message, each
 * later chunk is appended in order, and a final post request submits it. The first IOException
 * aborts the remaining requests and is only logged and printed.
 */
package nl.daldevio.android.weather.station;

import android.util.Log;

import java.util.ArrayList;

import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.IOException;
import nl.daldevio.library.io.request.weather.WeatherAppendMessageRequest;
import nl.daldevio.library.io.request.weather.WeatherPostRequest;
import nl.daldevio.library.io.request.weather.WeatherSetMessageRequest;

class MessagePostThread extends Thread {
    final WeatherStationDetailFragment fragment;
    final ArrayList chunks;
    final ConnectionInfo connectionInfo;

    MessagePostThread(WeatherStationDetailFragment fragment, ConnectionInfo info, ArrayList list) {
        super();
        this.fragment = fragment;
        this.connectionInfo = info;
        this.chunks = list;
    }

    public void run() {
    
        try {
    
            // An empty chunk list throws IndexOutOfBoundsException here, which the IOException
            // handler does not catch.
            new WeatherSetMessageRequest(connectionInfo, (String) chunks.get(0)).execute();
            if (chunks.size() > 1) {
                // Two chunks give one set request, one append request, then the post.
                for (int i = 1; i < chunks.size(); i++) {
                    new WeatherAppendMessageRequest(connectionInfo, (String) chunks.get(i)).execute();
                }
            }
            new WeatherPostRequest(connectionInfo).execute();
    
        } catch (IOException e) {
            Log.d(WeatherStationDetailFragment.TAG, "Sending usermessage to daldevio failed");
            e.printStackTrace();
        }
    }
}
