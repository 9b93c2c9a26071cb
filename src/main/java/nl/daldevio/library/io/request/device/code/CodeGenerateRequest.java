/*
 * Creates a code request whose type is always Generate; the connection goes to CodeRequest
 * unchanged.
 */
package nl.daldevio.library.io.request.device.code;

import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.CodeRequest;

public class CodeGenerateRequest extends CodeRequest {
    public CodeGenerateRequest(ConnectionInfo connectionInfo) {
        super(connectionInfo, RequestType.Generate);
    }
}
