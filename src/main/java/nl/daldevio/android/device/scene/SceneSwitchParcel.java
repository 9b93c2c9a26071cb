/*
 * Holds one device's on/off settings within a scene in a form that can cross an Intent or a
 * Parcel. It is built from a library SceneSwitch by fromSceneSwitch and edited through setters by
 * the scene listeners. toSceneSwitch turns it back, choosing which fields count by device type.
 * The device travels as a DeviceReference and is looked up again when read, and writeToParcel and
 * the Parcel constructor must keep the same field order.
 */
package nl.daldevio.android.device.scene;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import nl.daldevio.android.device.DeviceReference;
import nl.daldevio.android.device.DeviceReferenceHelper;
import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.SceneSwitch;
import nl.daldevio.library.device.generic.DaldeVioDevice;

public class SceneSwitchParcel implements Parcelable {
    private static final String TAG = SceneSwitchParcel.class.getSimpleName();

    private DaldeVioDevice device = null;
    /**
     * Statuses start at -1, the same value the status listeners write for "no choice".
     */
    private int onStatus = -1;
    private int offStatus = -1;
    /**
     * Hue, saturation and brightness only reach the result for HueSwitch, Smart2chLedLight,
     * Smart5chLedLight and DimmerSocket; they default to 0.
     */
    private int onHue;
    private int onSat;
    private int onBri;
    private int offHue;
    private int offSat;
    private int offBri;
    /**
     * Temperatures are used only for RadiatorValve and modes only for Loxx.
     */
    private double onTemp;
    private double offTemp;
    private String onMode;
    private String offMode;

    public SceneSwitchParcel() {
    }

    public static SceneSwitchParcel fromSceneSwitch(SceneSwitch sceneSwitch) {
        SceneSwitchParcel parcel = new SceneSwitchParcel();
        // SceneDevices.toDevice turns the SceneSwitch into a device object, and every other field
        // is copied as is.
        parcel.device = SceneDevices.toDevice(sceneSwitch);
        parcel.onStatus = sceneSwitch.getOnStatus();
        parcel.offStatus = sceneSwitch.getOffStatus();
        parcel.onHue = sceneSwitch.getOnHue();
        parcel.offHue = sceneSwitch.getOffHue();
        parcel.onSat = sceneSwitch.getOnSat();
        parcel.offSat = sceneSwitch.getOffSat();
        parcel.onBri = sceneSwitch.getOnBri();
        parcel.offBri = sceneSwitch.getOffBri();
        parcel.onTemp = sceneSwitch.getOnTemp();
        parcel.offTemp = sceneSwitch.getOffTemp();
        parcel.onMode = sceneSwitch.getOnMode();
        parcel.offMode = sceneSwitch.getOffMode();
        return parcel;
    }

    public SceneSwitchParcel(Parcel in) {
        // Only a reference was written, so the device is looked up again through
        // DeviceReferenceHelper rather than rebuilt from the parcel.
        this.device = DeviceReferenceHelper.getDeviceForReference(in.<DeviceReference>readParcelable(DeviceReference.class.getClassLoader()));
        this.onStatus = in.readInt();
        // The read order is onStatus, offStatus, onHue, offHue, onSat, offSat, onBri, offBri,
        // onTemp, offTemp, onMode, offMode, the same as in writeToParcel; reordering one side
        // alone misreads every later field.
        this.offStatus = in.readInt();
        this.onHue = in.readInt();
        this.offHue = in.readInt();
        this.onSat = in.readInt();
        this.offSat = in.readInt();
        this.onBri = in.readInt();
        this.offBri = in.readInt();
        this.onTemp = in.readDouble();
        this.offTemp = in.readDouble();
        this.onMode = in.readString();
        this.offMode = in.readString();
    }

    /**
     * Android looks for this public static CREATOR field by name to rebuild instances from a
     * Parcel.
     */
    public static final Creator<SceneSwitchParcel> CREATOR = new SceneSwitchParcelCreator();

    public final DaldeVioDevice getDevice() {
        return this.device;
    }

    public final void setDevice(final DaldeVioDevice device) {
        this.device = device;
    }

    public final int getOnStatus() {
        return this.onStatus;
    }

    public final void setOnStatus(final int onStatus) {
        this.onStatus = onStatus;
    }

    public final int getOffStatus() {
        return this.offStatus;
    }

