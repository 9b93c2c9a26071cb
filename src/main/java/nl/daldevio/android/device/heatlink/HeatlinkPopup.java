/*
 * Shows a floating hours picker over a fragment inside an AbsoluteLayout, with a full-size
 * transparent overlay behind it and a small arrow image beside the box. show() adds the overlay,
 * the box and the arrow to the given root in that order, so the box and arrow draw above the
 * overlay and taps outside them reach the overlay. Plus and minus change the hours count, and the
 * label follows each change. The check button calls the accept listeners, hides the popup, then
 * calls the dismiss listeners, while an overlay tap hides the popup and calls only the dismiss
 * listeners. Callers share one instance through getInstance(), and resetInstance() replaces it.
 */
package nl.daldevio.android.device.heatlink;

import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.weather.util.PixelHelper;

public final class HeatlinkPopup {
   private static String TAG = "HeatlinkPopup";
   /**
    * Created on the first getInstance() call and replaced on every resetInstance() call.
    */
   private static HeatlinkPopup instance = null;
   private int verticalAlign;
   private int anchorX;
   private int anchorY;
   private int width;
   private int height;
   private int anchorGravity;
   private int horizontalAlign;
   private final int minHours = 1;
   private final int maxHours = 48;
   /**
    * One listener serves the check, minus and plus buttons and tells them apart by comparing the
    * clicked view with the stored button fields, so those fields must refer to the current box's
    * views.
    */
   HeatlinkPopup.PopupClickListener clickListener = this.new PopupClickListener();
   DaldeVioApplication app = DaldeVioApplication.getInstance();
   Fragment fragment = null;
   private LinearLayout popupLayout = null;
   private AbsoluteLayout container = null;
   /**
    * Gravity value for the side the arrow sits on. With the default 80 the downward arrow stays
    * below the box, and only 3 switches to the left-pointing arrow.
    */
   private int arrowSide = 80;
   private ImageView checkButton = null;
   private ImageView minButton = null;
   private ImageView plusButton = null;
   private TextView timerText = null;
   private View overlay = null;
   private ImageView arrow = null;
   /**
    * Reset to 3 on every show(); the click listener keeps it between 1 and 48.
    */
   private int hours = 3;
   /**
    * Cleared at the start of every show(), so accept listeners must be registered after each
    * show() call.
    */
   private ArrayList<View.OnClickListener> acceptListeners = new ArrayList();
   /**
    * Package-private so PopupOverlayClickListener can iterate it. Nothing here clears it, so
    * dismiss listeners stay registered across show() calls.
    */
   ArrayList<View.OnClickListener> dismissListeners = new ArrayList();

   public static HeatlinkPopup getInstance() {
      if(instance == null) {
         instance = new HeatlinkPopup();
      }

      return instance;
   }

   /**
    * Unlike getInstance(), this always builds a new instance, so the listeners and hours held by
    * the previous one can no longer be reached through getInstance().
    */
   public static HeatlinkPopup resetInstance() {
      instance = new HeatlinkPopup();
      return instance;
   }

   protected HeatlinkPopup() {
   }

   /**
    * These values are read only in show(), so they affect the next popup and not one already on
    * screen.
    */
   public final void setArrowAlignment(int arrowSide, int horizontalAlign, int verticalAlign) {
      this.arrowSide = arrowSide;
      this.horizontalAlign = horizontalAlign;
      this.verticalAlign = verticalAlign;
   }

