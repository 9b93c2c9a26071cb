/*
 * Serializable record of a notification receiver, holding id, name, type, target and language with
 * plain accessors.
 */
package nl.daldevio.library.notification;

import java.io.Serializable;

/**
 * A receiver of notifications (a phone, an sms number, an e-mail address).
 */
public class NotificationReceiver implements Serializable {

    private int id;
    private String name;
    private String type;
    private String target;
    private String lang;

    /**
     * Leaves id at 0 and every string null.
     */
    public NotificationReceiver() {
    }

    /**
     * Takes type before name, the reverse of the field order; since both are strings, swapping
     * them is not caught by the compiler. Target and lang stay null.
     */
    public NotificationReceiver(int id, String type, String name) {
        this.id = id;
        this.type = type;
        this.name = name;
    }

    public int getId() { return id; }
    public void setId(int value) { this.id = value; }

    public String getName() { return name; }
    public void setName(String value) { this.name = value; }

    public String getType() { return type; }
    public void setType(String value) { this.type = value; }

    public String getTarget() { return target; }
    public void setTarget(String value) { this.target = value; }

    public String getLang() { return lang; }
    public void setLang(String value) { this.lang = value; }

    @Override public String toString() {
        // Starts with Object's class-and-hash text, followed by every field.
        return super.toString() + " id=" + id + " name=" + name + " type=" + type + " target=" + target + " lang=" + lang;
    }
}
