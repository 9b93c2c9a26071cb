/*
 * Builds the rows of the navigation menu from application state and tracks which MenuItem2 is
 * selected and whether the shared-weather section is expanded. populateMenu clears and re-adds
 * every row on each call, reading devices, lockdown, the handshake serial, triggers and weather
 * settings from DaldeVioApplication and WeatherStationHelper. refresh, setSelectedItem,
 * onExpandableHeaderClick and onRestoreInstanceState all rebuild through it. Each MenuItemRow
 * captures its selected flag when it is created, so highlighting changes only after a rebuild.
 * Selection and expansion are written to and read from a Bundle under two fixed keys.
 */
package nl.daldevio.android.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.list.RowHolder;
import nl.daldevio.android.list.RowListAdapter;
import nl.daldevio.android.list.rows.ListRow;
import nl.daldevio.android.list.rows.TitleRow;
import nl.daldevio.android.weather.station.WeatherStationHelper;
import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.generic.DaldeVioDevice;

public class MenuListAdapter extends RowListAdapter {
	
	/**
	 * The current selection, compared with each item as rows are built to decide which row is
	 * highlighted.
	 */
	private MenuItem2 selected;
	/**
	 * Whether the shared-weather rows are listed under their expandable header; toggled by header
	 * clicks and restored from the saved bundle.
	 */
	private boolean expandWeather;
	
	public MenuListAdapter(final Context context) {
		super(context);

		selected = MenuItem2.Home;
		expandWeather = false;
		// Rows are built right away so the adapter has content as soon as it is constructed.
		populateMenu();
	}

	/**
	 * Linear scan of the device list; returns false when the application has no device list yet.
	 * populateMenu calls it several times per rebuild, each a fresh scan.
	 */
	private boolean haveDeviceType(final DeviceType type) {
		List<DaldeVioDevice> devices = DaldeVioApplication.getInstance().getDevices();
		if(devices != null)
			for(DaldeVioDevice d : devices)
				if(d.getDeviceType() == type)
					return true;
		
		return false;
	}
	
	/**
	 * Unlike setSelectedItem and onExpandableHeaderClick, which only rebuild rows, this also
	 * notifies the attached list view.
	 */
	public void refresh() {
		populateMenu();
		notifyDataSetChanged();
	}
	
