/*
 * Keeps one static, process-wide list of PlaceMarkers that every caller shares. Entries are added
 * directly, built from curated markers, or merged from weather stations by coordinates. Lookup by
 * marker ID also searches each marker's nested exact markers. An instance only serves as a
 * MessageListener that logs the messages it receives.
 */
package nl.daldevio.android.weather.map;

import android.util.Log;

import java.util.ArrayList;

import nl.daldevio.android.weather.station.WeatherStation;
import nl.daldevio.android.weather.util.MessageListener;

public class MarkerFactory implements MessageListener {

	public static String TAG = "MarkerFactory";

	static ArrayList<PlaceMarker> list = new ArrayList<PlaceMarker>();

	public static void addMarker(int id, String name, String placemarkerID, double lat, double lng, int count) {

		PlaceMarker placemarker = new PlaceMarker(id, name, placemarkerID, lat, lng, count);

		addMarker(placemarker);

	}

	public static void addMarker(PlaceMarker placemarker) {
		list.add(placemarker);
	}

	public static void getMarker(int id) {
		list.get(id);
	}

	public static ArrayList<PlaceMarker> getPlaceMarkers() {
		// Returns the live shared list, so changes a caller makes are seen by every other user.
		return list;
	}

	public static void setPlaceMarkers(ArrayList<PlaceMarker> list) {
		// Replaces the shared list reference; lists handed out earlier no longer reflect later
		// additions.
		MarkerFactory.list = list;
	}

	public static PlaceMarker getPlaceMarkerByMarkerID(String markerID) {

		// Returns the first match in list order, checking each top-level marker before its own
		// exact sub-markers and then moving on to the next top-level marker; returns null if
		// nothing matches.
		for (PlaceMarker search : list) {
			if (search.getMarkerID().contentEquals(markerID)) {
				return search;
			}

			// Sub iteration
			for (PlaceMarker exact : search.getExactPlaceMarkers()) {
				if (exact.getMarkerID().contentEquals(markerID)) {
					return exact;
				}
			}

		}

		return null;
	}

	public static PlaceMarker createAddPlaceMarker(CuratedPlaceMarker curatedPlaceMarker) {
		PlaceMarker placemarker = new PlaceMarker(curatedPlaceMarker);
		addMarker(placemarker);

		return placemarker;
	}
	
	public static void createAddPlaceMarker(WeatherStation station){
		
		boolean placeFound = false;
		
		for(PlaceMarker p: getPlaceMarkers()){
			// Coordinates must match exactly as doubles. Every matching marker is updated, not
			// just the first: with one marker at (52.1, 5.1) holding one station, a second station
			// there raises its count to 2.
			if(p.coordinates_lat == station.getPlace().coordinates_lat && p.coordinates_lng == station.getPlace().coordinates_lng){
				// Place already exists
				p.weatherstation_count++;
				p.weatherstations.add(station);
				placeFound = true;
			}
		}
		
		//If is not found! Create a new placemarker.
		if(!placeFound){
			// The new marker copies id, coordinates and name from the station's place, and its
			// station count goes up by one from the value the no-argument constructor leaves.
			PlaceMarker placemarker = new PlaceMarker();
			placemarker.id = station.getPlace().id;
			placemarker.coordinates_lat = station.getPlace().coordinates_lat;
			placemarker.coordinates_lng = station.getPlace().coordinates_lng;
			placemarker.name = station.getPlace().name;
			placemarker.weatherstation_count++;
			placemarker.weatherstations.add(station);
			list.add(placemarker);
		}
		

	}

	@Override
	public void onMessageReceived(String message) {
		Log.d(TAG, message);
	}

}
