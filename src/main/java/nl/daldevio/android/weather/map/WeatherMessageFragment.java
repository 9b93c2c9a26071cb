/*
 * Shows two message lines and a row of weather icons, and may replace a map container with a live
 * map. In onActivityCreated it records whether the device supports OpenGL ES 2.0, reads both
 * messages from the arguments, then fills the text views. Filling the views waits until the
 * fragment is visible and laid out, polling every 10 ms. Between attach and detach a receiver
 * listens for the settings-changed broadcast. The receiver uses the OpenGL flag, so it can only
 * act after onActivityCreated has run.
 */
package nl.daldevio.android.weather.map;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ConfigurationInfo;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import nl.daldevio.android.R;
import nl.daldevio.android.device.DeviceHelper;
import nl.daldevio.android.weather.station.WeatherStationHelper;
import nl.daldevio.android.weather.util.Climacon;

/**
 * Shows a message to enable sharing.
 */
public class WeatherMessageFragment extends Fragment {
	String TAG = "PleaseEnableSharingFragment";
	private BroadcastReceiver receiver;
	/**
	 * Written only in onActivityCreated and read by the receiver, so a broadcast that arrives
	 * before that sees false and does nothing.
	 */
	private boolean hasOpenGLV2_0;
	
	/**
	 * Bundle.getString returns null for an absent key, so an argument bundle missing either key
	 * replaces this empty default with null.
	 */
	private String message1="";
	private String message2="";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.please_enable_sharing_fragment, container,false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		ActivityManager activityManager = (ActivityManager) this.getActivity().getSystemService(Context.ACTIVITY_SERVICE);
		ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
		// the major GLES version is kept in the upper 16 bits
		hasOpenGLV2_0 = configurationInfo.reqGlEsVersion >= 0x20000;
		Log.d(TAG, "hasopengl2: " + hasOpenGLV2_0);
			
		if (getArguments() != null) {
			message1 = getArguments().getString("nl.daldevio.android.fragment.weathermessagefragment.message1");
			message2 = getArguments().getString("nl.daldevio.android.fragment.weathermessagefragment.message2");
		}
		
		renderTextViews();
	}
	
	public void renderTextViews() {
		if (isVisible() && getView().getWidth() != 0) {
			int width = getView().getWidth();
			Log.d(TAG,String.valueOf(width));
			// Integer division truncates before scaling: a width of 1085 gives 1085/100 = 10, then
			// 10*90 = 900, which is up to about 89 pixels under a true 90 percent.
			width = (width/100)*90;
			
			// The views are looked up through the activity rather than this fragment's own view,
			// so they must be in the activity's current hierarchy.
			TextView tv = (TextView) getActivity().findViewById(R.id.sw_messagefragment_view_message1);
			tv.setText(message1);
			tv.setWidth(width);
			tv = (TextView) getActivity().findViewById(R.id.sw_messagefragment_view_message2 );
			tv.setText(message2);
			tv.setWidth(width);
			
			tv = (TextView) getActivity().findViewById(R.id.sw_messagefragment_view_icons);
			tv.setTypeface(Climacon.getTypeface());
			
			// The glyph string drawn in the Climacon typeface depends on whether the activity has
			// a secondary frame.
			if (DeviceHelper.hasSecondaryFrame(getActivity())) {
				tv.setText("avc hl[ (/7");
			} else {
				tv.setText("avc");
			}
		} else {
			Log.d(TAG,"Would render screen, but screen is invisible. Activity = "+  getActivity());
			//screen not ready yet, retry shortly
			if (getActivity() != null) {
				Handler handl = new Handler();
				handl.postDelayed(new Runnable() {
					@Override
					public void run() {
						renderTextViews();
					}
				}, 10);
			}
		}
		
	}
	
	/**
	 * The receiver is registered on the activity, so onDetach must unregister it there too.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		receiver = new WeatherStationSettingsChangeListener();
		activity.registerReceiver(receiver, new IntentFilter("nl.daldevio.android.WEATHER_SETTINGS_CHANGED"));
		
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (receiver!=null && getActivity() != null) getActivity().unregisterReceiver(receiver);
	}

	private class WeatherStationSettingsChangeListener extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// All three conditions must hold; a broadcast that arrives while the fragment is
			// hidden is dropped and is not replayed later.
			if (hasOpenGLV2_0 && isVisible() && WeatherStationHelper.isMyWeatherStationShared()) {
				FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
				MyMapFragment mapFragment = new MyMapFragment();
				
				
				ft.replace(R.id.mapFragment, mapFragment);
				ft.commit();
			}
		}
	}
	
}
