package nl.daldevio.android.device.loxx;

import android.content.Context;
import androidx.appcompat.app.AlertDialog;
import android.widget.Toast;

import nl.daldevio.android.R;
import nl.daldevio.android.api.TaskResult;
import nl.daldevio.android.api.devices.action.DeviceActionListener;
import nl.daldevio.library.device.Loxx;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.request.device.loxx.LoxxOpenRequest;
import nl.daldevio.library.io.response.generic.ErrorCode;

/**
 * Static helpers for the door-open confirmation dialog and for reporting its result.
 */
public final class LoxxDialogs {
    /**
     * Open dialog.
     *
     * @param callback Class that is interested in the result.
     * @param loxx     The Loxx device to open.
     */

    public static void showOpenDialog(final Loxx loxx, final Context context, final DeviceActionListener callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.dialog_title_open_lock);
        builder.setMessage(context.getString(R.string.dialog_message_open_lock, loxx.getName()));
        // The lock is opened only through the positive button. The negative button has a null
        // listener, so it just closes the dialog.
        builder.setPositiveButton(context.getString(R.string.open), new LoxxOpenClickListener(callback, loxx));
        builder.setNegativeButton(context.getString(R.string.cancel), null);
        builder.show();
    }

    /**
     * Response on door opening request.
     * @param request The original request.
     * @param status The result from the request.
     */

    public static void handleOpenResult(final LoxxOpenRequest request, final TaskResult status, final Context context) {
        // If we have an error we should display it.
        if (status != TaskResult.Success) {
            // Only failures that carry an ErrorInResponseException show a toast; other failures
            // show nothing.
            if (request.getLastException() instanceof ErrorInResponseException) {
                ErrorInResponseException exception = (ErrorInResponseException) request.getLastException();
                if (exception.getErrorCode() == ErrorCode.CommandFailed) {
                    // System could not open the lock.
                    Toast.makeText(context, context.getString(R.string.error_command_failed), Toast.LENGTH_LONG).show();
                } else if (exception.getErrorCode() == ErrorCode.NoResponseFromLink) {
                    Toast.makeText(context, context.getString(R.string.error_no_response_from_link), Toast.LENGTH_LONG).show();
                } else if (exception.getErrorCode() == ErrorCode.StateUnchanged) {
                    // State was unchanged, so the door is already open.
                    Toast.makeText(context, context.getString(R.string.error_door_already_opened), Toast.LENGTH_LONG).show();
                } else {
                    // An error occurred.
                    Toast.makeText(context, context.getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                }
            }
        } else {
            // Display we opened the door.
            Toast.makeText(context, context.getString(R.string.lock_opened), Toast.LENGTH_LONG).show();
        }
    }
}
