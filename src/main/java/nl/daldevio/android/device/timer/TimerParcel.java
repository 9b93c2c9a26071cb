/*
 * Holds one switch timer in a form that can be passed between Android components through a Parcel,
 * and converts to and from the library's SwitchTimer. The timer's kind and offset are packed into
 * a trigger string plus a LocalTime. For the time trigger, the LocalTime is the clock time. For
 * pre_ or post_ sunrise and sunset triggers, it holds the offset's size as hours and minutes, and
 * the prefix gives the sign. writeToParcel and the Parcel constructor must keep the same field
 * order.
 */
package nl.daldevio.android.device.timer;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import nl.daldevio.android.parcel.MarshallableParcelable;
import nl.daldevio.library.device.SwitchTimer;

import org.joda.time.DateTimeFieldType;
import org.joda.time.DurationFieldType;
import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.DateTimeFormatterBuilder;

public class TimerParcel extends MarshallableParcelable implements Parcelable {
    private static final String TAG = "TimerParcel";
    /**
     * Formats and parses a two-digit hour and minute separated by a colon, such as 07:05, in UTC,
     * both for the parcel string and for the SwitchTimer time.
     */
    private static DateTimeFormatter timeFormatter = new DateTimeFormatterBuilder().appendDecimal(DateTimeFieldType.hourOfDay(), 2, 2).appendLiteral(":").appendDecimal(DateTimeFieldType.minuteOfHour(), 2, 2).toFormatter().withZoneUTC();
    private int id;
    private Boolean active;
    private String action;
    /**
     * One of time, pre_sunrise, post_sunrise, on_sunrise, pre_sunset, post_sunset or on_sunset,
     * the values that toSwitchTimer recognizes.
     */
    private String trigger;
    /**
     * The clock time for the time trigger; otherwise the offset from sunrise or sunset, measured
     * from midnight.
     */
    private LocalTime time;
    private List<Integer> days;
    private int hue = 0;
    private int saturation = 0;
    private int brightness = 0;

    public TimerParcel() {
        id = -1;
        active = true;
        action = "on";
        trigger = "time";
        // Zeroing hour and minute and flooring to the minute drops seconds and milliseconds,
        // giving exactly 00:00.
        time = new LocalTime().withHourOfDay(0).withMinuteOfHour(0).minuteOfHour().roundFloorCopy();
        days = new ArrayList<>();
        days.add(7);
    }

    public static TimerParcel fromSwitchTimer(SwitchTimer src) throws java.text.ParseException {
        if (src == null) {
            return null;
        }
        TimerParcel parcel = new TimerParcel();
        parcel.id = src.getId();
        parcel.active = src.isActive();
        parcel.action = src.getAction();
        parcel.days = src.getDays();

        parcel.hue = src.getHue();
        parcel.saturation = src.getSat();
        parcel.brightness = src.getBri();

        // Starts from 00:00, so adding the offset minutes yields the offset as a time value.
        LocalTime offsettime = new LocalTime().withHourOfDay(0).withMinuteOfHour(0).minuteOfHour().roundFloorCopy();


        if (src.getTrigger() == SwitchTimer.Trigger.OnTime) {
            parcel.trigger = "time";
            offsettime = LocalTime.parse(src.getTime(), timeFormatter);
            Log.d(TAG, "converting from switchtimer - converted time is " + offsettime.toString("HH:mm"));
        } else if (src.getOffsetMinutes() < 0) {
            parcel.trigger = "pre_" + (src.getTrigger() == SwitchTimer.Trigger.Sunrise ? "sunrise" : "sunset");
            offsettime = offsettime.withFieldAdded(DurationFieldType.minutes(), Math.abs(src.getOffsetMinutes()));
        } else {
            parcel.trigger = "post_" + (src.getTrigger() == SwitchTimer.Trigger.Sunrise ? "sunrise" : "sunset");
            offsettime = offsettime.withFieldAdded(DurationFieldType.minutes(), Math.abs(src.getOffsetMinutes()));

        }

        parcel.time = offsettime;
        System.out.println("fromswitchtimer: " + src);
        System.out.println("Converted " + parcel);
        return parcel;
    }

    public final Boolean isActive() {
        return active;
    }

    public final void setActive(Boolean active) {
        this.active = active;
    }

    public final String getAction() {
        return action;
    }

    public final void setAction(String action) {
        this.action = action;
    }

    /**
     * True when action parses as an int, such as 3. False for text such as on, and for null, where
     * parseInt also throws NumberFormatException.
     */
    public final boolean isActionNumeric() {
        try {
            Integer.parseInt(action);
            return true;
        } catch (NumberFormatException n) {
            return false;
        }
    }

