/*
 * Turns the JSON array held by the superclass into a list of strings in array order; if any
 * element cannot be read with getString, the whole response fails with InvalidResponseException
 * instead of returning a partial list.
 */
package nl.daldevio.library.io.response;

import java.util.ArrayList;
import java.util.List;

import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.response.generic.DaldeVioListResponse;

import org.json.JSONException;

public class StringListResponse extends DaldeVioListResponse {
	private ArrayList<String> values = new ArrayList<String>();

	public StringListResponse(String json)
			throws ErrorInCloudResponseException, ErrorInResponseException,
			InvalidResponseException {
		super(json);

		try {
			for (int i = 0; i < response.length(); i++) {
				values.add(response.getString(i));
			}
		} catch (JSONException e) {
			throw new InvalidResponseException(e);
		}
	}

	/**
	 * Returns the live internal list, not a copy.
	 */
	public List<String> getValues() {
		return values;
	}
}
