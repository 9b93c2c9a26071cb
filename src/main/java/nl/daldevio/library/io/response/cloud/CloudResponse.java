/*
 * Checks the outer envelope of a cloud reply. If the reply carries a cloud key, the version is
 * stored, and a non-null error is turned into an Error constant and thrown as
 * ErrorInCloudResponseException. A reply without that key passes through with version and error
 * left null.
 */
package nl.daldevio.library.io.response.cloud;

import android.util.Log;

import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudResponse
{
	private Error error = null;
	private String version = null;

	private final String TAG = this.getClass().getSimpleName();
	
	public CloudResponse(String json) throws ErrorInCloudResponseException, InvalidResponseException
	{
		JSONObject jobj = null;
		try
		{
			Log.v(TAG, "IN: "+json);
			jobj = new JSONObject(json);
			if(jobj.has("cloud"))
			{
				version = jobj.getString("version");
				// A missing key and an explicit JSON null both count as no error.
				if(!jobj.isNull("error"))
				{
					// optInt gives 0 for a non-numeric value, and 0 maps to None. A code that is
					// not in the enum, such as 999, gives a null Error.
					error = Error.fromCode(jobj.optInt("error"));
					throw new ErrorInCloudResponseException(error);
				}
			}
		}
		catch (JSONException e)
		{
			Log.v(TAG, "Exception: "+e.getMessage());
			throw new InvalidResponseException(e);
		}
	}
	
	// Getters //
	public Error getError()
	{
		return error;
	}
	
	public String getVersion()
	{
		return version;
	}
	
	
	// Enumarations //
	public enum Error
	{
		None(0),
		InvalidRequest(100),
		DatabaseError(101),
		AuthenticationFailed(110),
		InvalidSession(120),
		DaldeVioAccessDenied(121),
		DaldeVioUnavailable(122),
		InvalidChallenge(130),
		AlreadyLinked(131),
		EmailAlreadyInUse(141);
		
		private int errorCode;
		
		private Error(int code)
		{
			this.errorCode = code;
		}
		
		public final int getCode() 
		{
			return this.errorCode;
		}
		
		public static Error fromCode(int code)
		{
			for(Error e : Error.values())
				if(e.errorCode == code)
					return e;
			
			return null;
		}
	}
}
