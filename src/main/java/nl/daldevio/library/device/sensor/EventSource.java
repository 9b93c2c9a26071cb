/*
 * Origins of an event, each with the lowercase string that fromString accepts.
 */
package nl.daldevio.library.device.sensor;

public enum EventSource {
    App("app"),
    Remote("remote"),
    Lock("lock");

    private String string;

    private EventSource(String status) {
        this.string = status;
    }

    public final String getString() {
        return string;
    }

    /**
     * Exact match only, so remote gives Remote. Unmatched or null input returns null.
     */
    public static EventSource fromString(String string){
        for(EventSource source : EventSource.values()){
            if(source.getString().equals(string))
                return source;
        }
        return null;
    }
}
