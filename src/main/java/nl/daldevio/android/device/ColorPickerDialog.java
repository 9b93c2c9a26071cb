/*
 * Builds a dialog that holds a color map and a cursor image. Touches on the map go to
 * ColorMapTouchListener, which calls back moveCursor and the listener passed in here, and the done
 * button just dismisses. The constructor wires all of this, and show2 then displays it.
 */
package nl.daldevio.android.device;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.appcompat.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import nl.daldevio.android.R;
import nl.daldevio.android.device.hue.task.HueProgressListener;

public final class ColorPickerDialog {
    private AlertDialog.Builder builder;
    private LinearLayout colorMapView = null;
    ImageView cursorView = null;
    RelativeLayout.LayoutParams cursorParams = null;
    private Bitmap colorBitmap = null;
    /**
     * Package-visible so the touch listener can log under the same tag and report colors to the
     * listener.
     */
    String logTag = "ColorPickerDialog";
    HueProgressListener listener = null;
    private Context context;

    public ColorPickerDialog(Context context, HueProgressListener listener) {
        this.context = context;
        this.builder = new AlertDialog.Builder(this.context);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.colorpicker, null);
        this.colorMapView = (LinearLayout) dialogView.findViewById(R.id.colormap);
        this.colorMapView.setOnTouchListener(new nl.daldevio.android.device.ColorMapTouchListener(ColorPickerDialog.this));

        this.cursorView = (ImageView) dialogView.findViewById(R.id.cursor);
        // The cursor's parent must be a RelativeLayout, since these params are cast and later
        // edited as margins.
        this.cursorParams = (RelativeLayout.LayoutParams) cursorView.getLayoutParams();

        this.listener = listener;
        this.builder.setView(dialogView);
        builder.setPositiveButton(R.string.dialog_done, new ColorPickerDismissListener(ColorPickerDialog.this));
    }


    public void show2(){
        // Creates a dialog from the builder and shows it.
        this.builder.show();
    }

    void moveCursor(int x, int y) {
        // get the cursor size
        int cursorWidth = cursorView.getWidth();
        int cursorHeight = cursorView.getHeight();

        // move the cursor with the finger
        cursorView.setVisibility(View.VISIBLE);
        // Subtracting half the size centers the cursor on the point: a 40 by 40 cursor at (100,
        // 60) gets margins (80, 40).
        cursorParams.leftMargin = x - cursorWidth / 2;
        cursorParams.topMargin = y - cursorHeight / 2;
        // Setting the params again makes the layout apply the changed margins.
        cursorView.setLayoutParams(cursorParams);
        cursorView.invalidate();
    }
}
