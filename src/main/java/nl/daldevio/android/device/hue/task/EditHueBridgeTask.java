/*
 * Runs a bridge edit request built by the caller in the background behind a progress dialog and
 * reports success or failure. After the request executes, the worker reads the updated device from
 * it, and a null device marks failure.
 */
package nl.daldevio.android.device.hue.task;

import android.content.Context;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.task.DismissCallback;
import nl.daldevio.android.task.TimedProgressDialog;
import nl.daldevio.library.hue.HueBridge;
import nl.daldevio.library.io.exceptions.IOException;
import nl.daldevio.library.io.request.device.huebridge.HueBridgeEditRequest;

public final class EditHueBridgeTask extends TimedProgressDialog {
   private DaldeVioApplication app;
   private HueBridgeEditRequest editRequest;

   public EditHueBridgeTask(Context hostContext, DismissCallback<HueBridge> dismissCallback, HueBridgeEditRequest request) {
      super(hostContext, dismissCallback);
      this.app = DaldeVioApplication.getInstance();
      this.editRequest = request;
      this.setMessageRes(R.string.prefs_hue_edit_hue_message);
   }

   /**
    * Each call starts a new worker, so the same request object executes again on every runTask().
    */
   @Override
   public final void runTask() {
      (new EditHueBridgeTask.EditBridgeWorker()).execute(new Void[0]);
   }

   private final class EditBridgeWorker extends ResultTask {
      private EditBridgeWorker() {
         super();
      }

      protected final Object doInBackground(Object[] params) {
         return this.editBridge();
      }

      /**
       * Only a null bridge shows the failure text; the bridge, or null, is then passed on to
       * ResultTask's handling.
       */
      protected final void onPostExecute(Object result) {
         HueBridge bridge = (HueBridge)result;
         if(bridge != null) {
            EditHueBridgeTask.this.showMessageAndDismiss(EditHueBridgeTask.this.app.getString(R.string.prefs_hue_edit_success));
         } else {
            EditHueBridgeTask.this.showMessageAndDismiss(EditHueBridgeTask.this.app.getString(R.string.prefs_hue_edit_failed));
         }

         super.onPostExecute(bridge);
      }

      /**
       * getDevice() is read only after execute() succeeds. On an IOException the trace is printed
       * and bridge stays null.
       */
      private HueBridge editBridge() {
         HueBridge bridge = null;

         try {
            EditHueBridgeTask.this.editRequest.execute();
            bridge = (HueBridge)EditHueBridgeTask.this.editRequest.getDevice();
         } catch (IOException e) {
            e.printStackTrace();
         }

         return bridge;
      }
   }
}
