/*
 * Groups static helpers for the notification setup screens. They find the app's device that a
 * notification or action points to, word the automatic off-time and color HTML text. They also
 * choose receiver icons, format phone numbers with libphonenumber, and build the value and label
 * arrays for temperature and day/night pickers. Strings and the device list come from the
 * application singleton. One lazily created instance also holds a registration state that starts
 * as None and is only read here.
 */
package nl.daldevio.android.notification.configure;

import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.text.Html;
import android.text.Spanned;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.preset.DayNightPreset;
import nl.daldevio.android.notification.gcm.RegistrationError;
import nl.daldevio.android.notification.gcm.RegistrationIntentService;
import nl.daldevio.library.device.AsunSwitch;
import nl.daldevio.library.device.Brel;
import nl.daldevio.library.device.Dimmer;
import nl.daldevio.library.device.DimmerSocket;
import nl.daldevio.library.device.EnergyMeter;
import nl.daldevio.library.device.EnergySocket;
import nl.daldevio.library.device.HeatLink;
import nl.daldevio.library.device.Loxx;
import nl.daldevio.library.device.RadiatorValve;
import nl.daldevio.library.device.RainMeter;
import nl.daldevio.library.device.Scene;
import nl.daldevio.library.device.Sensor;
import nl.daldevio.library.device.Somfy;
import nl.daldevio.library.device.Switch;
import nl.daldevio.library.device.Thermometer;
import nl.daldevio.library.device.UvMeter;
import nl.daldevio.library.device.WindMeter;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.device.smartledlight.Smart2ChLedLight;
import nl.daldevio.library.device.smartledlight.Smart5ChLedLight;
import nl.daldevio.library.hue.HueSwitch;
import nl.daldevio.library.notification.Notification;
import nl.daldevio.library.notification.NotificationAction;
import nl.daldevio.library.notification.NotificationReceiver;

public final class NotificationUtils {
    /**
     * Captured when the class loads, so the application instance must already exist by then;
     * offTimeText reads its strings through this field.
     */
    private static DaldeVioApplication application = DaldeVioApplication.getInstance();
    private static NotificationUtils instance;
    private RegistrationError registrationState = RegistrationError.None;
    private int counter = 0;

    private NotificationUtils() {
    }

    /**
     * Creates the instance on first call and hands back that same object on later calls.
     */
    public static NotificationUtils getInstance() {
        if (instance == null) {
            instance = new NotificationUtils();
        }
        return instance;
    }

    /**
     * Builds a throwaway device of the notification's device type carrying its sensor id, and uses
     * it as a search key: indexOf finds the listed device through that class's equals. Returns the
     * app's own listed instance, or null for an unsupported type or when nothing matches.
     */
    public static DaldeVioDevice deviceFromNotification(Notification notification) {
        DaldeVioDevice deviceCopy = null;
        switch (notification.getSensorType().getDeviceType()) {
            case EnergyMeter:
                deviceCopy = new EnergyMeter();
                break;
            case RainMeter:
                deviceCopy = new RainMeter();
                break;
            case Thermometer:
                deviceCopy = new Thermometer();
                break;
            case UvMeter:
                deviceCopy = new UvMeter();
                break;
            case WindMeter:
                deviceCopy = new WindMeter();
                break;
            case Sensor:
                // Sensors also carry their sensor sub-type, which the Sensor constructor takes.
                deviceCopy = new Sensor(notification.getSensorType().getSensorType());
                break;
            case Loxx:
                deviceCopy = new Loxx();
                break;
            default:
                return null;
        }

        deviceCopy.setId(notification.getSensorId());
        int index = DaldeVioApplication.getInstance().getDevices().indexOf(deviceCopy);
        if (index < 0) {
            return null;
        }
        return DaldeVioApplication.getInstance().getDevices().get(index);
    }

    /**
     * Off time counts minutes; for HeatLink it is shown in whole hours by integer division, e.g.
     * 150 gives 2 in the plural text, and 0 gives the "no off command" text.
     */
    public static String offTimeText(NotificationAction action) {
        int offTime = action.getOffTime();
        if (action.getSensorType() == NotificationAction.Type.HeatLink) {
            if (offTime == 0) {
                return application.getString(R.string.off_command_no_send);
            } else if (offTime > 1) {
                return application.getString(R.string.turn_off_after_mult_hours, offTime / 60);
            } else {
                return application.getString(R.string.turn_off_after_one_hour, offTime / 60);
            }
        }

        // For other devices, 0 means no automatic off and yields an empty string; 1 uses the
        // single-minute text and larger values the plural text with the minute count.
        if (offTime == 0) {
            return "";
        } else if (offTime > 1) {
            return application.getString(R.string.turn_off_after_mult, offTime);
        } else {
            return application.getString(R.string.turn_off_after_one_min);
        }
    }

