/*
 * Describes one device from the cloud's device list: serial, name, online flag and an optional
 * host, with toString dumping all five fields on one line.
 */
package nl.daldevio.library.cloud;

public class RemoteDaldeVio
{
    private String  serial;
    private String  name;
    private boolean online;
    private boolean local;
    private String  host;

    public RemoteDaldeVio( String serial, String name, boolean online, String host )
    {
        this.serial = serial;
        this.name = name;
        this.online = online;

        // An empty host means no local address, so local is false and host stays null. Any other
        // value sets local and keeps the host.
        if( host.length() == 0 )
        {
            this.local = false;
        }
        else
        {
            this.local = true;
            this.host = host;
        }
    }

    public String getSerial()
    {
        return serial;
    }

    public String getName()
    {
        return name;
    }

    public boolean isOnline()
    {
        return online;
    }

    public boolean isLocal()
    {
        return local;
    }

    public String getHost()
    {
        return host;
    }

    @Override
    public String toString()
    {
        return "{ serial = " + serial + ", name = " + name + ", online = " + online + ", local = " + local + ", host = " + host + " }";
    }
}
