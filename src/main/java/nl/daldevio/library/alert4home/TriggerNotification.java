/*
 * Serializable holder for a notification's receiver ids, its sound id and a dirty flag, read and
 * changed only through getters and setters.
 */
package nl.daldevio.library.alert4home;

import java.io.Serializable;
import java.util.ArrayList;

public class TriggerNotification implements Serializable {
	/**
	 * Starts as an empty list rather than null, so containsReceiver works before setReceivers;
	 * setReceivers stores the given reference, and passing null would make containsReceiver throw
	 * a NullPointerException.
	 */
	private ArrayList<Integer> receivers = new ArrayList<Integer>();
	private int soundId;
	private boolean isDirty;

	public TriggerNotification() {
		super();
	}

	public ArrayList<Integer> getReceivers() {
		return receivers;
	}

	public void setReceivers(ArrayList<Integer> receivers) {
		this.receivers = receivers;
	}

	public boolean containsReceiver(int id) {
		// The int is autoboxed to Integer, so this matches a receiver id by value, not a position
		// in the list; e.g. receivers [4, 9] give true for 9.
		return receivers.contains(id);
	}

	public int getSoundId() {
		return soundId;
	}

	public void setSoundId(int soundId) {
		this.soundId = soundId;
	}

	public boolean isDirty() {
		return isDirty;
	}

	public void setDirty(boolean isDirty) {
		this.isDirty = isDirty;
	}

	@Override
	public String toString() {
		return super.toString() + " receivers=" + receivers + " soundId=" + soundId;
	}
}
