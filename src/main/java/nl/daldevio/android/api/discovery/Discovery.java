package nl.daldevio.android.api.discovery;

import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.MockConnectionInfo;
import nl.daldevio.library.io.exceptions.IOException;
import nl.daldevio.library.io.request.HandshakeRequest;
import nl.daldevio.library.io.request.external.DiscoveryRequest;
import nl.daldevio.library.io.response.HandshakeResponse;
import nl.daldevio.library.io.response.external.DiscoveryResponse;

/**
 * Utility class to perform discovery.
 */
public final class Discovery {

    private static String TAG = "Discovery";

    /**
     * This function performs network discovery to find the local DaldeVio's address.
     * It does this with an external discovery request that returns the device's address if one
     * was found. If a device is found, its connection info is returned, null otherwise.
     */
    public static ConnectionInfo discoverExternal() {
        // Stays null both when the service reports no address and when the request throws.
        ConnectionInfo connectionInfo = null;
        try {
            DiscoveryResponse response = new DiscoveryRequest().execute();

            if (response.getIpAddress() == null) {
                Log.v(TAG, "External discovery found no address.");
            } else {
                connectionInfo = new ConnectionInfo(response.getIpAddress(), response.getPort());
                Log.v(TAG, "External discovery found address: " + connectionInfo.toString());
            }
        } catch (IOException error) {
            Log.w(TAG, "External discovery failed: " + error.getMessage());
        }

        return connectionInfo;
    }

    /**
     * This function performs network discovery to find the local DaldeVio's address. It does this
     * by listening to UDP broadcasts sent by the DaldeVio unit.
     * <p/>
     * This should be called from another thread to prevent blocking.
     */
    public static ConnectionInfo discoverBroadcast() {
        // Reads a single datagram only. If it lacks the marker or the handshake fails, null is
        // returned without waiting for another packet. Blocks for up to 12 seconds, so it must not
        // run on the UI thread.
        DatagramSocket datagramSocket = null;

        try {
            byte[] rbuf = new byte[100];
            // Binds UDP port 55555 on all interfaces. If the port is already bound this throws,
            // which ends in the catch and returns null.
            datagramSocket = new DatagramSocket(55555, InetAddress.getByName("0.0.0.0"));

            // Only the first 100 bytes of a datagram are kept; longer packets are cut off.
            DatagramPacket recieveDatagramPacket = new DatagramPacket(rbuf, 100);
            // receive() waits at most 12 seconds; a timeout throws and yields null.
            datagramSocket.setSoTimeout(12000);
            datagramSocket.receive(recieveDatagramPacket);
            Log.d(TAG, "[BUF] " + new String(rbuf));

            // The whole buffer is decoded, unused zero bytes included, and a match anywhere in it
            // counts.
            if (new String(rbuf).indexOf("DaldeVio") >= 0) {
                Log.d(TAG, "Received DaldeVio broadcast packet from: " + recieveDatagramPacket.getAddress().getHostAddress()
                        + ":" + recieveDatagramPacket.getPort());

                // Verify that a DaldeVio answers at the sender's address.
                ConnectionInfo connectionInfo = new ConnectionInfo(
                        recieveDatagramPacket.getAddress().getHostAddress(),
                        recieveDatagramPacket.getPort());
                // The handshake goes to the sender's source port as seen on the packet, not to
                // port 80.
                if (isDaldeVio(connectionInfo, true)) {
                    return connectionInfo;
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "An exception was thrown while listening for broadcasts: " + e.getClass().getSimpleName());
        } finally {
            if (datagramSocket != null) {
                // Closing in finally frees port 55555 for the next call on every path, including
                // timeouts.
                datagramSocket.close();
            }
        }
        return null;
    }

    /**
     * Checks if the DaldeVio is present at the given address on port 80, using a handshake request
     * with a connection timeout of 200 milliseconds.
     *
     * @param address the address of the request.
     * @return true if the request could be sent and a response was received, false otherwise.
     */
    public static boolean isDaldeVioAt(String address) {
        // Always probes port 80 with the short 200 ms timeout.
        return isDaldeVio(new ConnectionInfo(address, 80, ""), false);
    }

    /**
     * Checks if the DaldeVio is present on the given connection info. It also offers the ability to set the connection timeout to 3000 milliseconds.
     *
     * @param connectionInfo       the connection info to the requested DaldeVio
     * @param stricterConnectCheck if true, the connection timeout will be 3000 milliseconds, if false, 200 milliseconds.
     * @return true if the request could be sent and a device responded, false otherwise.
     */
    public static boolean isDaldeVio(ConnectionInfo connectionInfo, boolean stricterConnectCheck) {
        // Mock connections skip the check.
        if (connectionInfo instanceof MockConnectionInfo) {
            return true;
        }

        HandshakeRequest request = new HandshakeRequest(connectionInfo, 3, 1);
        request.setMaxRetries(1);
        // 3000 ms when stricterConnectCheck is true, 200 ms otherwise. discoverBroadcast uses the
        // long timeout and isDaldeVioAt the short one.
        request.setConnectionTimeout(stricterConnectCheck ? 3000 : 200);

        try {
            // The only test of presence is that execute() returns without an IOException.
            HandshakeResponse response = request.execute();
            Log.v(TAG, "Found a DaldeVio: " + response.getInformation().getSerial() );
        } catch (IOException error) {
            error.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Fetches the handshake on the given connection info, with a connection timeout of 1000 milliseconds.
     *
     * @param connectionInfo       the connection info to the requested DaldeVio
     * @return a response if the request could be sent and a device responded, null otherwise.
     */
    public static HandshakeResponse fetchHandshake(ConnectionInfo connectionInfo) {
        // Mock connection infos get a fixed handshake without any network use. If parsing it
        // throws, the code falls through to a real request.
        if (connectionInfo instanceof MockConnectionInfo) {
            // Generate mock response.
            try {
                return new HandshakeResponse("{ " +
                        "\"status\": \"ok\", " +
                        "\"version\": \"2.488\", " +
                        "\"request\": { " +
                        "\"route\": \"/handshake\" " +
                        "}, " +
                        "\"response\": { " +
                        "\"daldevio\": \"yes\", " +
                        "\"version\": \"2.488\", " +
                        "\"type\": \"ethernet\", " +
                        "\"was_configured\": \"yes\", " +
                        "\"firmwareupdateavailable\": \"no\", " +
                        "\"appupdaterequired\": \"no\"," +
                        "\"serial\": \"130105707\" " +
                        "} }");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        HandshakeRequest request = new HandshakeRequest(connectionInfo, 3, 1);
        request.setMaxRetries(1);
        // One retry with a 1000 ms timeout, between the 200 ms and 3000 ms used by isDaldeVio.
        request.setConnectionTimeout(1000);

        try {
            HandshakeResponse response = request.execute();
            Log.v(TAG, "Found a DaldeVio: " + response.getInformation().getSerial());
            return response;
        } catch (IOException error) {
            error.printStackTrace();
            return null;
        }
    }
}
