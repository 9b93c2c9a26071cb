/*
 * Builds an alert dialog for choosing a color temperature, with a slider from 0 to 200 and eight
 * swatches filled from the temperatures stored in the application singleton. The constructor
 * inflates the layout and wires the save and done buttons. Callers then supply a slider listener
 * and a start value through the setters and call show. Swatch clicks and the save button feed back
 * into the slider and the stored list through this package's click listeners, which read the
 * package-visible seekBar and seekBarListener fields.
 */
package nl.daldevio.android.device.smartled.base.temppicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import androidx.appcompat.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.hue.task.HueProgressListener;
import nl.daldevio.android.device.smartled.base.row.SmartLedColors;

/**
 * Dialog for displaying a color temperature picker. Holds a seekbar
 * acting as the color map and a number of color temperature swatches
 * (refreshed from the main DaldeVioApplication singleton).
 */
public final class TempPickerDialog {

    /**
     * The dialog builder
     */
    private AlertDialog.Builder builder;

    /**
     * Seekbar acting as color temperature map
     */
    SeekBar seekBar;

    /**
     * Linear layout acting as container around the color map
     */
    private LinearLayout colorMap = null;

    /**
     * Layout parameters
     */
    private RelativeLayout.LayoutParams LayoutParams = null;

    /**
     * The bitmap
     */
    private Bitmap bitmap = null;
    /**
     * The tag for logging
     */
    private String logTag = "ColorPickerDialog";

    /**
     * Color selection listener
     */
    private HueProgressListener colorSelection = null;

    /**
     * Array of color temp image swatches (8)
     */
    private ImageView[] swatches = new ImageView[8];

    /**
     * Current progress value of colorMap slider
     */
    private int progress = 100;

    /**
     * Listener for the color temperature seekbar
     */
    SeekBar.OnSeekBarChangeListener seekBarListener;


    /**
     * Inflates the picker layout and prepares the builder, without showing anything yet.
     */
    public TempPickerDialog(Context context)
    {
        super();

        builder = new AlertDialog.Builder(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.color_temperature_picker, null);

        seekBar = (SeekBar)root.findViewById(R.id.colorpicker_progressbar);
        // Range 0 to 200 with a default start of 100, the midpoint.
        seekBar.setMax(200);
        seekBar.setProgress(progress);
        // seekBarListener is still null here, so no listener is attached until
        // setSeekBarChangeListener runs.
        seekBar.setOnSeekBarChangeListener(seekBarListener);

        colorMap = (LinearLayout)root.findViewById(R.id.colormap);

        swatches[0] = (ImageView)root.findViewById(R.id.colorTempPick1);
        swatches[1] = (ImageView)root.findViewById(R.id.colorTempPick2);
        swatches[2] = (ImageView)root.findViewById(R.id.colorTempPick3);
        swatches[3] = (ImageView)root.findViewById(R.id.colorTempPick4);
        swatches[4] = (ImageView)root.findViewById(R.id.colorTempPick5);
        swatches[5] = (ImageView)root.findViewById(R.id.colorTempPick6);
        swatches[6] = (ImageView)root.findViewById(R.id.colorTempPick7);
        swatches[7] = (ImageView)root.findViewById(R.id.colorTempPick8);

        Button saveButton = (Button)root.findViewById(R.id.addColorTempButton);
        saveButton.setOnClickListener(new ApplyClickListener(this));

        // Swatches are filled here once and again only after the save button adds a value.
        refreshSwatches();

        builder.setView(root);
        builder.setPositiveButton(R.string.dialog_done,
                new DialogDismissListener(this));
    }

    /**
     * Walks the stored temperatures in order, giving swatch n the color for the n-th value, that
     * value as its tag and a click listener. With three stored values, only swatches 0 to 2 change
     * and the rest keep their layout drawable.
     */
    final void refreshSwatches()
    {
        int index = 0;
        for(Integer i : DaldeVioApplication.getInstance().getSmartLedColorTemps())
        {
            swatches[index].setImageDrawable(new ColorDrawable(SmartLedColors.colorForTemperature((int)i)));
            // SwatchClickListener reads this tag back as the slider value.
            swatches[index].setTag(i);
            swatches[index].setOnClickListener(new SwatchClickListener(this));
            index++;
        }
    }

    public final void show()
    {
        // Creates the dialog from the prepared builder and shows it.
        builder.show();
    }

    /**
     * Stores the value and moves the slider. With a listener attached, this also reaches its
     * onProgressChanged with fromUser false.
     */
    public final void setProgress(int progress)
    {
        this.progress = progress;
        if(seekBar != null)
        {
            this.seekBar.setProgress(progress);
        }
    }

    /**
     * Replaces the slider listener. SwatchClickListener calls this same listener, so it must be
     * set before a swatch is tapped.
     */
    public final void setSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener)
    {
        this.seekBarListener = listener;
        if(seekBar != null)
        {
            this.seekBar.setOnSeekBarChangeListener(seekBarListener);
        }
    }
}
