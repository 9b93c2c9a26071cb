/*
 * Models a Hue light on the device side whose colour lives in one HueColor object as hue,
 * saturation and brightness. The dim level maps onto brightness, ARGB colours are converted to and
 * from hue and saturation through Android's HSV helpers, and status merges copy all three
 * components.
 */
package nl.daldevio.library.hue;

import android.graphics.Color;
import android.util.Log;

import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.Switch;
import nl.daldevio.library.device.swtch.SwitchType;

public class HueSwitch extends HueLight {

	private HueColor color;

	/**
	 * Each component starts at Integer.MIN_VALUE, so color is never null and the getters can
	 * delegate without checks.
	 */
	public HueSwitch() {
		super();

		// Make sure we have a color object by default.
        color = new HueColor(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
	}

	/* (non-Javadoc)
	 * @see nl.daldevio.library.device.generic.DaldeVioDevice#getDeviceType()
	 */
	@Override
	public DeviceType getDeviceType() {
		return DeviceType.HueSwitch;
	}

    @Override
    public SwitchType getSwitchType() {
        return SwitchType.Hue;
    }

    @Override
    public void mergeStatus(Switch switchNew) {
        // Hue, saturation and brightness are copied only when the incoming switch is also a
        // HueSwitch, and the copy goes through setBri, so a source brightness outside 0-100 makes
        // the merge throw.
        super.mergeStatus(switchNew);
        if(switchNew instanceof HueSwitch){
            HueSwitch hueSwitch = (HueSwitch)switchNew;
            this.setHue(hueSwitch.getHue());
            this.setSat(hueSwitch.getSat());
            this.setBri(hueSwitch.getBri());
        }
    }

    public int getHue() {
        return color.getHue();
    }

    public void setHue(int hue) {
        color.setHue(hue);
    }

    public int getSat() {
        return color.getSat();
    }

    public void setSat(int sat) {
        color.setSat(sat);
    }

    public int getBri() {
        return color.getBri();
    }

    public void setBri(int bri) {
        if(bri < 0 || bri > 100){
            throw new IllegalArgumentException("Invalid value provided for bri level. Should be an integer in range 0-100");
        }
        color.setBri(bri);
    }

    /**
     * Only hue and saturation change and brightness is left alone: the HSV value is dropped. Pure
     * red 0xFFFF0000 gives hsv {0, 1, 1}, so hue 0 and sat 100; the hue is truncated to an int.
     */
    public void setColorARGB(int argb) {
        float[] hsv = new float[3];

        Color.RGBToHSV(Color.red(argb), Color.green(argb), Color.blue(argb), hsv);

        color.setHue((int)hsv[0]);
        Log.d("HueSwitch","setColor sat: " + hsv[1]);
        color.setSat((int)(hsv[1] * 100));
    }

    /**
     * Value is fixed at 1.0, so the returned colour ignores brightness; sat 50 becomes 0.5 before
     * conversion.
     */
    public int getColorARGB() {
        float[] hsv = new float[3];

        hsv[0] = getHue();
        hsv[1] = getSat()/100.0f;
        hsv[2] = 1.0f;

        Log.d("HueSwitch","color for hue: " + getHue() + " sat: " + getSat() + " bri: " + getBri() + " color: " + Color.HSVToColor(hsv) );

        return Color.HSVToColor(hsv);
    }

    @Override
    public int getDimLevel(){
        return getBri();
    }

    /**
     * Routing through setBri means dim levels outside 0-100 are rejected with
     * IllegalArgumentException.
     */
    @Override
    public void setDimLevel(int level){
        setBri(level);
    }

    @Override
    public String toString() {
        return super.toString() + " color: " + color;
    }
}
