/*
 * Registers a bridge behind a timed progress dialog. runTask() starts a background worker that
 * sends an add request with the app's connection info, the IP, the bridge name and the user name.
 * The worker then shows a success or failure message and closes the dialog, and a null device
 * stands for any failure.
 */
package nl.daldevio.android.device.hue.task;

import android.content.Context;

import nl.daldevio.android.R;
import nl.daldevio.android.task.DismissCallback;
import nl.daldevio.android.task.TimedProgressDialog;
import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.hue.HueBridge;
import nl.daldevio.library.io.exceptions.IOException;
import nl.daldevio.library.io.request.device.huebridge.HueBridgeAddRequest;

public final class AddHueBridgeTask extends TimedProgressDialog {
   private String ipAddress = null;
   private String bridgeName = null;
   private String userName = null;
   private AddHueBridgeTask.AddBridgeWorker worker = null;

   public AddHueBridgeTask(Context contex, String ipAddress, String bridgeName, String userName, DismissCallback dismissCallback) {
      super(contex, dismissCallback);
      this.ipAddress = ipAddress;
      this.bridgeName = bridgeName;
      this.userName = userName;
      this.setMessageText(this.getDaldeVioApplication().getString(R.string.prefs_hue_adding_huebridge));
      // runTask() builds its own worker, so the one made here is replaced before it ever runs.
      this.worker = this.new AddBridgeWorker();
   }

   @Override
   public final void runTask() {
      this.worker = this.new AddBridgeWorker();
      this.worker.execute(new Void[0]);
   }

   private final class AddBridgeWorker extends ResultTask {
      protected final Object doInBackground(Object[] params) {
         return this.addBridge();
      }

      /**
       * Chooses the message only by whether a bridge came back, then passes the bridge, or null,
       * on to ResultTask's own handling.
       */
      protected final void onPostExecute(Object result) {
         HueBridge bridge = (HueBridge)result;
         if(bridge != null) {
            AddHueBridgeTask.this.showMessageResAndDismiss(R.string.prefs_huebridge_added_successfully);
         } else {
            AddHueBridgeTask.this.showMessageResAndDismiss(R.string.prefs_hue_failed_to_add_hue);
         }

         super.onPostExecute(bridge);
      }

      /**
       * createDevice() is called only after execute() returns without an IOException. On an
       * IOException the trace is printed and null is returned, and other exceptions are not
       * caught.
       */
      private HueBridge addBridge() {
         HueBridgeAddRequest request = new HueBridgeAddRequest(AddHueBridgeTask.this.getDaldeVioApplication().getConnectionInfo(), AddHueBridgeTask.this.ipAddress, AddHueBridgeTask.this.bridgeName, AddHueBridgeTask.this.userName, DeviceType.HueBridge);
         HueBridge device = null;

         try {
            request.execute();
            return (HueBridge)request.createDevice();
         } catch (IOException e) {
            e.printStackTrace();
            return device;
         }
      }
   }
}