	protected void populateMenu() {
		List<DaldeVioDevice> devices = DaldeVioApplication.getInstance().getDevices();
		// A non-null device list counts as an existing account; it gates the shared-weather
		// section, Schedule, EditSensor and Account.
		boolean accountCreated = devices != null;
		// The serial must be present and non-empty; it is needed only for the Account entry.
		boolean hasSerial = DaldeVioApplication.getInstance().getHandshakeInformation() != null
				&& DaldeVioApplication.getInstance().getHandshakeInformation().getSerial() != null 
				&& !DaldeVioApplication.getInstance().getHandshakeInformation().getSerial().isEmpty();
		boolean isLockdown = DaldeVioApplication.getInstance().isLockdown();
		boolean isShared = WeatherStationHelper.isMyWeatherStationShared();
		boolean hasTriggers = DaldeVioApplication.getInstance().getTriggers() != null;
		boolean weatherEnabled = WeatherStationHelper.getWeatherStationSettings() != null;
				
		// Rows are cleared before every rebuild so repeated calls never duplicate entries. In
		// lockdown the result is six rows: menu header, Home, categories header, Shop, options
		// header and Settings.
		clearListRows();

		this.addHeader(R.string.menu_head_menu);
		
		addItem(MenuItem2.Home);
		
		// The header appears whenever this holds; its children only when expanded, and Favorites
		// and UpdateFeed also need the user's own station to be shared.
		if(!isLockdown && accountCreated) {
			addExpandableHeader(R.string.menu_head_sharedweather, expandWeather);
			if(expandWeather) {
				addItem(MenuItem2.SharedWeather);
				if(isShared) {
					addItem(MenuItem2.Favorites);
					addItem(MenuItem2.UpdateFeed);
				}
				
				addItem(MenuItem2.SharedWeatherSettings);
			}
		}
		
		this.addHeader(R.string.menu_head_categories);

		if(!isLockdown) {
			if(haveDeviceType(DeviceType.Scene))
				addItem(MenuItem2.Scenes);
			// At most one energy entry is added. Example: a meter and a link give Energy, only a
			// link gives EnergyLink, only a meter gives EnergyMeters, neither gives nothing.
			if(haveDeviceType(DeviceType.EnergyMeter) && haveDeviceType(DeviceType.EnergyLink))
				addItem(MenuItem2.Energy);
			else if(haveDeviceType(DeviceType.EnergyLink))
				addItem(MenuItem2.EnergyLink);
			else if(haveDeviceType(DeviceType.EnergyMeter))
				addItem(MenuItem2.EnergyMeters);
			if(haveDeviceType(DeviceType.HeatLink))
				addItem(MenuItem2.HeatLink);
			// Any one of the four weather device types is enough for the Weather entry.
			if(haveDeviceType(DeviceType.Thermometer) || haveDeviceType(DeviceType.RainMeter) || haveDeviceType(DeviceType.UvMeter) || haveDeviceType(DeviceType.WindMeter))
				addItem(MenuItem2.Weather);
			if(haveDeviceType(DeviceType.Sensor) || haveDeviceType(DeviceType.Loxx))
				addItem(MenuItem2.Awareness);
			if(haveDeviceType(DeviceType.Camera))
				addItem(MenuItem2.Cameras);
			// Schedule needs both a device list and a non-null trigger list.
			if(accountCreated && hasTriggers)
				addItem(MenuItem2.Schedule);
		}
		
		// The shop entry is added in every state, lockdown included.
		addShopItem();

		this.addHeader(R.string.menu_head_options);
		
		if(!isLockdown && accountCreated)
			addItem(MenuItem2.EditSensor);

		// Account needs weather settings, an account, no lockdown and a non-empty serial all at
		// once.
		if(weatherEnabled && accountCreated && (!isLockdown && hasSerial))
			addItem(MenuItem2.Account);
		
		addItem(MenuItem2.Settings);

	}

	public MenuItem2 getSelectedItem() {
    	return selected;
    }

    /**
     * Rebuilding here moves the highlight, since each row fixed its selected flag when it was
     * made.
     */
    public void setSelectedItem(final MenuItem2 selected) {
    	this.selected = selected;
    	populateMenu();
    }
    
    /**
     * Returns the adapter position of the first MenuItemRow whose item equals the selection, via
     * getItemPosition, or -1 when nothing is selected or the item has no row in the current build.
     * A match breaks out of the loop, so the -1 assignments for earlier rows never affect the
     * result.
     */
    public int getSelectedPosition() {
    	int position = -1;
    	
    	if(this.selected != null) {
    		for(ListRow r : getListRows()) {
    			if(r instanceof MenuItemRow) {
    				if(((MenuItemRow)r).getMenuItem().equals(selected)) {
            			position = getItemPosition(r);
            			break;
    				} else {
    					position = -1;
    				}
    			} else {
    				position = -1;
    			}
    		}
    	} else {
    		position = -1;
    	}
    	
    	return position;
    }
    
