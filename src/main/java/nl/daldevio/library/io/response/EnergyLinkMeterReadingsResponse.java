/*
 * Turns a JSON array of meter readings into an EnergyLink.MeterReadingResultSet. Each element
 * needs a "type" name. Tariff, consumed, produced and timestamp fall back to the optInt, optDouble
 * and optLong defaults when absent. An element that throws JSONException is printed and skipped,
 * and the rest are still read.
 */
package nl.daldevio.library.io.response;

import java.util.ArrayList;

import nl.daldevio.library.device.EnergyLink;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.response.generic.DaldeVioListResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class EnergyLinkMeterReadingsResponse extends DaldeVioListResponse {
	private EnergyLink.MeterReadingResultSet resultset = new EnergyLink.MeterReadingResultSet(null);
	
	public EnergyLinkMeterReadingsResponse(String response) throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {
		super(response);
		ArrayList<EnergyLink.MeterReading> datelist = new ArrayList<EnergyLink.MeterReading>();
		// The list is attached before it is filled, so readings appended in the loop show up in
		// the result set through the same reference.
		resultset.setReadings(datelist);
		
		for(int i=0; i<getResponse().length(); i++) {
			EnergyLink.MeterReading reading = new EnergyLink.MeterReading();
			
			try {
				JSONObject obj = getResponse().getJSONObject(i);
				reading.setType(EnergyLink.MeterType.getByName(obj.getString("type")));
				reading.setTariffIndicator(obj.optInt("tariff"));
				reading.setConsumed(obj.optDouble("consumed"));
				reading.setProduced(obj.optDouble("produced"));
				reading.setTimestamp(obj.optLong("timestamp"));
				
				datelist.add(reading);
			}
			catch(JSONException e) {
				e.printStackTrace();
			}
		}
		
		
	}
	
	public EnergyLink.MeterReadingResultSet getReadings() {
		return resultset;
	}
}