    public final void setOffStatus(final int offStatus) {
        this.offStatus = offStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The device is wrapped in a DeviceReference so only the reference is written, with no
        // extra flags.
        dest.writeParcelable(new DeviceReference(this.device), 0);
        dest.writeInt(this.onStatus);
        dest.writeInt(this.offStatus);
        dest.writeInt(this.onHue);
        dest.writeInt(this.offHue);
        dest.writeInt(this.onSat);
        dest.writeInt(this.offSat);
        dest.writeInt(this.onBri);
        dest.writeInt(this.offBri);
        dest.writeDouble(this.onTemp);
        dest.writeDouble(this.offTemp);
        dest.writeString(this.onMode);
        dest.writeString(this.offMode);
    }

    public final double getOnTemp() {
        return this.onTemp;
    }

    public final void setOnTemp(final double onTemp) {
        this.onTemp = onTemp;
    }

    public final double getOffTemp() {
        return this.offTemp;
    }

    public final void setOffTemp(final double offTemp) {
        this.offTemp = offTemp;
    }

    /**
     * Convert this parcelable version of the SceneSwitch to a regular SceneSwitch
     */
    public final SceneSwitch toSceneSwitch() {
        Log.d(TAG, "return " + this.device);
        // device must be set here, since its type is read first; SceneSaveClickListener only
        // returns a result when a device is present.
        if (device.getDeviceType() == DeviceType.HueSwitch) {
            // HueSwitch and the three LED and socket types below share this call with all eight
            // status and color values; temperatures and modes are dropped.
            return SceneDevices.createSceneSwitch(device, onStatus, offStatus, onHue, onSat, onBri, offHue, offSat, offBri);
        } else if (device.getDeviceType() == DeviceType.RadiatorValve) {
            // A RadiatorValve keeps only its two temperatures; statuses and colors are dropped.
            return new SceneSwitch(
                    this.device.getId(),
                    this.device.getName(),
                    onTemp,
                    offTemp,
                    this.device.getDeviceType());
        } else if (device.getDeviceType() == DeviceType.Loxx) {
            // A Loxx device keeps only its on and off modes.
            return new SceneSwitch(
                    this.device.getId(),
                    this.device.getName(),
                    onMode,
                    offMode,
                    this.device.getDeviceType());
        } else if (device.getDeviceType() == DeviceType.Smart2chLedLight || device.getDeviceType() == DeviceType.Smart5chLedLight || device.getDeviceType() == DeviceType.DimmerSocket) {
            Log.d(TAG, "return dimmer");
            return SceneDevices.createSceneSwitch(device, onStatus, offStatus, onHue, onSat, onBri, offHue, offSat, offBri);
        } else {
            // Every other type, such as Switch or Somfy, keeps just the two statuses.
            return new SceneSwitch(
                    this.device.getId(),
                    this.device.getName(),
                    this.onStatus,
                    this.offStatus,
                    this.device.getDeviceType());
        }
    }

    @Override
    public String toString() {
        // Lists every field; used in the debug logs of the listeners and the save button.
        return "SceneSwitchParcel{" +
                "device=" + device +
                ", onStatus=" + onStatus +
                ", offStatus=" + offStatus +
                ", onHue=" + onHue +
                ", onSat=" + onSat +
                ", onBri=" + onBri +
                ", offHue=" + offHue +
                ", offSat=" + offSat +
                ", offBri=" + offBri +
                ", onTemp=" + onTemp +
                ", offTemp=" + offTemp +
                ", onMode='" + onMode + '\'' +
                ", offMode='" + offMode + '\'' +
                '}';
    }

    public final int getOffBri() {
        return this.offBri;
    }

    public final void setOffBri(final int offBri) {
        this.offBri = offBri;
    }

    public final int getOffHue() {
        return this.offHue;
    }

    public final void setOffHue(final int offHue) {
        this.offHue = offHue;
    }

    public final int getOffSat() {
        return this.offSat;
    }

    public final void setOffSat(final int offSat) {
        this.offSat = offSat;
    }

    public final int getOnBri() {
        return this.onBri;
    }

    public final void setOnBri(final int onBri) {
        this.onBri = onBri;
    }

    public final int getOnHue() {
        return this.onHue;
    }

    public final void setOnHue(final int onHue) {
        this.onHue = onHue;
    }

    public final int getOnSat() {
        return this.onSat;
    }

    public final void setOnSat(final int onSat) {
        this.onSat = onSat;
    }

    public final String getOnMode() {
        return this.onMode;
    }

    public final void setOnMode(final String onMode) {
        this.onMode = onMode;
    }

    public final String getOffMode() {
        return this.offMode;
    }

    public final void setOffMode(final String offMode) {
        this.offMode = offMode;
    }
}
