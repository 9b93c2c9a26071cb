/*
 * Names the notification sounds, ties each to a file name, and maps a received file name back to
 * its constant.
 */
package nl.daldevio.android.notification.core.display.sound;

public enum SoundType {
    NoSound("nosound.wav"),
    DaldeVioTune("daldevio.wav"),
    Low("low.wav"),
    Medium("medium.wav"),
    High("high.wav"),
    DoorbellPressed("doorbell_pressed.wav"),
    Alarm("alarm.wav"),
    Unknown("Unknown");

    private String fileName;

    SoundType(String fileName) {
        this.fileName = fileName;
    }

    public static SoundType fromFileName(String fileName) {

        for (SoundType sound : SoundType.values()) {
            // Matching ignores case, so "LOW.WAV" yields Low. A null argument matches no constant
            // and yields Unknown.
            if (sound.getFileName().equalsIgnoreCase(fileName)) {
                return sound;
            }
        }
        return Unknown;
    }

    public final String getFileName() {
        return fileName;
    }

}