    /**
     * Each constant carries the drawable and string resource its row shows; being an enum it is
     * Serializable, so it can travel in Bundles and intent extras as the fragment and receivers
     * use it.
     */
    public enum MenuItem2 {
		Initialize(R.drawable.ic_menu_home, R.string.menu_home),
    	Home(R.drawable.ic_menu_home, R.string.menu_home),
    	Scenes(R.drawable.ic_list_scene, R.string.menu_scene),
    	Energy(R.drawable.ic_menu_energy, R.string.menu_energy),
    	EnergyMeters(R.drawable.ic_menu_energy, R.string.menu_energymeters),
    	EnergyLink(R.drawable.ic_menu_energy, R.string.menu_energylink),
    	HeatLink(R.drawable.ic_menu_heatlink, R.string.menu_heatlink),
    	Weather(R.drawable.ic_menu_weather, R.string.menu_weather),
    	Awareness(R.drawable.ic_menu_awareness, R.string.menu_awareness),
    	Cameras(R.drawable.ic_menu_camera, R.string.menu_cameras),
    	Schedule(R.drawable.ic_menu_schedule, R.string.menu_schedule),
    	Account(R.drawable.ic_menu_account, R.string.menu_account),
    	Info(R.drawable.ic_menu_info, R.string.menu_info),
    	AddSensor(R.drawable.ic_menu_add, R.string.menu_add_sensor),
    	EditSensor(R.drawable.ic_menu_devices, R.string.menu_devices),
    	Settings(R.drawable.ic_menu_settings, R.string.menu_settings),
    	SharedWeather(R.drawable.ic_menu_sharedweather, R.string.menu_sharedweather),
    	Favorites(R.drawable.ic_menu_whitestar, R.string.menu_favorites),
    	UpdateFeed(R.drawable.ic_menu_notification, R.string.menu_update_feed),
    	SharedWeatherSettings(R.drawable.ic_menu_settings, R.string.menu_sharedweather_settings),
    	Shop(R.drawable.ic_shop_cart, R.string.menu_shop)
    	;
    	    	
    	private int iconRes;
    	private int textRes;
    	
    	MenuItem2(final int icon, final int text) {
    		this.iconRes = icon;
    		this.textRes = text;
    	}
    	
    	public final int getIconRes() {
    		return this.iconRes;
    	}
    	
    	public final int getTextRes() {
    		return this.textRes;
    	}
    }

    /**
     * A non-clickable section title; the text handling comes from TitleRow, only the layout is
     * changed.
     */
    public class HeaderRow extends TitleRow {

        public HeaderRow(final int text) {
            super(text);
        }
        
     	@Override
        public int getLayoutId() {
            return R.layout.menu_header;
        }

    }
    
    protected void addHeader(final int text) {
        this.addListRow(new HeaderRow(text));
    }
    
    /**
     * Its expanded flag is fixed at construction and mirrors expandWeather at build time;
     * isEnabled makes it clickable so the fragment can toggle the section.
     */
    public final class ExpandableHeaderRow extends HeaderRow {

    	private boolean expanded;
    	
    	public ExpandableHeaderRow(final int text, final boolean expanded) {
			super(text);

			this.expanded = expanded;
		}

        @Override
        public final RowHolder createHolder(final View view) {
            RowHolder holder = super.createHolder(view);

            // The arrow image is kept in the holder's icon slot, which bind reads to show the
            // collapse or expand drawable.
            holder.icon = (ImageView)view.findViewById(R.id.expand);
            
            return holder;
        }

        @Override
        public final RowHolder bind(final RowHolder holder) {
            holder.icon.setImageResource(expanded ? R.drawable.ic_menu_collapse : R.drawable.ic_menu_expand);

            return super.bind(holder);
        }
        
		@Override
	    public final int getLayoutId() {
	        return R.layout.menu_header_expandable;
	    }
	}
    
    protected void addExpandableHeader(final int text, final boolean expanded) {
    	this.addListRow(new ExpandableHeaderRow(text, expanded));
    }

    /**
     * One selectable entry; the selected flag is set when the row is built and is not changed
     * afterwards.
     */
    public class MenuItemRow extends ListRow {
    
        private MenuItem2 menuItem;
        private boolean selected;
    
        public MenuItemRow(final MenuItem2 menuItem, final boolean selected) {
            this.menuItem = menuItem;
            this.selected = selected;
        }
    
        @Override
        public final int getPosition() {
            return this.menuItem.getIconRes();
        }
        
        public final MenuItem2 getMenuItem() {
        	return this.menuItem;
        }

        @Override
        public RowHolder createHolder(final View view) {
            RowHolder holder = new RowHolder();
    
            holder.view = view;
            holder.icon = (ImageView)view.findViewById(R.id.row_basic_icon);
            holder.text = (TextView)view.findViewById(R.id.row_basic_text);
    
            return holder;
        }
    
