package nl.daldevio.android.notification.core.display.content;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import nl.daldevio.android.notification.credits.SmsCreditsPayload;
import nl.daldevio.android.notification.core.types.event.payload.ContactClosedPayload;
import nl.daldevio.android.notification.core.types.event.payload.ContactOpenedPayload;
import nl.daldevio.android.notification.core.types.event.payload.DoorClosedPayload;
import nl.daldevio.android.notification.core.types.event.payload.DoorOpenedPayload;
import nl.daldevio.android.notification.core.types.event.payload.DoorbellPressedPayload;
import nl.daldevio.android.notification.core.types.event.payload.LeakDetectedPayload;
import nl.daldevio.android.notification.core.types.event.payload.LockOpenedPayload;
import nl.daldevio.android.notification.core.types.event.payload.MotionDetectedPayload;
import nl.daldevio.android.notification.core.types.event.payload.SmokeDetectedPayload;
import nl.daldevio.android.notification.core.types.event.payload.SmokeTestRequiredPayload;
import nl.daldevio.android.notification.presetpayload.GeoEnabledPayload;
import nl.daldevio.android.notification.core.types.wind.event.DarknessDetectedEvent;
import nl.daldevio.android.notification.core.types.wind.event.EnergyCurrentAboveEvent;
import nl.daldevio.android.notification.core.types.wind.event.EnergyCurrentBelowEvent;
import nl.daldevio.android.notification.core.types.wind.event.EnergyTodayAboveEvent;
import nl.daldevio.android.notification.core.types.wind.event.EnergyTodayBelowEvent;
import nl.daldevio.android.notification.core.types.wind.event.HumidityAboveEvent;
import nl.daldevio.android.notification.core.types.wind.event.HumidityBelowEvent;
import nl.daldevio.android.notification.core.types.wind.event.LightDetectedEvent;
import nl.daldevio.android.notification.core.types.wind.event.RainfallAboveEvent;
import nl.daldevio.android.notification.core.types.wind.event.RainfallBelowEvent;
import nl.daldevio.android.notification.core.types.wind.event.TemperatureAboveEvent;
import nl.daldevio.android.notification.core.types.wind.event.TemperatureBelowEvent;
import nl.daldevio.android.notification.core.types.wind.event.UviAboveEvent;
import nl.daldevio.android.notification.core.types.wind.event.UviBelowEvent;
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

        channelModelClasses.put(NotificationType.DoorbellPressed, DoorbellPressedPayload.class);
        channelModelClasses.put(NotificationType.ContactOpened,ContactOpenedPayload.class);
        channelModelClasses.put(NotificationType.ContactClosed,ContactClosedPayload.class);
        channelModelClasses.put(NotificationType.DarknessDetected,DarknessDetectedEvent.class);
        channelModelClasses.put(NotificationType.LightDetected,LightDetectedEvent.class);
        channelModelClasses.put(NotificationType.SmokeDetected,SmokeDetectedPayload.class);
        channelModelClasses.put(NotificationType.MotionDetected,MotionDetectedPayload.class);
        channelModelClasses.put(NotificationType.WaterDetected,LeakDetectedPayload.class);
        //ENERGY
        channelModelClasses.put(NotificationType.EnergyCurrentAbove,EnergyCurrentAboveEvent.class);
        channelModelClasses.put(NotificationType.EnergyCurrentBelow,EnergyCurrentBelowEvent.class);
        channelModelClasses.put(NotificationType.EnergyTodayAbove,EnergyTodayAboveEvent.class);
        channelModelClasses.put(NotificationType.EnergyTodayBelow,EnergyTodayBelowEvent.class);
        //WIND
        channelModelClasses.put(NotificationType.TemperatureAbove,TemperatureAboveEvent.class);
        channelModelClasses.put(NotificationType.TemperatureBelow,TemperatureBelowEvent.class);
        channelModelClasses.put(NotificationType.HumidityAbove,HumidityAboveEvent.class);
        channelModelClasses.put(NotificationType.HumidityBelow,HumidityBelowEvent.class);
        channelModelClasses.put(NotificationType.WindSpeedAbove,WindSpeedAboveEvent.class);
        channelModelClasses.put(NotificationType.WindSpeedBelow,WindSpeedBelowEvent.class);
        channelModelClasses.put(NotificationType.WindGustAbove,WindGustAboveEvent.class);
        channelModelClasses.put(NotificationType.WindGustBelow,WindSpeedBelowEvent.class); // same as wind speed.
        channelModelClasses.put(NotificationType.WindChillAbove,WindChillAboveEvent.class);
        channelModelClasses.put(NotificationType.WindChillBelow,WindChillBelowEvent.class);
        channelModelClasses.put(NotificationType.UviAbove,UviAboveEvent.class);
        channelModelClasses.put(NotificationType.UviBelow,UviBelowEvent.class);
        channelModelClasses.put(NotificationType.RainRainfallAbove,RainfallAboveEvent.class);
        channelModelClasses.put(NotificationType.RainRainfallBelow,RainfallBelowEvent.class);
        //smoke
        channelModelClasses.put(NotificationType.SmokeTestRequired,SmokeTestRequiredPayload.class);
        //LOXX
        channelModelClasses.put(NotificationType.LockOpened,LockOpenedPayload.class);
        channelModelClasses.put(NotificationType.DoorOpened,DoorOpenedPayload.class);
        channelModelClasses.put(NotificationType.DoorClosed,DoorClosedPayload.class);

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