    /**
     * Same lookup as deviceFromNotification, keyed on the action's target type; a null type
     * returns early because switching on a null enum throws NullPointerException.
     */
    public static DaldeVioDevice deviceFromAction(NotificationAction action) {
        DaldeVioDevice deviceCopy = null;

        if (action.getSensorType() == null) {
            return null;
        }
        switch (action.getSensorType()) {
            case Switch:
                deviceCopy = new Switch();
                break;
            case Asun:
                deviceCopy = new AsunSwitch();
                break;
            case Dimmer:
                deviceCopy = new Dimmer();
                break;
            case SmartLEDLight:
                // SmartLEDLight maps to the two-channel class; the five-channel light has its own
                // case below.
                deviceCopy = new Smart2ChLedLight();
                break;
            case DimmerSocket:
                deviceCopy = new DimmerSocket();
                break;
            case EnergySocket:
                deviceCopy = new EnergySocket();
                break;
            case Smart5ChLedLight:
                deviceCopy = new Smart5ChLedLight();
                break;
            case Scene:
                deviceCopy = new Scene();
                break;
            case Somfy:
                deviceCopy = new Somfy();
                break;
            case HueSwitch:
                deviceCopy = new HueSwitch();
                break;
            case RadiatorValve:
                deviceCopy = new RadiatorValve();
                break;
            case Loxx:
                deviceCopy = new Loxx();
                break;
            case Brel:
                deviceCopy = new Brel();
                break;
            case HeatLink:
                deviceCopy = new HeatLink();
                break;
            default:
                return null;
        }
        deviceCopy.setId(action.getSensorId());
        int index = DaldeVioApplication.getInstance().getDevices().indexOf(deviceCopy);
        if (index < 0) {
            return null;
        }
        return DaldeVioApplication.getInstance().getDevices().get(index);
    }

    /**
     * Loads the string resource and wraps it with colorHtml, so it gets the same blue color.
     */
    public static Spanned getColoredText(int resource) {
        return colorHtml(DaldeVioApplication.getInstance().getString(resource));
    }

    public static Spanned colorHtml(CharSequence text) {
        // The text is placed inside a font tag of a fixed blue and parsed as HTML, so any markup
        // in the text is interpreted.
        return Html.fromHtml("<font color=\"#33B5E5\">" + text + "</font>");
    }

    public static Spanned registerSmsHtml() {
        // Same wrapping as colorHtml, but in a light grey and for the fixed SMS registration text.
        return Html.fromHtml("<font color=\"#C7C7C9\">" + DaldeVioApplication.getInstance().getString(R.string.notif_register_sms) + "</font>");
    }

    public static ColorFilter colorFilter() {
        // A multiplier of 0xFF000000 zeroes the source color channels and the add term supplies
        // the blue, so every visible pixel takes the same color that colorHtml uses.
        return new LightingColorFilter(0xFF000000, 0xFF33B5E5);
    }

    /**
     * Unknown receiver types get a transparent drawable rather than no icon, so a usable resource
     * id comes back for any other type string.
     */
    public static int receiverIcon(NotificationReceiver receiver) {
        if (receiver.getType().equals("android")) {
            return R.drawable.ic_action_notification_android;
        } else if (receiver.getType().equals("apple")) {
            return R.drawable.ic_action_notification_apple;
        } else if (receiver.getType().equals("email")) {
            return R.drawable.ic_action_notification_email;
        } else if (receiver.getType().equals("sms")) {
            return R.drawable.ic_action_device_access_call;
        } else {
            return R.drawable.transparent;
        }
    }

