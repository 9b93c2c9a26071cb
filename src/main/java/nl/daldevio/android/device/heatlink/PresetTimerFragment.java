/*
 * Lets the user pick a number of hours from 1 to 48 and returns it, together with a preset id, as
 * the hosting activity's result. The minus and plus buttons share an inner listener that steps the
 * count and refreshes the label. The fragment itself handles the accept button: it builds the
 * result intent and finishes the activity.
 */
package nl.daldevio.android.device.heatlink;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import nl.daldevio.android.R;

public final class PresetTimerFragment extends Fragment implements View.OnClickListener {
   /**
    * Starts at 3, and only HoursClickListener changes it, within 1 to 48.
    */
   private int hours = 3;
   private TextView timerText;
   private ImageView acceptButton;
   private ImageView minButton;
   private ImageView plusButton;
   private PresetTimerFragment.HoursClickListener clickListener = this.new HoursClickListener();

   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View root = inflater.inflate(R.layout.heat_preset_timer, container, false);
      this.timerText = (TextView)root.findViewById(R.id.timer_text);
      this.acceptButton = (ImageView)root.findViewById(R.id.accept_button);
      this.acceptButton.setOnClickListener(this);
      this.minButton = (ImageView)root.findViewById(R.id.min_button);
      this.minButton.setOnClickListener(this.clickListener);
      this.plusButton = (ImageView)root.findViewById(R.id.plus_button);
      this.plusButton.setOnClickListener(this.clickListener);
      return root;
   }

   /**
    * Result code -1 is Activity.RESULT_OK. The preset id is copied from the intent that launched
    * the activity, or is -1 when absent, so the caller can match the result to its request.
    */
   public final void onClick(View v) {
      Intent data = new Intent();
      data.putExtra("nl.daldevio.preset.hours", this.hours);
      data.putExtra("nl.daldevio.heatlink.preset.id", this.getActivity().getIntent().getIntExtra("nl.daldevio.heatlink.preset.id", -1));
      this.getActivity().setResult(-1, data);
      this.getActivity().finish();
   }

   /**
    * The label is first filled here. timerText is already bound, because onCreateView runs before
    * onActivityCreated.
    */
   public final void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      this.updateLabel();
   }

   private void updateLabel() {
      // Unlike the popup's label, this text is not uppercased.
      if(this.hours == 1) {
         this.timerText.setText(this.getString(R.string.one_hour));
      } else {
         this.timerText.setText(this.getString(R.string.mul_hours, new Object[]{Integer.valueOf(this.hours)}));
      }
   }

   private final class HoursClickListener implements View.OnClickListener {
      public final void onClick(View v) {
         // Minus stops at 1 and plus at 48; clicks past a bound are ignored.
         if(v == PresetTimerFragment.this.minButton && PresetTimerFragment.this.hours > 1) {
            --PresetTimerFragment.this.hours;
            PresetTimerFragment.this.updateLabel();
         } else if(v == PresetTimerFragment.this.plusButton && PresetTimerFragment.this.hours < 48) {
            ++PresetTimerFragment.this.hours;
            PresetTimerFragment.this.updateLabel();
         }

      }
   }
}
