/*
 * Gives direct connections a base URL that also carries the connection password as a path segment;
 * cloud connections keep the plain base URL.
 */
package nl.daldevio.library.io.request.generic;

import nl.daldevio.library.io.CloudConnectionInfo;
import nl.daldevio.library.io.ConnectionInfo;

public abstract class AuthenticatedDaldeVioRequest extends DaldeVioRequest {

    public AuthenticatedDaldeVioRequest (ConnectionInfo connection) {
        super (connection);
    }

    @Override
    protected String getUrl () {
        if (getConnection() instanceof CloudConnectionInfo) {
            return super.getUrl ();
        }
        else {
            // Spaces become plus signs, so password "a b" gives the base URL plus "a+b/".
            return super.getUrl () + escapeSpaces (getConnection().getPassword()) + "/";
        }
    }

}
