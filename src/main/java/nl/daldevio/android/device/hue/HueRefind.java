/*
 * Reads a boolean flag from a saved-state bundle, giving false when the key is absent; the bundle
 * itself must not be null.
 */
package nl.daldevio.android.device.hue;

import android.os.Bundle;

public final class HueRefind {
   public static String REFIND_KEY = "nl.daldevio.android.hue.refind";

   public static boolean isRefind(Bundle savedInstanceState) {
      return savedInstanceState.getBoolean(REFIND_KEY, false);
   }
}
