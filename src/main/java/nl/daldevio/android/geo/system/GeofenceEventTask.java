package nl.daldevio.android.geo.system;

import android.os.AsyncTask;
import android.util.Log;

import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.geo.data.GeofenceData;
import nl.daldevio.android.geo.data.GeofenceStorage;
import nl.daldevio.library.geo.HWGeofenceEvent;
import nl.daldevio.library.geo.HWGeofenceEventResult;
import nl.daldevio.library.io.exceptions.HttpRequestFailedException;
import nl.daldevio.library.io.exceptions.IOException;
import nl.daldevio.library.io.request.geo.GeofenceEventRequest;
import nl.daldevio.library.io.response.geo.GeoEventResponse;

public class GeofenceEventTask extends AsyncTask {
    private static final String logTag = "b";
    protected String serial;
    protected HWGeofenceEvent event;
    private int errorCode;
    protected GeofenceData link;

    @Override
    protected Object doInBackground(Object[] params) {
        return performRequest();
    }

    @Override
    protected void onPostExecute(Object o) {
        handleResponse((GeoEventResponse) o);
    }

    public GeofenceEventTask(final String serial, final HWGeofenceEvent event) {
        this.serial = serial;
        this.event = event;
    }

    public final String getSerial2() {
        return serial;
    }

    public final HWGeofenceEvent getEvent() {
        return event;
    }

    private GeoEventResponse performRequest() {
        DaldeVioApplication
                .getInstance()
                .getSettings()
                .addGeoLogEntry(
                        "GeofenceEventReceiver - Starting request for geofence event, "
                                + event.toString()
                                + " on Daldevio "
                                + serial);
        link = GeofenceStorage.getInstance().getGeofenceData(serial);
        if (link != null) {
            GeofenceEventRequest req =
                    new GeofenceEventRequest(
                            link.getCloudUser(),
                            link.getHashedPassword(),
                            serial,
                            GeoUtils.getUniqueGeoIdentifier2(),
                            event);
            int maxRetries = 5;
            int retryCount = 0;
            GeoEventResponse value = null;
            while (retryCount < maxRetries) {
                retryCount++;
                try {
                    req.execute();
                    value = req.getResponse();
                    break;
                } catch (HttpRequestFailedException e) {
                    errorCode = e.getErrorCode();
                    e.printStackTrace();
                } catch (IOException e) {
                    errorCode = 503;
                    e.printStackTrace();
                }
                try {
                    Thread.sleep((long) (5000 * Math.pow(retryCount, 2)));
                } catch (InterruptedException e) {
                    return null;
                }
            }

            String name = link.getDaldeVioName().length() > 0 ? link.getDaldeVioName() : serial;

            if (value != null) {
                DaldeVioApplication
                        .getInstance()
                        .getSettings()
                        .addGeoLogEntry(
                                "GeofenceEventReceiver - Succeeded request for event, "
                                        + event.toString()
                                        + " on Daldevio "
                                        + serial);
                if (link.isShowNotification() && value.getResult() != HWGeofenceEventResult.UNCHANGED) {
                    Log.d(logTag, value.toString());
                }

                // If this DaldeVio is the current one, store its preset and device counts
                if (DaldeVioApplication.getInstance() != null
                        && DaldeVioApplication.getInstance().getHandshakeInformation() != null
                        && DaldeVioApplication.getInstance()
                        .getHandshakeInformation()
                        .getSerial()
                        .equals(serial)) {
                    DaldeVioApplication.getInstance().setPresetSetting(value.getHomeDevices());
                    DaldeVioApplication.getInstance().setPresetOption(value.getAwayDevices());
                    DaldeVioApplication.getInstance().setPreset(value.getNewPreset());
                }

                return value;
            } else {
                Log.e(logTag, "error " + errorCode + " for" + name);
            }
        }
        return null;
    }

    protected void handleResponse(GeoEventResponse response) {
        super.onPostExecute(response);
    }
}
