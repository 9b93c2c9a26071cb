/*
 * Static helpers for the cloud connection: a SHA-1 hex digest for passwords, checks that classify
 * a failed request, and initCloud, which opens or refreshes the session. All of them share the
 * CloudState singleton. initCloud stores the session and device list there, and both checks clear
 * the session, so the next initCloud logs in again.
 */
package nl.daldevio.library.cloud;

import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.IOException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.cloud.CloudLoginRequest;
import nl.daldevio.library.io.request.cloud.CloudStatusRequest;
import nl.daldevio.library.io.request.cloud.generic.CloudRequest;
import nl.daldevio.library.io.response.cloud.CloudLoginResponse;
import nl.daldevio.library.io.response.cloud.CloudResponse;

public class CloudHelper
{
    private static String TAG = "CloudHelper";

    /**
     * Digests password.getBytes(), which uses the platform default charset, and returns the
     * 20-byte SHA-1 result as 40 lower-case hex characters.
     */
    public static String getPasswordHash( String password )
    {
        MessageDigest digester = null;

        try
        {
            digester = MessageDigest.getInstance( "SHA-1" );
        }
        catch( NoSuchAlgorithmException e )
        {
            // never happens
        }

        byte[] hash = digester.digest( password.getBytes() );

        return byteArrayToHexString( hash );
    }

    /**
     * Returns true only for an InvalidSession error. Any other exception, including other cloud
     * error codes, gives false and leaves the session alone.
     */
    public static boolean shouldRetry( IOException e )
    {
        if( e instanceof ErrorInCloudResponseException )
        {
            ErrorInCloudResponseException cloudException = (ErrorInCloudResponseException)e;
            if( cloudException.getErrorCode() == CloudResponse.Error.InvalidSession )
            {
                CloudState.getInstance().setSession( null );

                return true;
            }
        }
        return false;
    }

    /**
     * Clears the session just as shouldRetry does, but for an AuthenticationFailed error.
     */
    public static boolean isAuthenticationError( IOException e )
    {
        if( e instanceof ErrorInCloudResponseException )
        {
            ErrorInCloudResponseException cloudException = (ErrorInCloudResponseException)e;
            if( cloudException.getErrorCode() == CloudResponse.Error.AuthenticationFailed )
            {
                CloudState.getInstance().setSession( null );

                return true;
            }
        }
        return false;
    }

    private static String byteArrayToHexString( byte[] b )
    {
        String result = "";
        for( int i = 0; i < b.length; i++ )
        {
            // Adding 0x100 forces three hex digits, so substring(1) keeps exactly two, with a
            // leading zero. Byte 0x0A gives 266, then "10a", then "0a". Byte -1 is masked to 255,
            // giving 511, then "1ff", then "ff".
            result += Integer.toString( ( b[i] & 0xff ) + 0x100, 16 ).substring( 1 );
        }
        return result;
    }

    public static boolean initCloud( String serial, String username, String password ) throws ErrorInCloudResponseException, InvalidResponseException
    {
        CloudState state = CloudState.getInstance();
        CloudRequest request;
        // A stored session is only checked with a status request; otherwise the credentials are
        // used to log in. serial appears only in the log messages.
        if( state.haveSession() )
        {
            Log.d( TAG, "Connecting to " + serial + " through DaldeVio Online: Using existing session " + state.getSession() );
            request = new CloudStatusRequest( state.getSession() );
        }
        else
        {
            Log.d( TAG, "Connecting to " + serial + " through DaldeVio Online: Creating new session." );
            request = new CloudLoginRequest( username, password );
        }

        request.execute();
        // Both request kinds must answer with a CloudLoginResponse because of this cast, and its
        // session and device list replace those held in CloudState.
        CloudLoginResponse response = (CloudLoginResponse)request.getResponse();
        state.setSession( response.getSession() );
        state.setListOfHomeWizards( response.getListOfHomeWizards() );
        Log.d( TAG, "Connected to DaldeVio Online. Session: " + response.getSession() );

        return true;
    }

}
