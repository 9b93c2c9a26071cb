package nl.daldevio.android.notification.core.display.content;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import nl.daldevio.android.notification.credits.SmsCreditsPayload;
import nl.daldevio.android.notification.screens.NotificationScreenThree;
import nl.daldevio.android.notification.screens.NotificationScreenTwo;
import nl.daldevio.android.notification.screens.NotificationScreenNine;
import nl.daldevio.android.notification.screens.NotificationScreenEight;
import nl.daldevio.android.notification.screens.NotificationScreenOne;
import nl.daldevio.android.notification.screens.NotificationScreenTen;
import nl.daldevio.android.notification.screens.NotificationScreenSeven;
import nl.daldevio.android.notification.screens.NotificationScreenFour;
import nl.daldevio.android.notification.screens.NotificationScreenFive;
import nl.daldevio.android.notification.screens.NotificationScreenSix;
import nl.daldevio.android.notification.presetpayload.GeoEnabledPayload;
import nl.daldevio.android.notification.wind.event.WindEventKindOne;
import nl.daldevio.android.notification.wind.event.WindEventKindThree;
import nl.daldevio.android.notification.wind.event.WindEventKindFour;
import nl.daldevio.android.notification.wind.event.WindEventKindFive;
import nl.daldevio.android.notification.wind.event.WindEventKindSix;
import nl.daldevio.android.notification.wind.event.WindEventKindNine;
import nl.daldevio.android.notification.wind.event.WindEventKindTen;
import nl.daldevio.android.notification.wind.event.WindEventKindTwo;
import nl.daldevio.android.notification.wind.event.WindEventKindThirteen;
import nl.daldevio.android.notification.wind.event.WindEventKindFourteen;
import nl.daldevio.android.notification.wind.event.WindEventKindSeven;
import nl.daldevio.android.notification.wind.event.WindEventKindEight;
import nl.daldevio.android.notification.wind.event.WindEventKindEleven;
import nl.daldevio.android.notification.wind.event.WindEventKindTwelve;
import nl.daldevio.android.notification.wind.event.WindChillAboveEvent;
import nl.daldevio.android.notification.wind.event.WindChillBelowEvent;
import nl.daldevio.android.notification.wind.event.WindGustAboveEvent;
import nl.daldevio.android.notification.wind.event.WindSpeedAboveEvent;
import nl.daldevio.android.notification.wind.event.WindSpeedBelowEvent;

/**
 * Lookup table for {@link NotificationModel} classes that map to specific {@link NotificationType}s.
 * Every new {@link NotificationModel} class must be connected to a {@link NotificationType}.
 * You have to have this connection for the application to understand what notification is sent.
 * For example, a {@link NotificationType#MotionDetected} is expected to have a model that
 * represents the notifications payload. Types without an entry fall back to
 * {@link DefaultNotification}.
 */
public final class NotificationModelRegistry {

    protected static Class<? extends NotificationModel> defaultModelClass = DefaultNotification.class;

    private static final Map<NotificationType, Class<? extends NotificationModel>> modelClasses;

    static {
        Map<NotificationType, Class<? extends NotificationModel>> channelModelClasses = new HashMap<>();

        channelModelClasses.put(NotificationType.DoorbellPressed, NotificationScreenOne.class);
        channelModelClasses.put(NotificationType.ContactOpened,NotificationScreenTwo.class);
        channelModelClasses.put(NotificationType.ContactClosed,NotificationScreenThree.class);
        channelModelClasses.put(NotificationType.DarknessDetected,WindEventKindOne.class);
        channelModelClasses.put(NotificationType.LightDetected,WindEventKindTwo.class);
        channelModelClasses.put(NotificationType.SmokeDetected,NotificationScreenFive.class);
        channelModelClasses.put(NotificationType.MotionDetected,NotificationScreenFour.class);
        channelModelClasses.put(NotificationType.WaterDetected,NotificationScreenTen.class);
        //ENERGY
        channelModelClasses.put(NotificationType.EnergyCurrentAbove,WindEventKindThree.class);
        channelModelClasses.put(NotificationType.EnergyCurrentBelow,WindEventKindFour.class);
        channelModelClasses.put(NotificationType.EnergyTodayAbove,WindEventKindFive.class);
        channelModelClasses.put(NotificationType.EnergyTodayBelow,WindEventKindSix.class);
        //WIND
        channelModelClasses.put(NotificationType.TemperatureAbove,WindEventKindSeven.class);
        channelModelClasses.put(NotificationType.TemperatureBelow,WindEventKindEight.class);
        channelModelClasses.put(NotificationType.HumidityAbove,WindEventKindNine.class);
        channelModelClasses.put(NotificationType.HumidityBelow,WindEventKindTen.class);
        channelModelClasses.put(NotificationType.WindSpeedAbove,WindSpeedAboveEvent.class);
        channelModelClasses.put(NotificationType.WindSpeedBelow,WindSpeedBelowEvent.class);
        channelModelClasses.put(NotificationType.WindGustAbove,WindGustAboveEvent.class);
        channelModelClasses.put(NotificationType.WindGustBelow,WindSpeedBelowEvent.class); // same as wind speed.
        channelModelClasses.put(NotificationType.WindChillAbove,WindChillAboveEvent.class);
        channelModelClasses.put(NotificationType.WindChillBelow,WindChillBelowEvent.class);
        channelModelClasses.put(NotificationType.UviAbove,WindEventKindEleven.class);
        channelModelClasses.put(NotificationType.UviBelow,WindEventKindTwelve.class);
        channelModelClasses.put(NotificationType.RainRainfallAbove,WindEventKindThirteen.class);
        channelModelClasses.put(NotificationType.RainRainfallBelow,WindEventKindFourteen.class);
        //smoke
        channelModelClasses.put(NotificationType.SmokeTestRequired,NotificationScreenSix.class);
        //LOXX
        channelModelClasses.put(NotificationType.LockOpened,NotificationScreenSeven.class);
        channelModelClasses.put(NotificationType.DoorOpened,NotificationScreenEight.class);
        channelModelClasses.put(NotificationType.DoorClosed,NotificationScreenNine.class);

        //GEO
        channelModelClasses.put(NotificationType.GeofenceUserHome,GeoEnabledPayload.class);
        channelModelClasses.put(NotificationType.GeofenceUserAway,GeoEnabledPayload.class);
        channelModelClasses.put(NotificationType.GeofenceStatus,GeoEnabledPayload.class);
        channelModelClasses.put(NotificationType.GeofenceException,GeoEnabledPayload.class);
        //CREDITS
        channelModelClasses.put(NotificationType.SmsNoCreditsLeft, SmsCreditsPayload.class);

        modelClasses = Collections.unmodifiableMap(channelModelClasses);
    }

    public static Class<? extends NotificationModel> getModelClass(Object key) {
        if (modelClasses.containsKey(key)) {
            return modelClasses.get(key);
        }

        return defaultModelClass;
    }
}
