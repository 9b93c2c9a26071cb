/*
 * Lets the user choose one of two weather-overlay templates laid over a photo, then shares the
 * composed image. onCreateView turns the host activity's done button into a share button.
 * onActivityCreated inflates each template, fills it from the arguments, adds its holder to the
 * pager and sets the photo as the background. The click handler relies on holders, pager, photo
 * and path set there. It composes the photo with the visible template, returns the image path as
 * the activity result and closes the activity.
 */
package nl.daldevio.android.weather.station;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import nl.daldevio.android.R;
import nl.daldevio.android.weather.instaweather.Instaweather;
import nl.daldevio.android.weather.util.BitmapLoader;
import nl.daldevio.android.weather.util.Climacon;

public class InstaweatherFragment extends Fragment {

	private RelativeLayout layout;
	private DetailsPagerAdapter pagerAdapter;
	/**
	 * Template layout ids in page order: page 0 is template1, page 1 is template2.
	 */
	private final ArrayList<Integer> identifiers = new ArrayList<Integer>();
	
	String path = null;

	private String filename = null;
	
	private IWViewHolder holder;
	
	private String TAG = "InstaweatherFragment";
	

	private Drawable drawable;


	/**
	 * One holder per template, in the same order as identifiers; the pager adapter reads from this
	 * list.
	 */
	ArrayList<IWViewHolder> holders = new ArrayList<IWViewHolder>();
	Bitmap photo;

	ViewPager pager;

	
	Intent intent;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getActivity().setTitle(R.string.sharing);
		((Button)getActivity().findViewById(R.id.done)).setText(getString(R.string.share));
		((Button)getActivity().findViewById(R.id.done)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_share, 0, 0, 0);
		getActivity().findViewById(R.id.done).setVisibility(View.VISIBLE);
		// The done button belongs to the host activity, so it is looked up through getActivity()
		// rather than this fragment's view.
		getActivity().findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				Instaweather iw = new Instaweather(getActivity());
				
				// The photo is resized to 600 by 600 and combined with the view of whichever
				// template page is shown now.
				iw.createInstaweatherBitmap(iw.getResizedBitmap(photo,600,600),path, (View) holders.get(pager.getCurrentItem()).view);

				
				intent = new Intent();
				
				Bundle b = new Bundle();
				
				// The result uses the same key as the incoming argument, so the caller reads the
				// path back under the key it sent.
				b.putString("nl.daldevio.android.imagepath", path);
				intent.putExtras(b);
				
				getActivity().setResult(Activity.RESULT_OK,intent);
				getActivity().finish();
			}
		});
		return inflater.inflate(R.layout.iw_activity, null, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		layout = (RelativeLayout)  getView().findViewById(R.id.iw_toplayout);
		// The pager is found through the activity, which works because the fragment's view is
		// attached by now.
		pager = (ViewPager) getActivity().findViewById(R.id.iw_pager);

		pagerAdapter = new DetailsPagerAdapter();
		pager.setAdapter(pagerAdapter);

		identifiers.add(Integer.valueOf(R.layout.iw_template1));
		identifiers.add(Integer.valueOf(R.layout.iw_template2));
		
		// Without arguments nothing is inflated and no photo is loaded, so the pager stays empty.
		if (getArguments() != null) {

			path = getArguments().getString("nl.daldevio.android.imagepath");

			for (Integer ids : identifiers) {
				LayoutInflater li = (LayoutInflater) getContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
				// Each template gets its own inflated view and holder; inflating with a null
				// parent leaves the view free to be added to the pager.
				View v = li.inflate(ids, null);

				holder = new IWViewHolder(v);

				holder.tv_description.setText(getArguments().getString(
						"nl.daldevio.android.description"));
				holder.tv_temp.setText(getArguments().getString(
						"nl.daldevio.android.temp"));
				holder.tv_wind.setText(getArguments().getString(
						"nl.daldevio.android.wind"));
				holder.tv_uvi.setText(getArguments().getString(
						"nl.daldevio.android.uvi"));
				holder.tv_rain.setText(getArguments().getString(
						"nl.daldevio.android.rain"));
				holder.tv_timestamp.setText(getArguments()
						.getString("nl.daldevio.android.timestamp"));
				holder.tv_city.setText(getArguments()
						.getString("nl.daldevio.android.city"));
				
				// Only templates that contain a description icon get the cloud icon text.
				if(holder.tv_ic_description != null)
				{
					holder.tv_ic_description.setTypeface(Climacon.getTypeface());
					holder.tv_ic_description.setText(getArguments().getString(
						"nl.daldevio.android.cloudicon"));
					
				}
				
				holders.add(holder);

			}
			// Called after all holders exist; since getItemPosition returns POSITION_NONE, the
			// pager rebuilds every page.
			pagerAdapter.notifyDataSetChanged();


			Log.d(TAG,path);

			// Loaded with 600 by 600 bounds; the same bitmap is resized again when sharing.
			photo = BitmapLoader.loadBitmap(path,600, 600);


			drawable = new BitmapDrawable(photo);


			// setBackground on API levels above 16, setBackgroundDrawable otherwise.
			if ((int) android.os.Build.VERSION.SDK_INT > 16) {
				layout.setBackground(drawable);
			} else {
				layout.setBackgroundDrawable(drawable);
			}

		}
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Serves the prebuilt holder views as pages instead of inflating views on demand; the view
	 * itself is the page key.
	 */
	public class DetailsPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return holders.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			// instantiateItem adds the view at index 0 and destroyItem removes it, so each view
			// sits in the pager at most once at a time.
			View view = holders.get(position).view;

			((ViewPager) container).addView(view, 0);

			return view;
		}

		@Override
		public void destroyItem(View container, int position, Object view) {
			((ViewPager) container).removeView((View) view);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity check, since the key returned by instantiateItem is the page view.
			return view == ((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// Marks every page as changed so notifyDataSetChanged drops and re-creates them all.
			return POSITION_NONE;
		}

	}

	

}