    /**
     * code is the region used to read a number written without a leading plus; a number that
     * cannot be parsed is logged and gives null.
     */
    public static String formatPhoneNumber(String number, String code) {
        try {
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

            Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse(number, code);
            return phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
        } catch (NumberParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Lets the number pick its own region through regionForNumber, then formats it in that
     * region's national style.
     */
    public static String formatPhoneNumberAuto(String number) {
        String code = regionForNumber(number);
        return formatPhoneNumber(number, code);
    }

    /**
     * Expects the country code without the plus: the plus is added and an empty default region is
     * passed, so the region has to come from the number itself, e.g. a number starting with 31
     * resolves to "NL"; a parse failure gives null.
     */
    public static String regionForNumber(String number) {
        String code = null;
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

        number = "+" + number;

        try {
            Phonenumber.PhoneNumber parsed = phoneUtil.parse(number, "");
            code = phoneUtil.getRegionCodeForNumber(parsed);
        } catch (NumberParseException e) {
            e.printStackTrace();
        }

        return code;
    }

    /**
     * Produces 47 half-degree steps, i / 2.0 + 5, so i = 0 gives "5.0" and i = 46 gives "28.0";
     * with useMinusOne, "-1" comes first, making 48 entries with each step moved up one index.
     */
    public static String[] timeOptions(boolean useMinusOne) {
        String[] data;
        if (useMinusOne) {
            data = new String[48];
            data[0] = "-1";
            for (int i = 0; i < 47; i++) {
                data[i + 1] = "" + ((i / 2.0) + 5);
            }
        } else {
            data = new String[47];
            for (int i = 0; i < 47; i++) {
                data[i] = "" + ((i / 2.0) + 5);
            }
        }

        return data;
    }

    /**
     * Index-aligned with dayNightOptionsWithNothing: the "-1" value pairs with the do-nothing
     * label.
     */
    public static String[] dayNightOptions(boolean useMinusOne) {
        if (useMinusOne) {
            return new String[]{"-1", DayNightPreset.Day.getValue(), DayNightPreset.Night.getValue()};
        } else {
            return new String[]{DayNightPreset.Day.getValue(), DayNightPreset.Night.getValue()};
        }
    }

    public static String[] dayNightOptionsWithNothing(boolean useMinusOne) {
        DaldeVioApplication application = DaldeVioApplication.getInstance();
        if (useMinusOne) {
            return new String[]{application.getString(R.string.do_nothing), DayNightPreset.Day.getLabel(), DayNightPreset.Night.getLabel()};
        } else {
            return new String[]{DayNightPreset.Day.getLabel(), DayNightPreset.Night.getLabel()};
        }
    }

    /**
     * Labels index-aligned with timeOptions, e.g. "5.0 °C" for "5.0", with the do-nothing text
     * where timeOptions has "-1".
     */
    public static String[] temperatureOptions(boolean useMinusOne) {
        DaldeVioApplication application = DaldeVioApplication.getInstance();
        String[] data;
        if (useMinusOne) {
            data = new String[48];
            data[0] = application.getString(R.string.do_nothing);
            for (int i = 0; i < 47; i++) {
                data[i + 1] = ((i / 2.0) + 5) + " \u00b0C";
            }
        } else {
            data = new String[47];
            for (int i = 0; i < 47; i++) {
                data[i] = ((i / 2.0) + 5) + " \u00b0C";
            }
        }

        return data;
    }

    public static String[] temperatureOptionsDefault() {
        return temperatureOptions(false);
    }

    public static String[] timeOptionsDefault() {
        return timeOptions(false);
    }

    /**
     * A wider range of 51 steps with no "-1" entry: i = 50 gives "30.0"; temperatureValuesWithUnit
     * builds the matching labels, with no space before the unit.
     */
    public static String[] temperatureValues() {
        String[] data;
        data = new String[51];
        for (int i = 0; i < 51; i++) {
            data[i] = "" + ((i / 2.0) + 5);
        }

        return data;
    }

    public static String[] temperatureValuesWithUnit() {
        String[] data;
        data = new String[51];
        for (int i = 0; i < 51; i++) {
            data[i] = ((i / 2.0) + 5) + "\u00b0C";
        }

        return data;
    }

    /**
     * Registered means the registration service returns a non-null token.
     */
    public static boolean isRegistered() {
        return RegistrationIntentService.getToken() != null;
    }

    /**
     * Nothing in this class assigns registrationState after creation, so this returns None unless
     * it is changed elsewhere.
     */
    public final RegistrationError getRegistrationState() {
        System.out.println("Returning C2DM registration error: " + this.registrationState);
        return this.registrationState;
    }
}
