/*
 * Looks for a bridge with a find request behind a progress dialog that uses the long timeout. The
 * status message, set by the constructor or by setStatusMessage(), is both the dialog text while
 * searching and the text shown on success. A null response shows a not-found message instead.
 */
package nl.daldevio.android.device.hue.task;

import android.content.Context;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.task.DismissCallback;
import nl.daldevio.android.task.TimedProgressDialog;
import nl.daldevio.library.io.exceptions.IOException;
import nl.daldevio.library.io.request.device.huebridge.HueBridgeFindRequest;
import nl.daldevio.library.io.response.huebridge.FindHueBridgeResponse;

public final class FindHueBridgeTask extends TimedProgressDialog {
   /**
    * Static so the public constructor can read a string from it inside its this(...) call, before
    * any instance field exists.
    */
   private static DaldeVioApplication app = DaldeVioApplication.getInstance();
   private FindHueBridgeTask.FindBridgeWorker worker = null;
   private String statusMessage = null;

   public FindHueBridgeTask(Context hostContext, DismissCallback<FindHueBridgeResponse> dismissCallback) {
      this(hostContext, dismissCallback, app.getString(R.string.prefs_hue_press_hue_button));
   }

   private FindHueBridgeTask(Context hostContext, DismissCallback<FindHueBridgeResponse> dismissCallback, String statusMessage) {
      super(hostContext, dismissCallback);
      this.statusMessage = statusMessage;
      this.setMessageText(statusMessage);
      // Selects the dialog's long timeout instead of its default one.
      this.setLongTimeout();
   }

   /**
    * Updates both the stored message and the dialog text, so a later success shows this new text.
    */
   public final void setStatusMessage(String message) {
      this.statusMessage = message;
      this.setMessageText(this.statusMessage);
   }

   @Override
   public final void runTask() {
      this.worker = this.new FindBridgeWorker();
      this.worker.execute(new Void[0]);
   }

   private final class FindBridgeWorker extends ResultTask {
      protected final Object doInBackground(Object[] params) {
         return findBridge();
      }

      /**
       * Any non-null response counts as found, whatever it contains.
       */
      protected final void onPostExecute(Object result) {
         FindHueBridgeResponse bridge = (FindHueBridgeResponse)result;
         if(bridge != null) {
            FindHueBridgeTask.this.showMessageAndDismiss(FindHueBridgeTask.this.statusMessage);
         } else {
            FindHueBridgeTask.this.showMessageAndDismiss(app.getString(R.string.prefs_hue_could_not_find));
         }

         super.onPostExecute(result);
      }

      /**
       * Returns null when the request throws an IOException; the trace is printed.
       */
      private FindHueBridgeResponse findBridge() {
         FindHueBridgeResponse response = null;

         try {
            response = (FindHueBridgeResponse)(new HueBridgeFindRequest()).execute();
         } catch (IOException e) {
            e.printStackTrace();
         }

         return response;
      }
   }
}
