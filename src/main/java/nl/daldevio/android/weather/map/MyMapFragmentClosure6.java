package nl.daldevio.android.weather.map;

import android.os.Handler;
import android.os.Looper;

import nl.daldevio.android.weather.api.PlacesRequest;
import nl.daldevio.android.weather.api.PlacesResponse;
import nl.daldevio.library.io.exceptions.IOException;

class MyMapFragmentClosure6 extends Thread {

    final MyMapFragment fragment;

    MyMapFragmentClosure6(MyMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            final PlacesResponse response = new PlacesRequest(fragment.application.getConnectionInfo()).execute();
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    if (fragment.getActivity() != null) {
                        fragment.prePerformMapOptions(fragment.getMapOptions());
                        fragment.loadMarkers(response.getPlaceMarkers());
                        fragment.postPerformMapOptions(fragment.getMapOptions());
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
