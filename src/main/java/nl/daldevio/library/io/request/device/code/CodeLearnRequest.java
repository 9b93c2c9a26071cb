/*
 * Creates code requests of the Learn type by default, while the second constructor lets the caller
 * pass any request type instead.
 */
package nl.daldevio.library.io.request.device.code;

import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.CodeRequest;

public class CodeLearnRequest extends CodeRequest {
    public CodeLearnRequest(ConnectionInfo connectionInfo) {
        super(connectionInfo, RequestType.Learn);
    }

    public CodeLearnRequest(ConnectionInfo connectionInfo, RequestType requestType) {
        super(connectionInfo, requestType);
    }
}
