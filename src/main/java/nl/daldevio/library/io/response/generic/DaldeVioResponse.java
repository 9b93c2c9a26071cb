/*
 * Validates the common envelope of device replies and offers lenient field parsers to subclasses.
 * The constructor rejects cloud envelopes, records status and version, throws on a device error
 * and keeps any echoed request. Subclass constructors call it first, so an error reply is thrown
 * before they read anything. The helpers turn null, empty or nodata values into null or sentinel
 * numbers rather than failing.
 */
package nl.daldevio.library.io.response.generic;

import android.util.Log;

import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.response.cloud.CloudResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class DaldeVioResponse 
{
	private String version;
	private String status;
	private ErrorCode error = null;
	protected JSONObject request;

	private final String TAG = this.getClass().getSimpleName();
	
	public DaldeVioResponse() { }
	
	public DaldeVioResponse(String json) throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException
	{		
		try
		{
			Log.v(TAG, "IN: "+json);
			JSONObject jobj = new JSONObject(json);
			// A cloud key without an error value is rejected as invalid. An unknown cloud code
			// gives the exception a null Error.
			if(jobj.has("cloud")) // This means this is a cloud error response, so throw the error
			{
				if(jobj.isNull("error"))
					throw new InvalidResponseException();
				else
					throw new ErrorInCloudResponseException(CloudResponse.Error.fromCode(jobj.getInt("error")));
			}

			status = jobj.getString("status");
			version = jobj.getString("version");
			
			// Check for error
			if(!jobj.isNull("error"))
			{
				// error is assigned before the throw. ErrorCode.fromCode returns null for codes
				// outside 0 to 20.
				error = ErrorCode.fromCode(jobj.optInt("error"));
				throw new ErrorInResponseException(error);
			}
			
			// Store the origional request
			if(!jobj.isNull("request"))
			{
				request = jobj.getJSONObject("request");
			}
		}
		catch (JSONException e)
		{
			Log.v(TAG, "Exception: "+e.getMessage());
			throw new InvalidResponseException(e);
		}
	}
	
	// Getters //
	public Boolean isSuccessful()
	{
		// A reply without a request object counts as unsuccessful even when status is present.
		return (request != null && status != null && error == null);
	}
	
	public ErrorCode getError()
	{
		return this.error;
	}
	
	public String getStatus()
	{
		return this.status;
	}
	
	public String getVersion()
	{
		return version;
	}
	
	
	// Parser methods //
	protected String parseString(JSONObject jobj, String key)
	{
		if(jobj.isNull(key))
			return null;
		
		return jobj.optString(key);
	}
	
	protected Integer parseLongInteger(JSONObject jobj, String key)
	{
		// A missing or non-numeric key gives Integer.MIN_VALUE. A long outside the int range keeps
		// only its low 32 bits after the cast.
		return (int)jobj.optLong(key, Integer.MIN_VALUE);
	}
	
	protected Integer parseInteger(JSONObject jobj, String key)
	{
		try
		{
			// For example, "12" gives 12; null, empty or "nodata" give Integer.MIN_VALUE; and
			// "abc" is caught below and gives 0.
			return parseInteger(jobj.isNull(key) ? null : jobj.optString(key));
		}
		catch(NumberFormatException nfe)
		{
			Log.e(TAG, jobj.optString(key)+" is an invalid number");
			nfe.printStackTrace();
			return 0;
		}
	}
	
	protected Integer parseIntegerNull(JSONObject jobj, String key) throws JSONException
	{
		if(jobj.isNull(key))
			return null;
		return jobj.getInt(key);
	}

	private Integer parseInteger(String value)
	{
		if(value != null && value != JSONObject.NULL && value.length() != 0 && !value.equals("nodata"))
			return Integer.parseInt(value);
		else
			return Integer.MIN_VALUE;
	}
	
	protected Double parseDouble(JSONObject jobj, String key)
	{
		return parseDouble(jobj.isNull(key) ? null : jobj.optString(key));
	}
	
	protected Double parseDoubleNull(JSONObject jobj, String key) throws JSONException
	{
		if(jobj.isNull(key))
			return null;
		return jobj.getDouble(key);
	}
	
	private Double parseDouble(String value)
	{
		// Mirrors the integer version, but the fallback is Double.MIN_VALUE, which is the smallest
		// positive double.
		if(value != null && value != JSONObject.NULL && value.length() != 0 && !value.equals("nodata"))
			return Double.parseDouble(value);
		else
			return Double.MIN_VALUE;
	}
	
	protected Boolean parseOnOffBoolean(JSONObject jobj, String key)
	{
		if(jobj.isNull(key))
			return null;
		
		// Only the exact string "on" gives true. "off" or any other value gives false, and a
		// missing or null key gives null.
		return jobj.optString(key, "").equals("on");
	}
}
