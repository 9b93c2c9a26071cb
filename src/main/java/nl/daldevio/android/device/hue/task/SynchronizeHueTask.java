/*
 * Sends queued switch changes to the backend in one background run behind a progress dialog, and
 * mirrors each successful change in the app's device collection. Callers queue remove, edit and
 * add requests with queueRequest() before runTask(). The worker runs all removes, then all adds,
 * then all edits, and publishes one progress message per request. A failed request does not stop
 * the rest but marks the whole run as failed. Afterwards the device list is invalidated, a
 * status-updated broadcast is sent, and a success or failure message closes the dialog.
 */
package nl.daldevio.android.device.hue.task;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.data.devices.DeviceList;
import nl.daldevio.android.task.DismissCallback;
import nl.daldevio.android.task.TimedProgressDialog;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.io.exceptions.IOException;
import nl.daldevio.library.io.request.device.huebridge.HueSwitchAddRequest;
import nl.daldevio.library.io.request.device.swtch.SwitchEditRequest;
import nl.daldevio.library.io.request.device.swtch.SwitchRemoveRequest;
import nl.daldevio.library.io.request.generic.DaldeVioRequest;

public final class SynchronizeHueTask extends TimedProgressDialog {
   private static String TAG = "SynchronizeHueDialog";
   private DaldeVioApplication app = DaldeVioApplication.getInstance();
   private SynchronizeHueTask.SynchronizeWorker worker = null;
   /**
    * The three queues are filled by queueRequest() and read only by the worker. Nothing here
    * empties them, so running the task again sends the same requests again.
    */
   private ArrayList<HueSwitchAddRequest> addRequests = new ArrayList();
   private ArrayList<SwitchEditRequest> editRequests = new ArrayList();
   private ArrayList<SwitchRemoveRequest> removeRequests = new ArrayList();

   public SynchronizeHueTask(Context context, DismissCallback callback) {
      super(context, callback);
   }

   @Override
   public final void runTask() {
      this.worker = this.new SynchronizeWorker();
      this.worker.execute(new Void[0]);
   }

   /**
    * The first matching check wins, so a request that is an instance of more than one of these
    * types goes only to the remove queue, or else the edit queue. Any other request is logged and
    * dropped.
    */
   public final void queueRequest(DaldeVioRequest request) {
      if(request instanceof SwitchRemoveRequest) {
         this.removeRequests.add((SwitchRemoveRequest)request);
      } else if(request instanceof SwitchEditRequest) {
         this.editRequests.add((SwitchEditRequest)request);
      } else if(request instanceof HueSwitchAddRequest) {
         this.addRequests.add((HueSwitchAddRequest)request);
      } else {
         Log.e(TAG, "Request " + request + " is not one of CUD");
      }

   }

   private final class SynchronizeWorker extends ResultTask {
      protected final Object doInBackground(Object[] params) {
         return this.syncDevices();
      }

      /**
       * result is the Boolean built by syncDevices(), so it is never null. The invalidation and
       * the broadcast happen after both success and failure, so listeners refresh even after a
       * partial sync.
       */
      protected final void onPostExecute(Object result) {
         Boolean success = (Boolean)result;
         DeviceList.getInstance().invalidate();
         SynchronizeHueTask.this.app.sendBroadcast(new Intent("nl.daldevio.android.STATUS_UPDATED"));
         if(success.booleanValue()) {
            SynchronizeHueTask.this.showMessageResAndDismiss(R.string.prefs_hue_synchronizing_success);
         } else {
            SynchronizeHueTask.this.showMessageResAndDismiss(R.string.prefs_hue_synchronizing_failed);
         }

         super.onPostExecute(result);
      }

      /**
       * The cast works because syncDevices() always publishes a one-element String[]; that element
       * becomes the dialog text.
       */
      protected final void onProgressUpdate(Object[] values) {
         String[] message = (String[])values;
         SynchronizeHueTask.this.setMessageText(message[0]);
         super.onProgressUpdate(values);
      }

      /**
       * Runs the removes first, then the adds, then the edits. For example, with one remove that
       * throws and two adds that succeed, both adds still run and both devices are added, but the
       * result is false.
       */
      private Boolean syncDevices() {
         boolean success = true;
         Iterator iterator = SynchronizeHueTask.this.removeRequests.iterator();

         SwitchRemoveRequest removeRequest;
         while(iterator.hasNext()) {
            removeRequest = (SwitchRemoveRequest)iterator.next();
            this.publishProgress(new String[]{SynchronizeHueTask.this.getDaldeVioApplication().getString(R.string.prefs_hue_removing, new Object[]{removeRequest.getDevice().getName()})});

            try {
               removeRequest.execute();
               // The device leaves the local collection only when execute() returns without an
               // IOException.
               SynchronizeHueTask.this.app.getDevices().remove(removeRequest.getDevice());
            } catch (IOException e) {
               e.printStackTrace();
               success = false;
            }
         }

         iterator = SynchronizeHueTask.this.addRequests.iterator();

         DaldeVioDevice device;
         while(iterator.hasNext()) {
            HueSwitchAddRequest addRequest = (HueSwitchAddRequest)iterator.next();
            this.publishProgress(new String[]{SynchronizeHueTask.this.getDaldeVioApplication().getString(R.string.prefs_hue_importing, new Object[]{addRequest.getName()})});

            try {
               addRequest.execute();
               // createDevice() is called only after execute() succeeds, so a failed add never
               // puts a device into the collection.
               device = addRequest.createDevice();
               SynchronizeHueTask.this.app.getDevices().add(device);
            } catch (IOException e) {
               e.printStackTrace();
               success = false;
            }
         }

         iterator = SynchronizeHueTask.this.editRequests.iterator();

         while(iterator.hasNext()) {
            SwitchEditRequest editRequest = (SwitchEditRequest)iterator.next();
            this.publishProgress(new String[]{SynchronizeHueTask.this.getDaldeVioApplication().getString(R.string.prefs_hue_editing, new Object[]{editRequest.getDevice().getName()})});

            try {
               editRequest.execute();
               // After a successful edit, the request's device is taken out of the collection and
               // added back.
               SynchronizeHueTask.this.app.getDevices().remove(editRequest.getDevice());
               SynchronizeHueTask.this.app.getDevices().add(editRequest.getDevice());
            } catch (IOException e) {
               e.printStackTrace();
               success = false;
            }
         }

         // True only when every queued request executed without an IOException; with all queues
         // empty it is true.
         return Boolean.valueOf(success);
      }
   }
}
