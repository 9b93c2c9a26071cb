/*
 * Base for requests that make the controller learn or generate a code. The RequestType chosen at
 * construction alone selects the URL path. execute sends the request with one attempt and a 15 *
 * 1000 receive timeout, then wraps the reply in a CodeResponse. getBaseUrl exposes the parent URL
 * so that subclasses can build paths of their own.
 */
package nl.daldevio.library.io.request.device;

import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.generic.AuthenticatedDaldeVioRequest;
import nl.daldevio.library.io.response.CodeResponse;

public abstract class CodeRequest extends AuthenticatedDaldeVioRequest
{
	/**
	 * Fixed at construction and read on every getUrl call.
	 */
	private RequestType type;

	public CodeRequest(ConnectionInfo connectionInfo, RequestType type)
	{
		super(connectionInfo);
		this.type = type;
	}

	protected String getBaseUrl()
	{
		return super.getUrl();
	}

	@Override
	protected String getUrl()
	{
		// Some types share a path: LearnSmoke868, LearnRemote and LearnContact868 all map to
		// "kks/sensorlearn", and both socket types map to "sw/pairpro".
		if (type == RequestType.Learn)
		{
			return super.getUrl() + "sw/learn";
		}
		if (type == RequestType.Generate)
		{
			return super.getUrl() + "sw/generatekaku";
		}
		if (type == RequestType.LearnSmoke)
		{
			return super.getUrl() + "kks/smokelearn";
		}
		if (type == RequestType.LearnBrel)
		{
			return super.getUrl() + "sw/learnbrel";
		}
		if (type == RequestType.LearnLeak)
		{
			return super.getUrl() + "kks/leaklearn";
		}
		if (type == RequestType.LearnSmartLedLight)
		{
			return super.getUrl() + "sw/pairled";
		}
		if (type == RequestType.LearnSmoke868)
		{
			return super.getUrl() + "kks/sensorlearn";
		}
		if (type == RequestType.LearnRemote)
		{
			return super.getUrl() + "kks/sensorlearn";
		}
		if (type == RequestType.LearnContact868)
		{
			return super.getUrl() + "kks/sensorlearn";
		}
		if (type == RequestType.LearnEnergySocket || type == RequestType.LearnDimmerSocket)
		{
			return super.getUrl() + "sw/pairpro";
		}
		// GenerateSomfy, and also a null type, reach this final path because none of the
		// comparisons above match.
		return super.getUrl() + "sf/generate";
	}

	public enum RequestType
	{
		Learn, Generate, GenerateSomfy, LearnSmoke, LearnBrel, LearnLeak, LearnContact868, LearnSmoke868, LearnSmartLedLight, LearnRemote, LearnDimmerSocket, LearnEnergySocket
	}

	public CodeResponse execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException
	{
		// Both settings are applied inside execute, so every call uses them even if they were
		// changed earlier.
		setMaxRetries(1);
		setReceiveTimeout(15 * 1000);
		return new CodeResponse(executeRequest());
	}

	@Override
	public String toString()
	{
		// Calls getUrl, so the text shows whatever path an overriding subclass produces.
		return "CodeRequest{" + "type=" + type + "getUrl()=" + getUrl() + super.toString() + "}";
	}

}
