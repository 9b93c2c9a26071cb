/*
 * Opens the fragment's shopUrl in whichever app handles a VIEW intent; if starting it throws, for
 * example because no app can handle the link, a short toast tells the user instead.
 */
package nl.daldevio.android.shop;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

final class ShopClickListener implements View.OnClickListener {
    final ShopFragment fragment;

    ShopClickListener(ShopFragment fragment_) {
        this.fragment = fragment_;
    }

    public final void onClick(View view) {
        try {
            Intent it = new Intent("android.intent.action.VIEW", Uri.parse(this.fragment.shopUrl));
            this.fragment.startActivity(it);
        } catch (Exception e) {
            Toast.makeText(this.fragment.getActivity(), "Couldn\'t open shop - do you have a web browser?", 0).show();
        }
    }
}
