/*
 * Sensor log entry that adds three fields to SensorLogEntry: an event kind, a LoxxStance mode and
 * an EventSource. The no-argument constructor leaves all three null, so callers fill them through
 * the setters.
 */
package nl.daldevio.library.device.loxx;

import nl.daldevio.library.device.SensorLogEntry;
import nl.daldevio.library.device.sensor.EventSource;

public class LoxxSensorLogEntry extends SensorLogEntry {

    private LoxxEvent event;
    private LoxxStance mode;
    private EventSource source;

    public LoxxSensorLogEntry() {
    }

    public LoxxEvent getEvent() {
        return event;
    }

    public void setEvent(LoxxEvent event) {
        this.event = event;
    }

    public LoxxStance getMode() {
        return mode;
    }

    public void setMode(LoxxStance mode) {
        this.mode = mode;
    }

    public EventSource getSource() {
        return source;
    }

    public void setSource(EventSource source) {
        this.source = source;
    }

    /**
     * Possible logentry events.
     */
    public enum LoxxEvent {
        Mode,
        Open,
        Close;

        /**
         * Maps the exact lowercase strings mode, open and close to constants. Any other text, a
         * different case or null returns null, so callers must check.
         */
        public static LoxxEvent fromString(String event) {
            if ("mode".equals(event)) {
                return LoxxEvent.Mode;
            } else if ("open".equals(event)) {
                return LoxxEvent.Open;
            } else if ("close".equals(event)) {
                return LoxxEvent.Close;
            } else {
                return null;
            }
        }
    }
}
