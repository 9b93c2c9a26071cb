/*
 * Shows the shop welcome page, a tinted image and a button that ShopClickListener uses to open
 * shopUrl, chosen by language between a Dutch shop and an international one.
 */
package nl.daldevio.android.shop;

import android.content.res.Resources;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.core.os.ConfigurationCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.Locale;

import nl.daldevio.android.R;

public class ShopFragment extends Fragment {

    public static final String TAG = "a";

    public static String TRY_AGAIN_ACTION = "nl.daldevio.android.try_again";

    // Dutch system locale gets the Dutch shop, everything else the international one
    String shopUrl = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0).getLanguage()
            .contains("nl") ? "https://nl.store.example/shop" : "https://www.store.example/shop";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Logs the default locale's language, while shopUrl is fixed from the first system locale
        // when the fragment instance is created.
        Log.d(TAG, Locale.getDefault().getDisplayLanguage());
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.shop_welcome_page, container, false);
        ImageView img = (ImageView) v.findViewById(R.id.shop_image_welcome);
        // The image is tinted with lotDarkGrey from the inflater context's resources.
        int color = inflater.getContext().getResources().getColor(R.color.lotDarkGrey);
        img.setColorFilter(color);
        v.findViewById(R.id.goToStorebutton).setOnClickListener(new ShopClickListener(this));
        return v;
    }

}
