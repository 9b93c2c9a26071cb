package nl.daldevio.android.weather.station;

import java.io.File;

import nl.daldevio.android.share.ResultingFileListener;
import nl.daldevio.android.share.ShareDialog;

/**
 * Callback. The ShareDialog calls this method with the file it produced.
 * The file is then shared to the social apps together with the station
 * name and text.
 */
class StationPhotoShareListener implements ResultingFileListener {
    final WeatherStationDetailFragment fragment;
    final String name;
    final String text;
    
    StationPhotoShareListener(WeatherStationDetailFragment fragment, String name, String text) {
        this.fragment = fragment;
        this.name = name;
        this.text = text;
    }

    @Override
    public void onResultingFile(File file){
        // A null file means no image was made, so nothing is shared.
        if(file != null){
            // Every share carries the same fixed hashtag, with the station name and text.
            ShareDialog.shareFile(fragment.getActivity(), file, "#homewizardweather", name, text);
        }
    }
}
