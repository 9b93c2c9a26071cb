package nl.daldevio.android.weather.map;

import android.os.Handler;
import android.os.Looper;

import nl.daldevio.android.weather.api.CuratedListRequest;
import nl.daldevio.android.weather.api.CuratedListResponse;
import nl.daldevio.library.io.exceptions.IOException;

class MyMapFragmentClosure5 extends Thread {

    final MyMapFragment fragment;
    final int id;

    MyMapFragmentClosure5(MyMapFragment fragment, int id) {
        this.fragment = fragment;
        this.id = id;
    }

    @Override
    public void run() {
        try {
            final CuratedListResponse response = new CuratedListRequest(fragment.application.getConnectionInfo(), id).execute();
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    fragment.prePerformMapOptions(fragment.getMapOptions());
                    fragment.loadCuratedPlaceMarkers(response.getCuratedPlaceMarkers());
                    fragment.postPerformMapOptions(fragment.getMapOptions());
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