   /**
    * x and y place the box's top-left corner inside root, and width and height set its size. The
    * fragment must be attached with its view created, because getContext(), getActivity() and
    * getView() are used below.
    */
   public final void show(int x, int y, int width, int height, int gravity, AbsoluteLayout root, Fragment fragment) {
      this.container = root;
      this.fragment = fragment;
      this.width = width;
      this.height = height;
      this.anchorX = x;
      this.anchorY = y;
      this.anchorGravity = gravity;
      this.acceptListeners.clear();
      this.hours = 3;
      // Removes the previous overlay, box and arrow before the new set is added, so repeated
      // show() calls leave only one set attached.
      if(this.popupLayout != null) {
         this.hide();
      }

      LayoutInflater inflater = (LayoutInflater)this.fragment.getContext().getSystemService("layout_inflater");
      this.popupLayout = (LinearLayout)inflater.inflate(R.layout.hl_timebox, (ViewGroup)null);
      this.checkButton = (ImageView)this.popupLayout.findViewById(R.id.hl_popup_check);
      this.minButton = (ImageView)this.popupLayout.findViewById(R.id.hl_popup_min);
      this.plusButton = (ImageView)this.popupLayout.findViewById(R.id.hl_popup_plus);
      this.timerText = (TextView)this.popupLayout.findViewById(R.id.hl_timertext);
      this.checkButton.setOnClickListener(this.clickListener);
      this.minButton.setOnClickListener(this.clickListener);
      this.plusButton.setOnClickListener(this.clickListener);
      // Fills the label right away with the text for the freshly reset value of 3.
      this.updateLabel();
      this.overlay = new View(fragment.getActivity());
      // The overlay covers the fragment's whole view from 0,0. It is added before the box, so the
      // views added later draw above it and any other tap lands on the overlay.
      root.addView(this.overlay, new AbsoluteLayout.LayoutParams(fragment.getView().getWidth(), fragment.getView().getHeight(), 0, 0));
      this.overlay.setOnClickListener(new PopupOverlayClickListener(this));
      root.addView(this.popupLayout, new AbsoluteLayout.LayoutParams(width, height, x, y));
      this.arrow = new ImageView(this.fragment.getActivity());
      // By default a downward arrow is centred under the box. With anchorX 100, width 200 and a
      // 20px-wide arrow, arrowX = 100 + 100 - 10 = 190, and arrowY is the box's bottom edge.
      int arrowRes = R.drawable.hl_arrow_down;
      int arrowWidth = PixelHelper.dpToPx(20);
      int arrowHeight = PixelHelper.dpToPx(12);
      int arrowX = this.anchorX + this.width / 2 - arrowWidth / 2;
      int arrowY = this.anchorY + this.height;
      // Gravity values: 3 = left, 5 = right, 48 = top, 80 = bottom
      if(this.arrowSide == 3) {
         arrowWidth = PixelHelper.dpToPx(12);
         arrowHeight = PixelHelper.dpToPx(20);
         arrowX = this.anchorX - arrowWidth;
         arrowY = this.anchorY + this.height / 2 - arrowHeight / 2;
         arrowRes = R.drawable.hl_arrow_left;
      }

      // Shifts the arrow a quarter of the box width. With width 200, a value of 5 moves arrowX
      // from 190 to 240. The shift also applies to the left arrow.
      if(this.horizontalAlign == 3) {
         arrowX -= this.width / 4;
      } else if(this.horizontalAlign == 5) {
         arrowX += this.width / 4;
      }

      // Shifts the arrow a quarter of the box height up (48) or down (80), whichever arrow was
      // chosen.
      if(this.verticalAlign == 48) {
         arrowY -= this.height / 4;
      } else if(this.verticalAlign == 80) {
         arrowY += this.height / 4;
      }

      this.arrow.setBackgroundResource(arrowRes);
      this.container.addView(this.arrow, new AbsoluteLayout.LayoutParams(arrowWidth, arrowHeight, arrowX, arrowY));
   }

   /**
    * Acts only when a box exists. Only popupLayout is set to null, which is what isShowing() and
    * the guard in show() test, so a second hide() does nothing.
    */
   public final void hide() {
      if(this.popupLayout != null && this.container != null) {
         this.container.removeView(this.overlay);
         this.container.removeView(this.popupLayout);
         this.container.removeView(this.arrow);
         this.popupLayout = null;
      }

   }

   /**
    * Uses the singular string for exactly 1 and the formatted plural string otherwise, for example
    * 5 gives the plural text with 5. The result is uppercased.
    */
   private void updateLabel() {
      if(this.hours == 1) {
         this.timerText.setText(this.app.getString(R.string.one_hour).toUpperCase());
      } else {
         this.timerText.setText(this.app.getString(R.string.mul_hours, new Object[]{Integer.valueOf(this.hours)}).toUpperCase());
      }

   }

   /**
    * A listener already in the list (by equals) is ignored, so it runs once per accept.
    */
   public final void addAcceptListener(View.OnClickListener listener) {
      if(!this.acceptListeners.contains(listener)) {
         this.acceptListeners.add(listener);
      }

   }

   /**
    * There is no duplicate check here, so a listener added twice runs twice on each dismiss.
    */
   public final void addDismissListener(View.OnClickListener listener) {
      this.dismissListeners.add(listener);
   }

   /**
    * Returns the gravity passed to the last show(); the popup does not use it for placement.
    */
   public final int getAnchorGravity() {
      return this.anchorGravity;
   }

   public final int getHours() {
      return this.hours;
   }

   /**
    * Returns false before the first show() and after hide(). Otherwise it relies on
    * View.isShown(), which also needs the box and all its ancestors to be visible and attached.
    */
   public final boolean isShowing() {
      return this.popupLayout != null?this.popupLayout.isShown():false;
   }

   private final class PopupClickListener implements View.OnClickListener {
      public final void onClick(View v) {
         // Accept listeners run while the box is still attached and hours still holds the chosen
         // value. Dismiss listeners run afterwards, and both receive the check button as the view.
         if(v == HeatlinkPopup.this.checkButton) {
            Iterator iterator = HeatlinkPopup.this.acceptListeners.iterator();

            while(iterator.hasNext()) {
               View.OnClickListener listener = (View.OnClickListener)iterator.next();
               listener.onClick(HeatlinkPopup.this.checkButton);
            }

            HeatlinkPopup.this.hide();
            iterator = HeatlinkPopup.this.dismissListeners.iterator();

            while(iterator.hasNext()) {
               View.OnClickListener listener = (View.OnClickListener)iterator.next();
               listener.onClick(HeatlinkPopup.this.checkButton);
            }
         } else if(v == HeatlinkPopup.this.minButton && HeatlinkPopup.this.hours > 1) {
            --HeatlinkPopup.this.hours;
            HeatlinkPopup.this.updateLabel();
         } else if(v == HeatlinkPopup.this.plusButton && HeatlinkPopup.this.hours < 48) {
            ++HeatlinkPopup.this.hours;
            HeatlinkPopup.this.updateLabel();
         }

      }
   }
}
