/*
 * Protocols for virtual devices, each with a display name and a parse name. getProtocolNames lists
 * the display names in declaration order, and byName and byParseName map either string back to a
 * constant.
 */
package nl.daldevio.library.device.virtual;

public enum VirtualProtocol {

    NONE("None", ""),
    HTTPGET("HTTP GET", "http"),
    HTTPPOST("HTTP POST", "http_post"),
    UDP("UDP", "udp"),
    TCP("TCP", "tcp"),
    WOL("Wake on LAN", "wol");

    private String name;
    private String parseName;

    private VirtualProtocol(final String name, final String parseName) {
        this.name = name;
        this.parseName = parseName;
    }

    public final String getName() {
        return name;
    }

    public final String getParseName() {
        return parseName;
    }

    /**
     * Index i of the result matches values()[i], so position 0 is None and position 5 is Wake on
     * LAN.
     */
    public static String[] getProtocolNames(){
        String[] r = new String[VirtualProtocol.values().length];

        for(int i=0; i < r.length; ++i){
            r[i] = VirtualProtocol.values()[i].getName();
        }

        return r;
    }

    public static VirtualProtocol byName(String name){
        for(int i=0; i < VirtualProtocol.values().length; ++i){
            if( VirtualProtocol.values()[i].getName().equals(name) ){
                return VirtualProtocol.values()[i];
            }
        }
        return null;
    }

    /**
     * Exact, case-sensitive match on the parse name, so http_post gives HTTPPOST. No match or null
     * returns null.
     */
    public static VirtualProtocol byParseName(String name){
        for(int i=0; i < VirtualProtocol.values().length; ++i){
            if( VirtualProtocol.values()[i].getParseName().equals(name) ){
                return VirtualProtocol.values()[i];
            }
        }
        return null;
    }
}
