package nl.daldevio.android.notification.core.display.content;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import nl.daldevio.android.notification.credits.NoSmsCreditsNotification;
import nl.daldevio.android.notification.event.ContactClosedNotification;
import nl.daldevio.android.notification.event.ContactOpenedNotification;
import nl.daldevio.android.notification.event.DoorbellPressedNotification;
import nl.daldevio.android.notification.event.LeakDetectedNotification;
import nl.daldevio.android.notification.event.LoxxDoorClosedNotification;
import nl.daldevio.android.notification.event.LoxxDoorOpenedNotification;
import nl.daldevio.android.notification.event.LoxxLockOpenedNotification;
import nl.daldevio.android.notification.event.MotionDetectedNotification;
import nl.daldevio.android.notification.event.SmokeDetectedNotification;
import nl.daldevio.android.notification.event.SmokeResolvedNotification;
import nl.daldevio.android.notification.event.SmokeTestRequiredNotification;
import nl.daldevio.android.notification.preset.AwayPreset;
import nl.daldevio.android.notification.preset.GeoBadGatewayPreset;
import nl.daldevio.android.notification.preset.GeoEnabledPreset;
import nl.daldevio.android.notification.preset.WelcomePreset;
import nl.daldevio.android.notification.wind.DarknessDetectedFormatter;
import nl.daldevio.android.notification.wind.EnergyCurrentAboveFormatter;
import nl.daldevio.android.notification.wind.EnergyCurrentBelowFormatter;
import nl.daldevio.android.notification.wind.EnergyTodayAboveFormatter;
import nl.daldevio.android.notification.wind.EnergyTodayBelowFormatter;
import nl.daldevio.android.notification.wind.HumidityAboveFormatter;
import nl.daldevio.android.notification.wind.HumidityBelowFormatter;
import nl.daldevio.android.notification.wind.LightDetectedFormatter;
import nl.daldevio.android.notification.wind.RainfallAboveFormatter;
import nl.daldevio.android.notification.wind.RainfallBelowFormatter;
import nl.daldevio.android.notification.wind.TemperatureAboveFormatter;
import nl.daldevio.android.notification.wind.TemperatureBelowFormatter;
import nl.daldevio.android.notification.wind.UviAboveFormatter;
import nl.daldevio.android.notification.wind.UviBelowFormatter;
import nl.daldevio.android.notification.wind.WindChillAboveNotification;
import nl.daldevio.android.notification.wind.WindChillBelowNotification;
import nl.daldevio.android.notification.wind.WindGustAboveNotification;
import nl.daldevio.android.notification.wind.WindGustBelowNotification;
import nl.daldevio.android.notification.wind.WindSpeedAboveNotification;
import nl.daldevio.android.notification.wind.WindSpeedBelowNotification;

/**
 * Lookup table for {@link NotificationInfo} objects that map to specific {@link NotificationType}s.
 * Every new notification information screen must be added to this registry.
 */
public final class NotificationInfoRegistry {

    protected static NotificationInfo defaultInfo = new DefaultNotificationInfo();

    private static final Map<NotificationType, NotificationInfo> infos;

    static {
        Map<NotificationType, NotificationInfo> channelInfos = new HashMap();

        channelInfos.put(NotificationType.DoorbellPressed, new DoorbellPressedNotification());
        channelInfos.put(NotificationType.ContactOpened, new ContactOpenedNotification());
        channelInfos.put(NotificationType.ContactClosed, new ContactClosedNotification());
        channelInfos.put(NotificationType.DarknessDetected, new DarknessDetectedFormatter());
        channelInfos.put(NotificationType.LightDetected, new LightDetectedFormatter());
        channelInfos.put(NotificationType.MotionDetected, new MotionDetectedNotification());
        //ENERGY
        channelInfos.put(NotificationType.EnergyCurrentAbove, new EnergyCurrentAboveFormatter());
        channelInfos.put(NotificationType.EnergyCurrentBelow, new EnergyCurrentBelowFormatter());
        channelInfos.put(NotificationType.EnergyTodayAbove, new EnergyTodayAboveFormatter());
        channelInfos.put(NotificationType.EnergyTodayBelow, new EnergyTodayBelowFormatter());
        //WIND
        channelInfos.put(NotificationType.TemperatureAbove, new TemperatureAboveFormatter());
        channelInfos.put(NotificationType.TemperatureBelow, new TemperatureBelowFormatter());
        channelInfos.put(NotificationType.HumidityAbove, new HumidityAboveFormatter());
        channelInfos.put(NotificationType.HumidityBelow, new HumidityBelowFormatter());
        channelInfos.put(NotificationType.WindSpeedAbove, new WindSpeedAboveNotification());
        channelInfos.put(NotificationType.WindSpeedBelow, new WindSpeedBelowNotification());
        channelInfos.put(NotificationType.WindGustAbove, new WindGustAboveNotification());
        channelInfos.put(NotificationType.WindGustBelow, new WindGustBelowNotification());
        channelInfos.put(NotificationType.WindChillAbove, new WindChillAboveNotification());
        channelInfos.put(NotificationType.WindChillBelow, new WindChillBelowNotification());
        channelInfos.put(NotificationType.UviAbove, new UviAboveFormatter());
        channelInfos.put(NotificationType.UviBelow, new UviBelowFormatter());
        channelInfos.put(NotificationType.RainRainfallAbove, new RainfallAboveFormatter());
        channelInfos.put(NotificationType.RainRainfallBelow, new RainfallBelowFormatter());
        //SMOKE
        channelInfos.put(NotificationType.SmokeDetected, new SmokeDetectedNotification());
        channelInfos.put(NotificationType.SmokeResolved, new SmokeResolvedNotification());
        channelInfos.put(NotificationType.SmokeTestRequired, new SmokeTestRequiredNotification());
        //LOXX
        channelInfos.put(NotificationType.LockOpened, new LoxxLockOpenedNotification());
        channelInfos.put(NotificationType.DoorOpened, new LoxxDoorOpenedNotification());
        channelInfos.put(NotificationType.DoorClosed, new LoxxDoorClosedNotification());
        //Leak
        channelInfos.put(NotificationType.WaterDetected, new LeakDetectedNotification());
        //GEO
        channelInfos.put(NotificationType.GeofenceStatus, new GeoEnabledPreset());
        channelInfos.put(NotificationType.GeofenceUserHome, new WelcomePreset());
        channelInfos.put(NotificationType.GeofenceUserAway, new AwayPreset());
        channelInfos.put(NotificationType.GeofenceException, new GeoBadGatewayPreset());
        //CREDITS
        channelInfos.put(NotificationType.SmsNoCreditsLeft, new NoSmsCreditsNotification());
        //UNKNOWN
        channelInfos.put(NotificationType.Unknown, new DefaultNotificationInfo());

        infos = Collections.unmodifiableMap(channelInfos);
    }

    public static NotificationInfo getInfo(NotificationType typeEnum) {
        if (infos.containsKey(typeEnum)) {
            return infos.get(typeEnum);
        }

        return defaultInfo;
    }
}