        @Override
        public RowHolder bind(final RowHolder holder) {
        	// A selected row gets the highlight background and a fixed dark grey text; other rows
        	// use a colour state list for their text.
        	if(selected) {
                holder.view.setBackgroundResource(R.drawable.menu_item_selected);
                holder.text.setTextColor(Color.parseColor("#4b4b4b"));
        	} else {
                holder.view.setBackgroundResource(R.drawable.menu_item_bg);
                holder.text.setTextColor(DaldeVioApplication.getInstance().getResources().getColorStateList(R.color.menu_text_color));
        	}
        	
        	holder.text.setText(menuItem.getTextRes());
            
            // With a black multiplier and a grey add, each colour channel becomes c*0/255 + 164 =
            // 164, so every icon is drawn in the same flat grey whatever its own colours, while
            // alpha is kept.
            holder.icon.setColorFilter(new LightingColorFilter(Color.argb(255, 0, 0, 0), Color.argb(255, 164, 164, 164)));
    
            return holder;
        }

        @Override
        public int getLayoutId() {
            return R.layout.menu_item;
        }
    }
    
    protected void addItem(final MenuItem2 item) {
        // Enum constants are compared by identity, which decides the row's highlight.
        this.addListRow(new MenuItemRow(item, selected == item));
    }

    /**
     * A menu item row with an extra count text, shown on its own layout.
     */
    public final class ShopItemRow extends MenuItemRow {

    	private String count = "";
    	
    	public ShopItemRow(final MenuItem2 menuItem, final boolean selected, final String count) {
    		super(menuItem, selected);
    		
    		this.count = count;
    	}
    	
        @Override
        public final RowHolder createHolder(final View view) {
            RowHolder holder = super.createHolder(view);
            
            holder.count = (TextView)view.findViewById(R.id.count);

            return holder;
        }
        
        @Override
        public final RowHolder bind(final RowHolder holder) {
            // A count of "0" hides the text but keeps its space; any other string is shown as
            // given. addShopItem passes "0", so the count stays hidden.
            if("0".equals(count))
	            holder.count.setVisibility(TextView.INVISIBLE);
            else
	            holder.count.setText(count);

            return super.bind(holder);
        }
        
        @Override
        public final int getLayoutId() {
            return R.layout.menu_item_shop;
        }

    }

    protected void addShopItem() {
    	final MenuItem2 shop = MenuItem2.Shop;
        this.addListRow(new ShopItemRow(shop, selected == shop, "0"));
    }

	@Override
	public boolean isEnabled(int position) {
		// Expandable headers report enabled so the list delivers their clicks to onListItemClick;
		// other rows follow the base adapter's rule.
		if(getItem(position) instanceof MenuListAdapter.ExpandableHeaderRow) {
			return true;
		} else {
			return super.isEnabled(position);
		}
	}
	
	public void onExpandableHeaderClick(ExpandableHeaderRow row) {
		// The menu has one expandable header, so any header click toggles the weather section and
		// rebuilds the rows.
		expandWeather = !expandWeather;
		populateMenu();
	}
	
	public void onSaveInstanceState(Bundle bundle) {
		// These keys must match the ones read in onRestoreInstanceState.
		bundle.putSerializable("nl.daldevio.menu.selected", selected);
		bundle.putBoolean("nl.daldevio.menu.weather.expanded", expandWeather);
	}
	
	public void onRestoreInstanceState(Bundle bundle) {
		if(bundle != null){
			// Toggling only when the saved flag differs leaves expandWeather equal to it; a bundle
			// without the key counts as collapsed.
			if(bundle.getBoolean("nl.daldevio.menu.weather.expanded", false) != expandWeather) {
				expandWeather = !expandWeather;
			}
				
			// The selection is replaced only when one was saved; otherwise the current one, Home
			// for a new adapter, is kept.
			if(bundle.getSerializable("nl.daldevio.menu.selected") != null) {
				selected = (MenuItem2)bundle.getSerializable("nl.daldevio.menu.selected");
			}
				
			populateMenu();
		}
	}
	
}
