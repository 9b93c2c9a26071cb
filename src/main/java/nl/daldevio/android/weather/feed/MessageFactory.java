/*
 * Keeps the feed's messages in one static list that every caller shares, so a message's index here
 * is its index in the feed.
 */
package nl.daldevio.android.weather.feed;

import java.util.ArrayList;

public class MessageFactory {

	private static ArrayList<Message> list = new ArrayList<Message>();
	
	
	public static void addMessage(Message message){
		list.add(message);
	}
	public static void removeMessage(Message message){
		list.remove(message);
	}
	public static ArrayList<Message> getList(){
		return list;
	}
	public static Message getMessage(int position){
		return list.get(position);
	}
	/**
	 * Replaces the list reference rather than its contents, so lists fetched earlier with getList
	 * keep the old entries.
	 */
	public static void setMessages(ArrayList<Message> messages) {
		MessageFactory.list = messages;
	}
}
