/*
 * Checks a camera's cloud credentials by posting a JSON body to an external verify endpoint. The
 * constructor builds the body right away from the device id and a hex SHA-256 hash of id plus
 * password. executeHttpRequest runs the inherited post and turns success into status 200 and a
 * failed request into that request's error code.
 */
package nl.daldevio.library.io.request.device.camera;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import nl.daldevio.library.io.exceptions.HttpRequestFailedException;
import nl.daldevio.library.io.request.external.generic.ExternalPostRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class NabtoVerificationRequest extends ExternalPostRequest {

	private String nabtoID;
	private String nabtoPassword;
	
	private int statusCode = 0;
	
	public NabtoVerificationRequest(String nabtoID, String nabtoPassword) {
		super();
		this.nabtoID = nabtoID;
		this.nabtoPassword = nabtoPassword;
		
		// The message is built here, so a null id or password throws IllegalArgumentException at
		// construction rather than at send time.
		setPostMessage(getMessage());
	}
	
	private String getMessage() {
		final JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("deviceId", nabtoID);
			jsonObject.put("devicePassword", getHashedLogin());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	private String getHashedLogin() {
		return makeSHA256Hash(nabtoID, nabtoPassword);
	}
	
	@Override
	public String executeHttpRequest() {
		String result = "";
		try {
			result = super.executeHttpRequest();
			// Any return from the parent without an exception counts as status 200.
			statusCode = 200;
		} catch (HttpRequestFailedException e) {
			// On failure the result stays the empty string and the status takes the code carried
			// by the exception.
			statusCode = e.getErrorCode();
		}
		return result;
	}
	
	public int getStatusCode() {
		return statusCode;
	}
	
	private String makeSHA256Hash(String id, String password) {
	    if (id == null) {
	        throw new IllegalArgumentException("sha256 hash with null salt");
	    }
	    if (password == null) {
	        throw new IllegalArgumentException("sha256 hash with null password");
	    }

	    try {
	        final MessageDigest md = MessageDigest.getInstance("SHA-256");
	        // The id acts as salt: the digest covers the UTF-8 bytes of the id followed directly
	        // by the password.
	        final byte[] dataBytes = (id + password).getBytes("UTF-8");
	        final byte[] mdbytes = md.digest(dataBytes);

	        // convert the bytes to hex format
	        final StringBuffer hexString = new StringBuffer();
	        for (int i=0;i<mdbytes.length;i++) {
	            // Masking with 0xff stops negative bytes from sign-extending, and a one-digit hex
	            // value gets a leading zero, so each of the 32 digest bytes gives two characters,
	            // 64 in all; byte 0x0a becomes "0a".
	            String hex=Integer.toHexString(0xff & mdbytes[i]);
	            if(hex.length()==1) hexString.append('0');
	            hexString.append(hex);
	        }

	        return hexString.toString();

	    } catch(NoSuchAlgorithmException e) {
	        // Both checked exceptions are rethrown unchecked; Java platforms are required to
	        // provide SHA-256 and UTF-8, so neither is expected.
	        throw new RuntimeException(e);
	    } catch(UnsupportedEncodingException e) {
	        throw new RuntimeException(e);
	    }
	}

	@Override
	public String getUrl() {
		return "https://cloud.service.example/ext-cam-api/verify";
	}
}
