/*
 * Wraps two single platform calls: asking an activity for drag-and-drop permissions for a drag
 * event, and turning on HTTPS hostname checking in SSL parameters.
 */
package app.compat;

import android.app.Activity;
import android.view.DragEvent;

import javax.net.ssl.SSLParameters;

public final class CompatUtils {
  public static void requestDragPermissions(Activity activity, DragEvent event) {
    activity.requestDragAndDropPermissions(event);
  }

  public static void enableHttpsEndpointCheck(SSLParameters sslParams) {
    sslParams.setEndpointIdentificationAlgorithm("HTTPS");
  }
}
