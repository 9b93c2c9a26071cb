package nl.daldevio.android.weather.map;

import android.os.Handler;
import android.os.Looper;

import nl.daldevio.android.weather.api.BatchRequest;
import nl.daldevio.android.weather.api.BatchResponse;
import nl.daldevio.android.weather.favorite.Favorites;
import nl.daldevio.library.io.exceptions.IOException;

class MyMapFragmentClosure7 extends Thread {

    final MyMapFragment fragment;
    final Favorites favorites;

    MyMapFragmentClosure7(MyMapFragment fragment, Favorites favorites) {
        this.fragment = fragment;
        this.favorites = favorites;
    }

    @Override
    public void run() {
        try {
            final BatchResponse response = new BatchRequest(fragment.application.getConnectionInfo(), favorites.getIds()).execute();
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    fragment.prePerformMapOptions(fragment.getMapOptions());
                    fragment.showFavoriteWeatherStations(response.getWeatherStations());
                    fragment.postPerformMapOptions(fragment.getMapOptions());
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
