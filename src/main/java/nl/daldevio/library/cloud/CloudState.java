/*
 * Holds the cloud connection state in one shared instance: the session token, the remote device
 * list from login, and the last IOException that callers store. getInstance creates the instance
 * on first use, and newInstance replaces it with an empty one. The serial lookups search the
 * stored list.
 */
package nl.daldevio.library.cloud;

import java.util.List;

import nl.daldevio.library.io.exceptions.IOException;

public class CloudState
{
    private static CloudState instance;

    private String                  session         = null;
    private List<RemoteDaldeVio>  wizards         = null;
    private IOException             lastException;

    private CloudState()
    {
    }

    public static CloudState getInstance()
    {
        if( instance == null )
            instance = new CloudState();

        return instance;
    }

    /**
     * Discards the current session, device list and last exception. Callers still holding the old
     * instance keep seeing its old values.
     */
    public static CloudState newInstance()
    {
        instance = new CloudState();

        return instance;
    }

    public String getSession()
    {
        return session;
    }

    public void setSession( String session )
    {
        this.session = session;
    }

    public boolean haveSession()
    {
        return ( session != null );
    }

    public List<RemoteDaldeVio> getListOfHomeWizards()
    {
        return wizards;
    }


    public boolean haveListOfHomeWizards()
    {
        return wizards != null;
    }

    public void setListOfHomeWizards( List<RemoteDaldeVio> wizards )
    {
        this.wizards = wizards;
    }

    public IOException getLastException()
    {
        return lastException;
    }

    public void setLastException( IOException lastException )
    {
        this.lastException = lastException;
    }

    /**
     * Linear search for a device whose serial equals the given one; a list that was never set
     * gives false.
     */
    public boolean hasDaldeVio( String serial )
    {
        if( wizards != null )
        {
            for( RemoteDaldeVio wizard : wizards )
            {
                if( wizard.getSerial().equals( serial ) )
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same search as hasDaldeVio, but it returns the first matching device, or null when the list
     * is unset or nothing matches.
     */
    public RemoteDaldeVio findDaldeVio( String serial )
    {
        if( wizards != null )
        {
            for( RemoteDaldeVio wizard : wizards )
            {
                if( wizard.getSerial().equals( serial ) )
                {
                    return wizard;
                }
            }
        }
        return null;
    }
}
