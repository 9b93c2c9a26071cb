/*
 * Asks a bridge to create a user while the progress dialog tells the user to press the bridge's
 * button. The worker sends the add-user request straight to the bridge IP with the fixed client
 * type "bridgeclient" and the given user name. It then picks the outcome message from the
 * response's status and error code before closing the dialog.
 */
package nl.daldevio.android.device.hue.task;

import android.content.Context;

import nl.daldevio.android.R;
import nl.daldevio.android.task.DismissCallback;
import nl.daldevio.android.task.TimedProgressDialog;
import nl.daldevio.library.io.request.device.huebridge.HueBridgeAddUserRequest2;
import nl.daldevio.library.io.response.huebridge.HueBridgeAddUserResponse;

public final class AddHueUserTask extends TimedProgressDialog {
   private AddHueUserTask.PressButtonWorker worker = null;
   private String userName = null;
   private String ipAddress = null;

   /**
    * Unlike the other tasks here, no worker is built until runTask() is called.
    */
   public AddHueUserTask(Context context, String bridgeIp, String userName, DismissCallback callback) {
      super(context, callback);
      this.userName = userName;
      this.ipAddress = bridgeIp;
      this.setMessageText(this.getDaldeVioApplication().getString(R.string.prefs_hue_press_hue_button));
   }

   @Override
   public final void runTask() {
      // Each runTask() call sends a new add-user request through a fresh worker.
      this.worker = this.new PressButtonWorker();
      this.worker.execute(new Void[0]);
   }

   private final class PressButtonWorker extends ResultTask {
      protected final Object doInBackground(Object[] params) {
         return this.addUser();
      }

      protected final void onPostExecute(Object result) {
         HueBridgeAddUserResponse response = (HueBridgeAddUserResponse)result;
         // Status -1 means the user was added; status 0 carries an error code (101: link button not pressed)
         if(response != null && response.getStatus() == -1) {
            AddHueUserTask.this.showMessageAndDismiss(AddHueUserTask.this.getDaldeVioApplication().getString(R.string.prefs_hue_added));
         } else if(response != null && response.getStatus() == 0) {
            if(response.getErrorcode() == 101) {
               AddHueUserTask.this.showMessageAndDismiss(AddHueUserTask.this.getDaldeVioApplication().getString(R.string.prefs_hue_button_not_pressed));
            } else {
               AddHueUserTask.this.showMessageAndDismiss(AddHueUserTask.this.getDaldeVioApplication().getString(R.string.prefs_hue_could_not_communicate));
            }
         } else {
            AddHueUserTask.this.showMessageAndDismiss(AddHueUserTask.this.getDaldeVioApplication().getString(R.string.prefs_hue_could_not_communicate));
         }

         super.onPostExecute(result);
      }

      /**
       * The response is returned as-is; all interpretation happens in onPostExecute.
       */
      private HueBridgeAddUserResponse addUser() {
         HueBridgeAddUserRequest2 request = new HueBridgeAddUserRequest2(AddHueUserTask.this.ipAddress, "bridgeclient", AddHueUserTask.this.userName);
         return (HueBridgeAddUserResponse)request.execute();
      }
   }
}
