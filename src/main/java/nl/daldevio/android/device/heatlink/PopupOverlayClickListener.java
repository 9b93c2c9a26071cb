/*
 * Handles taps on the overlay behind the hours popup: it hides the popup, then calls each dismiss
 * listener with the overlay view, and never calls the accept listeners.
 */
package nl.daldevio.android.device.heatlink;

import android.view.View;

import java.util.Iterator;

final class PopupOverlayClickListener implements View.OnClickListener {
   final HeatlinkPopup owner;

   PopupOverlayClickListener(HeatlinkPopup popup) {
      this.owner = popup;
   }

   public final void onClick(View v) {
      this.owner.hide();
      Iterator iterator = this.owner.dismissListeners.iterator();

      while(iterator.hasNext()) {
         View.OnClickListener listener = (View.OnClickListener)iterator.next();
         listener.onClick(v);
      }

   }
}
