/*
 * Parses an info feed into a revision number, a new-item count and one flat item list. Videos are
 * added before images, so getItems lists every video first, each group in array order. Only
 * entries that hold an object under the LANG key are kept. Any missing required key aborts the
 * parse with InvalidResponseException.
 */
package nl.daldevio.library.io.response.external;

import java.util.ArrayList;
import java.util.List;

import nl.daldevio.library.io.exceptions.InvalidResponseException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoResponse
{
	private static final String LANG = "nl";
	
	private int revisionId;
	private int newItems;
	private List<InfoItem> items = new ArrayList<InfoResponse.InfoItem>();
	
	public InfoResponse(String json)  throws InvalidResponseException
	{
		try
		{
			JSONObject jresponse = new JSONObject(json);
			
			revisionId = jresponse.getInt("revision");
			newItems = jresponse.getInt("new-items");

			// Parse video's
			addItems(InfoItemType.Video, jresponse.getJSONArray("videos"));
			
			// Parse images
			addItems(InfoItemType.Image, jresponse.getJSONArray("images"));
		}
		catch(JSONException e)
		{
			throw new InvalidResponseException(e);
		}
	}
	
	
	// Getters //
	public int getRevision()
	{
		return this.revisionId;
	}
	
	public int getNewItemCount()
	{
		return this.newItems;
	}

	public List<InfoItem> getItems()
	{
		return this.items;
	}
	
	
	// Methods //
	private void addItems(InfoItemType type, JSONArray array) throws JSONException
	{
		for(int i=0; i<array.length(); i++)
		{
			JSONObject obj = array.getJSONObject(i);
			
			// Entries without the LANG key are dropped, so items can be shorter than the two
			// arrays combined. A LANG block that lacks header or link throws JSONException up to
			// the constructor.
			if(obj.has(LANG))
			{
				obj = obj.getJSONObject(LANG);
				InfoItem item = new InfoItem(type);
				item.setHeader(obj.getString("header"));
				item.setLink(obj.getString("link"));
				this.items.add(item);
			}
		}
	}
	
	
	// Classes and enum //
	public enum InfoItemType
	{
		Video, Image;
	}
	
	/**
	 * This is a non-static inner class, so every item needs an enclosing InfoResponse instance to
	 * be created.
	 */
	public class InfoItem
	{
		private String header;
		private String link;
		private InfoItemType type;
		
		public InfoItem(InfoItemType type)
		{
			this.type = type;
		}
		
		
		// Setters //
		public void setHeader(String header)
		{
			this.header = header;
		}
		
		public void setLink(String link)
		{
			this.link = link;
		}
		
		
		// Getters //

		public InfoItemType getType() {
			return type;
		}

		public String getHeader()
		{
			return header;
		}
		
		public String getLink()
		{
			return link;
		}
	}
}
