/*
 * Checks whether a bridge answers at a given IP address, behind a progress dialog. The worker
 * sends an API request to that address and shows a found or not-found message depending on whether
 * a response came back.
 */
package nl.daldevio.android.device.hue.task;

import android.content.Context;

import nl.daldevio.android.R;
import nl.daldevio.android.task.DismissCallback;
import nl.daldevio.android.task.TimedProgressDialog;
import nl.daldevio.library.io.exceptions.IOException;
import nl.daldevio.library.io.request.device.huebridge.HueBridgeApiRequest;
import nl.daldevio.library.io.response.huebridge.HueBridgeResponse;

public final class SearchHueBridgeTask extends TimedProgressDialog {
   private SearchHueBridgeTask.SearchBridgeWorker worker = null;
   private String ipAddress;

   public SearchHueBridgeTask(Context context, String ipAddress, DismissCallback<HueBridgeResponse> callback) {
      super(context, callback);
      this.ipAddress = ipAddress;
      this.setMessageRes(R.string.prefs_hue_searching_hue);
   }

   /**
    * Each call runs the request again through a fresh worker.
    */
   @Override
   public final void runTask() {
      this.worker = this.new SearchBridgeWorker();
      this.worker.execute(new Void[0]);
   }

   private final class SearchBridgeWorker extends ResultTask {
      protected final Object doInBackground(Object[] params) {
         return this.searchBridge();
      }

      /**
       * Only null-ness decides the message; any non-null response counts as found.
       */
      protected final void onPostExecute(Object result) {
         HueBridgeResponse bridge = (HueBridgeResponse)result;
         if(bridge != null) {
            SearchHueBridgeTask.this.showMessageAndDismiss(SearchHueBridgeTask.this.getDaldeVioApplication().getString(R.string.prefs_hue_found_hue));
         } else {
            SearchHueBridgeTask.this.showMessageAndDismiss(SearchHueBridgeTask.this.getDaldeVioApplication().getString(R.string.prefs_hue_could_not_find));
         }

         super.onPostExecute(result);
      }

      /**
       * An IOException leaves response null, which onPostExecute reports as not found.
       */
      private HueBridgeResponse searchBridge() {
         HueBridgeApiRequest searchBridgeRequest = new HueBridgeApiRequest(SearchHueBridgeTask.this.ipAddress);
         HueBridgeResponse response = null;

         try {
            response = (HueBridgeResponse)searchBridgeRequest.execute();
         } catch (IOException e) {
            e.printStackTrace();
         }

         return response;
      }
   }
}