    public final String getTrigger() {
        return trigger;
    }

    public final void setTrigger(String trigger) {
        this.trigger = trigger;
    }

    public final LocalTime getTime() {
        return time;
    }

    public final void setTime(LocalTime time) {
        this.time = time;
    }

    /**
     * Returns the list held by this object, so changes to it change this timer.
     */
    public final List<Integer> getDays() {
        return days;
    }

    public final void setDays(List<Integer> days) {
        this.days = days;
    }





    /**
     * Reads fields in exactly the order writeToParcel writes them. The last eight ints are flags
     * for days 0 through 7, and each 1 adds that day.
     */
    public TimerParcel(Parcel in) {
        days = new ArrayList<>();
        id = in.readInt();
        active = in.readInt() == 1 ? true : false;

        action = in.readString();
        trigger = in.readString();
        String timeS = in.readString();
        time = timeFormatter.parseLocalTime(timeS);

        hue = in.readInt();
        saturation = in.readInt();
        brightness = in.readInt();

        for (int i = 0; i <= 7; i++) {
            if (in.readInt() == 1) {
                days.add(i);
            }
        }
    }

    /**
     * Android's Parcelable contract looks up this static field to rebuild instances from a Parcel.
     */
    public static final Creator<TimerParcel> CREATOR = new TimerParcelCreator();

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        // active is unboxed here, so it must not be null.
        dest.writeInt(active ? 1 : 0);
        dest.writeString(action);
        dest.writeString(trigger);
        dest.writeString(time.toString(timeFormatter));

        dest.writeInt(hue);
        dest.writeInt(saturation);
        dest.writeInt(brightness);
        // Days are stored as one flag for each value 0..7, so any other day number, and any
        // duplicate entry, is lost across a parcel round trip.
        for (int i = 0; i <= 7; i++) {
            dest.writeInt(days.contains(i) ? 1 : 0);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final SwitchTimer toSwitchTimer() {
        SwitchTimer result = new SwitchTimer();
        result.setId(id);
        result.setActive(active);
        result.setAction(action);
        result.setDays(days);


        result.setHue(hue);
        result.setSat(saturation);
        result.setBri(brightness);

        // Minutes since midnight of time; for offset triggers this is the offset size. For
        // example, 01:30 gives 90, which pre_sunrise turns into -90.
        int offset = (time.getHourOfDay() * 60 + time.getMinuteOfHour());
        // A trigger string not listed below leaves trigger and offset untouched on the result.
        if (trigger.equals("time")) {
            result.setTrigger(SwitchTimer.Trigger.OnTime);

            result.setTime(time.toString("HH:mm"));

        } else if (trigger.equals("pre_sunrise")) {
            result.setTrigger(SwitchTimer.Trigger.Sunrise);
            result.setOffsetMinutes(offset * -1);
        } else if (trigger.equals("on_sunrise")) {
            result.setTrigger(SwitchTimer.Trigger.Sunrise);
            result.setOffsetMinutes(0);
        } else if (trigger.equals("on_sunset")) {
            result.setTrigger(SwitchTimer.Trigger.Sunset);
            result.setOffsetMinutes(0);
        } else if (trigger.equals("pre_sunset")) {
            result.setTrigger(SwitchTimer.Trigger.Sunset);
            result.setOffsetMinutes(offset * -1);
        } else if (trigger.equals("post_sunrise")) {
            result.setTrigger(SwitchTimer.Trigger.Sunrise);
            result.setOffsetMinutes(offset);
        } else if (trigger.equals("post_sunset")) {
            result.setTrigger(SwitchTimer.Trigger.Sunset);
            result.setOffsetMinutes(offset);
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("TimerParcel");
        sb.append(" { ");
        sb.append("id = " + id);
        sb.append(", active = " + active);
        sb.append(", action = " + action);
        sb.append(", trigger = " + trigger);
        sb.append(", time = " + time.toString(timeFormatter));
        sb.append(" , days = " + days.toString());
        sb.append(" hue: " + hue + " sat: " + saturation + " bri: " + brightness);
        sb.append("}");

        return sb.toString();
    }

    public final int getHue() {
        return hue;
    }

    public final void setHue(int hue) {
        this.hue = hue;
    }

    public final int getSaturation() {
        return saturation;
    }

    public final void setSaturation(int saturation) {
        this.saturation = saturation;
    }

    public final int getBrightness() {
        return brightness;
    }

    public final void setBrightness(int Brightness) {
        this.brightness = Brightness;
    }
}
