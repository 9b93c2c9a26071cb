/*
 * Stands in for a live connection by returning fixed JSON strings chosen by substring matches on
 * the route. It keeps the hostname, port and password of the ConnectionInfo it is built from, and
 * it always reports a handshake type of wifi, because the private type field is never reassigned
 * in this class.
 */
package nl.daldevio.library.io;

/**
 * Connection info that answers routes with canned responses.
 *
 */
public class MockConnectionInfo extends ConnectionInfo {

    /**
     * The type as which this mock should return its handshake version.
     */
    private String type = "wifi";

    public MockConnectionInfo(String _hostname, int _port, String _password) {
        super(_hostname, _port, _password);
    }

    public MockConnectionInfo(String _hostname, int _port) {
        super(_hostname, _port);
    }

    public MockConnectionInfo(String _hostname) {
        super(_hostname);
    }


    /**
     * The checks run in order and the first match wins, so a route containing both handshake and
     * conf/scan gets the handshake reply. A null route throws NullPointerException at the first
     * contains call. Every reply ends in three CRLF pairs.
     */
    public String getResponse(String route) {

        // The handshake reply embeds the type field, so HandshakeInformation.setType would map it
        // to wifi.
        if(route.contains("handshake")){
            return "{" +
                        "\"status\": \"ok\"," +
                        " \"version\": \"1.308\"," +
                        " \"request\": {\"route\": \"/handshake\" }," +
                        " \"response\": {" +
                            "\"daldevio\": \"yes\"," +
                            " \"version\": \"1.308\"," +
                            " \"firmwareupdateavailable\": \"no\"," +
                            " \"serial\": \"999999999\"," +
                            " \"was_configured\": \"no\"," +
                            " \"type\": \"" +  type + "\" }" +
                    "}\r\n\r\n\r\n";
        }
        // Scan results list seven networks, with signal and authType as quoted strings, not
        // numbers.
        if(route.contains("conf/scan")){
            return "{" +
                        "\"status\": \"ok\"," +
                        " \"version\": \"1.308\"," +
                        " \"request\": {\"route\": \"/conf/scan/\" }," +
                        " \"response\": [{" +
                            "\"ssid\": \"Ziggo51028\"," +
                            " \"signal\": \"78\"," +
                            " \"authType\": \"03\"" +
                        "}, {" +
                            "\"ssid\": \"Linksys\"," +
                            " \"signal\": \"87\"," +
                            " \"authType\": \"01\"" +
                        "}, {" +
                            "\"ssid\": \"Linksyx\"," +
                            " \"signal\": \"87\"," +
                            " \"authType\": \"01\"" +
                        "}, {" +
                            "\"ssid\": \"Linksys2\"," +
                            " \"signal\": \"87\"," +
                            " \"authType\": \"01\"" +
                        "}, {" +
                            "\"ssid\": \"home 1\"," +
                            " \"signal\": \"78\"," +
                            " \"authType\": \"03\"" +
                        "}, {" +
                            "\"ssid\": \"Duiven\"," +
                            " \"signal\": \"84\"," +
                            " \"authType\": \"02\"" +
                        "}, {" +
                            "\"ssid\": \"Geendraadje 2.0\"," +
                            " \"signal\": \"41\"," +
                            " \"authType\": \"03\"" +
                        "}]" +
                    "}\r\n\r\n\r\n";
        }
        // The route is pasted into request.route exactly as given, so the reply echoes whatever
        // was asked.
        if(route.contains("conf/testconnect")){
            return "{" +
                        "\"status\": \"ok\"," +
                        " \"version\": \"1.308\"," +
                        " \"request\": {" +
                            "\"route\": \"" + route + "\" }," +
                        " \"response\": []" +
                    "}\r\n\r\n\r\n";
        }
        // This reply carries version 1.3092, unlike the 1.308 used by the other routes.
        if(route.contains("conf/connstatus")){
            return "{" +
                        "\"status\": \"ok\"," +
                        " \"version\": \"1.3092\"," +
                        " \"request\": {\"route\": \"/conf/connstatus/\" }," +
                        " \"response\": {" +
                            " \"statusbyte\": \"D\"," +
                            " \"IP\": \"10.10.10.20\"" +
                        " }" +
                    "}\r\n\r\n\r\n";
        }
        // Any route that matches none of the patterns gets an empty string instead of JSON.
        return "";
    }

    /**
     * Only hostname, port and password are carried over; the new mock starts with type wifi.
     */
    public static MockConnectionInfo toMockConnection(ConnectionInfo connection) {
        return new MockConnectionInfo(connection.getHostname(), connection.getPort(), connection.getPassword());

    }
}
