/*
 * Fetches a bridge user's data in the background, using the IP and user name, and hands the
 * response to the ResultCallback through CallbackTask. An IOException gives a null result instead.
 */
package nl.daldevio.android.device.hue.task;

import nl.daldevio.android.task.CallbackTask;
import nl.daldevio.android.task.ResultCallback;
import nl.daldevio.library.io.exceptions.IOException;
import nl.daldevio.library.io.request.device.huebridge.HueBridgeUserDataRequest;
import nl.daldevio.library.io.response.huebridge.HueBridgeUserDataResponse;

public final class HueUserDataTask extends CallbackTask {
   private String ipAddress;
   private String userName;

   protected final Object doInBackground(Object[] params) {
      return this.fetchUserData();
   }

   public HueUserDataTask(String ipAddress, String userName, ResultCallback callback) {
      super(callback);
      this.ipAddress = ipAddress;
      this.userName = userName;
   }

   /**
    * Only IOException is caught; any other exception thrown by execute() leaves the method.
    */
   private HueBridgeUserDataResponse fetchUserData() {
      HueBridgeUserDataRequest request = new HueBridgeUserDataRequest(this.ipAddress, this.userName);
      HueBridgeUserDataResponse response = null;

      try {
         response = (HueBridgeUserDataResponse)request.execute();
      } catch (IOException e) {
         e.printStackTrace();
      }

      return response;
   }
}
