/*
 * A lazily built singleton that holds the application's devices in the user's stored order.
 * getDevices2 merges the application's live device list with StoredDevice entries that
 * DeviceDataSource keeps per hardware serial. During the merge it migrates rows from the old
 * SQLite table when local storage is empty, appends devices not yet stored, copies favorite flags
 * onto live devices, and renumbers Somfy entries whose stored id is 40 below the live id. The
 * result is cached until invalidate. updateDeviceList rewrites the stored order from list rows and
 * rebuilds the cache; updateFavorite persists a single flag.
 */
package nl.daldevio.android.data.devices;

import java.util.ArrayList;
import java.util.List;

import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.data.devices.json.StoredDevice;
import nl.daldevio.android.device.DeviceHolder;
import nl.daldevio.android.list.rows.ListRow;
import nl.daldevio.android.util.Logger2;
import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.generic.DaldeVioDevice;

public final class DeviceList {
    private static DeviceList instance = null;

    /**
     * The cached merged list. Null means getDevices2 must rebuild it, and it stays null if the
     * application has no device list at that moment.
     */
    private List<DaldeVioDevice> devices;
    private DaldeVioApplication application;
    private DeviceDataSource dataSource;

    private DeviceList() {
        application = DaldeVioApplication.getInstance();
        dataSource = new DeviceDataSource();
    }

    public static DeviceList getInstance() {
        if (instance == null) {
            instance = new DeviceList();
        }

        return instance;
    }

    /**
     * Parses the handshake serial as a long. Any exception, such as missing handshake info or a
     * non-numeric serial, yields 0, so entries are then saved under the key "0".
     */
    private long getSerialNumber() {
        long systemId;

        try {
            systemId = Long.parseLong(application.getHandshakeInformation().getSerial());
        } catch (Exception ex) {
            systemId = 0L;
        }

        return systemId;
    }

    public List<DaldeVioDevice> getDevices2() {

        Logger2.log("DeviceList", "getDevices()");
        if (this.devices == null) {
    		// dash is the live device list. When it is null the whole merge below is skipped, and
    		// null is returned.
    		List<DaldeVioDevice> dash = application.getDevices();
    		
        	// The stored entries for the current serial. getStorage reloads them from preferences
        	// when the serial differs from the loaded one.
        	List<StoredDevice> sDash = getStoredDevices();

        	Logger2.log("DeviceList", "Logging storedDevices");
        	for(StoredDevice sd : sDash){
        		
				try {
					Logger2.log("DeviceList", "SD - ID: " + sd.getId() + " Name: " + sd.getDeviceType() + " Type: " + sd.getDeviceType());	
				} catch (Exception e) { }
				
        	}
        	
        	List<DaldeVioDevice> devicesToSave = new ArrayList<DaldeVioDevice>();
        	List<DaldeVioDevice> somfysToEdit = new ArrayList<DaldeVioDevice>();
        	
            if (dash != null) {
            	Logger2.log("DeviceList", "The list of storedDevices contains: " + sDash.size() + " devices");
            	Logger2.log("DeviceList", "The list of HWDevices contains: " + dash.size() + " devices");
            	
                // Migration runs only when local storage is empty. Old SQLite rows for this serial
                // are copied in and saved, then sDash is read again so the copied entries take
                // part in matching.
                if (sDash.size() == 0) {
                	DeviceDatabase database = new DeviceDatabase(DaldeVioApplication.getInstance());
                    database.open();

                    List<StoredDevice> oldDeviceList = database.getStoredDevices(getSerialNumber());

                    if (oldDeviceList.size() > 0) {
                        Logger2.log("DeviceList", "[DBMERGE] Stored list contains no devices, Old database available, migrating " + oldDeviceList.size() + " devices to local storage.");
                        migrateStoredDevices(oldDeviceList);

                        sDash = getStoredDevices();
                    }

                    database.close();
                }
                
                int equalDevices = 0;
                
                for (DaldeVioDevice hwd : dash) {
                	
                    // index is -1 when no stored entry is equal to the live device under the
                    // equals of these types.
                    int index = sDash.indexOf(hwd);
                    boolean somfyIsEdited = false;
                   
                    // A Somfy device with no direct match is checked for a stored Somfy entry
                    // whose id is 40 lower. If one is found, the device is queued for renumbering
                    // and is not saved as new. For example, live id 45 finds stored id 5.
                    if(hwd.getDeviceType() == DeviceType.Somfy && index == -1){
                    	Logger2.log("DeviceList", "checking if hwDevice " + hwd.getId() + " needs to be edited");
                    	int indexOfSomfy = findSomfyIndex(hwd, sDash);
                    	
                    	if(indexOfSomfy != -1){
                    		Logger2.log("DeviceList", "hwDevice " + hwd.getId() + " is added to somfysToEdit");
                    		somfyIsEdited = true;
                    		somfysToEdit.add(hwd);
                    	}else{
                    		Logger2.log("DeviceList", "hwDevice " + hwd.getId() + " does not need to be edited");
                    	}
                    }

                    // On a direct match the live device takes the stored favorite flag.
                    if (index != -1) {

                        hwd.setFavorite(sDash.get(index).isFavorite());
                        equalDevices++;
                        Logger2.log("DeviceList", "StoredDevice exists , increasing equaldevices to " + equalDevices);
                    } else {
                    	// Unmatched devices that are not Somfy renumbering candidates are queued
                    	// for insertion.
                    	if(!somfyIsEdited){
                    		Logger2.log("DeviceList", "Adding device ID: " + hwd.getId() + " Name: " + hwd.getName() + " TYPE: " + hwd.getDeviceType() + " to devicesToSave");
                    		devicesToSave.add(hwd);
                    	}
                    	
                    }
                }
                
	        	Logger2.log("DeviceList", equalDevices + " equal devices found");
	        	
	        	Logger2.log("DeviceList", "Logging devices to save");
	        	for(DaldeVioDevice devToBeSaved: devicesToSave){
					Logger2.log("DeviceList", "Dev - ID: " + devToBeSaved.getId() + " NAME: " + devToBeSaved.getName() + " TYPE: " + devToBeSaved.getDeviceType());	
	        	}
	        	
                // insertDevices appends and saves the new entries, and sDash is read again so they
                // appear in the ordered result below.
                if (devicesToSave.size() > 0) {
                	Logger2.log("DeviceList", "Inserting " + devicesToSave.size() + " new devices");
                    insertDevices(devicesToSave);
                    
                    sDash = (List<StoredDevice>) dataSource.getStorage().getAll();
                }
                
		    		Logger2.log("DeviceList", "Logging storedDeviceList here");
		        	for(StoredDevice sd : sDash){
						Logger2.log("DeviceList", "SD - ID: " + sd.getId() + " NAME: " + sd.getName() + " TYPE: " + sd.getDeviceType());	
		        	}
		        	
		    		Logger2.log("DeviceList", "Logging somfysToEdit here");
		        	for(DaldeVioDevice sd : somfysToEdit){
						Logger2.log("DeviceList", "SD - ID: " + sd.getId() + " NAME: " + sd.getName() + " TYPE: " + sd.getDeviceType());	
		        	}
		        	
		        	// Somfy devices stored with an id 40 lower get their stored id shifted by 40
		        	if(somfysToEdit.size() > 0){
		        		for(DaldeVioDevice stEdit: somfysToEdit){
				        	int index = findSomfyIndex(stEdit, sDash);
		        			StoredDevice sd = sDash.get(index);
		        			
		        			// For example, stored id 5 becomes 45, equal to the live id. The
		        			// favorite flag is copied to the live device before the id changes.
		        			int newId = sd.getId() + 40;
		        			int oldId = sd.getId();
		        			
		        			stEdit.setFavorite(sd.isFavorite());
		        			sd.setId(newId);
		        			
		        			Logger2.log("DeviceList", "ID of Somfy Device changed from " + oldId + " to " + sd.getId() + " as favorite: " + sd.isFavorite());
		        		}
		        		
		        		Logger2.log("DeviceList", "Storing all the devices");
		        		// All renumbered entries are written in one save after the loop, and only
		        		// when at least one Somfy entry was edited.
		        		dataSource.saveStorage(getSerialNumber() + "", dataSource.getStorage());
		        	}
		        	
		        	Logger2.log("DeviceList", "Logging storedDeviceList after somfyedit here");
		        	for(StoredDevice sd : sDash){
						Logger2.log("DeviceList", "SD - ID: " + sd.getId() + " NAME: " + sd.getName() + " TYPE: " + sd.getDeviceType());	
		        	}
                
                
                /////////////////////////////////////////////////////////////////////////////////////
                //
                // Replace storedDevices by correct Device object
                //
                ////////////////////////////////////////////////////////////////////////////////////
                
                List<DaldeVioDevice> originalList = new ArrayList<DaldeVioDevice>();
                
                // Builds the result in stored order. Each stored entry looks up its live device.
                // Entries without one are left out of the result but stay in storage.
                for(StoredDevice deviceToFetch: sDash){
                	
                	DaldeVioDevice hwd = null;
                	// The live list is fetched again for each stored entry. If it is null, nothing
                	// is added and the result is empty.
                	List<DaldeVioDevice> dp = application.getDevices();
                	
              	    if (dp != null) {
              	        int index = dp.indexOf(deviceToFetch);
              	        
              	        if(index != -1){
                          hwd = dp.get(index);
                      
                  } else {
                  	Logger2.log("DeviceList", "[SORT] [MISSING] device" + deviceToFetch.getName() + " not existant in HWDevices");
                      }
              	        
                  } else {
                  	Logger2.log("DeviceList", "Devices is null, returning null");
                  }
              	    
              	    
              	    
              		if(hwd != null){
              			Logger2.log("DeviceList", "Existing: id[" + deviceToFetch.getId() + "][" + hwd.getId() + "]" +
              				" types[" + deviceToFetch.getDeviceType() + "][" + hwd.getDeviceType() + "]" +
              				" name: " + hwd.getName());
              			originalList.add(hwd);
              		}else{
              			Logger2.log("DeviceList", "Not Existing: " + deviceToFetch.getName() + " id: " + deviceToFetch.getId() + " type: " + deviceToFetch.getDeviceType());
              		}
	        	
                }
                
        		Logger2.log("DeviceList", "Logging existingDevices here");
                for(DaldeVioDevice orig: originalList){
					Logger2.log("DeviceList", "DEV - ID: " + orig.getId() + " NAME: " + orig.getName() + " TYPE: " + orig.getDeviceType());
                }
                
                // Caches the ordered list, so later calls return it until invalidate is called.
                devices = originalList;  
            } //end if dash != null
        	
        }else{
        	Logger2.log("DeviceList", "Devices is not null");
        }
        
        
        return devices;
    }
    
    /**
     * Returns the index of the first stored Somfy entry whose id plus 40 equals the live device's
     * id, or -1 when none does. For example, live id 47 matches stored id 7.
     */
    private static int findSomfyIndex(DaldeVioDevice hwd, List<StoredDevice> sdList){
    	
    	for(int i =0; i< sdList.size(); i++){
    		StoredDevice sd = sdList.get(i);
    		
    		if(sd.getId() + 40 == hwd.getId() && sd.getDeviceType() == DeviceType.Somfy){
    			return i;
    		}
    	}
    	
    	return -1;
    }

    /**
     * Clears the cache only; storage is untouched, and the next getDevices2 rebuilds the list from
     * it.
     */
    public void invalidate() {
        Logger2.info("DeviceList", "Invalidating device list (setting to null)..");
        devices = null;
    }

    /**
     * Appends each new device with a second StoredDevice argument counting up from 999; three
     * devices get 999, 1000 and 1001. updateDeviceList passes row positions from 0 in the same
     * place. Everything is then saved under the current serial.
     */
    private void insertDevices(List<DaldeVioDevice> devices) {

        long systemId = getSerialNumber();
        Logger2.log("DeviceList", "[Insert] " + dataSource.getStorage().getAll().size() + " pre-existing devices");
        Logger2.log("DeviceList", "[Insert] Storing " + devices.size() + " new devices");

        int i = 999;

        for (DaldeVioDevice d : devices) {
            dataSource.getStorage().add(new StoredDevice(d, i++));
        }
        
        Logger2.log("DeviceList", "[Insert] the size of devices to save is now: " + dataSource.getStorage().getAll().size());
    Logger2.log("DeviceList", "inserting " + dataSource.getStorage().getAll().size() + " devices with serial " + systemId);
        dataSource.saveStorage(String.valueOf(systemId), dataSource.getStorage());
    }

    /**
     * dataSource.add writes to the in-memory storage without checking the serial. This is fine
     * here because getStoredDevices had just loaded storage for this serial through getStorage.
     */
    private void migrateStoredDevices(List<StoredDevice> devicesToMigrate) {

        long systemId = getSerialNumber();

        for (StoredDevice sd : devicesToMigrate) {
            dataSource.add(sd);
        }

        dataSource.saveStorage(String.valueOf(systemId), dataSource.getStorage());
    }

    private List<StoredDevice> getStoredDevices() {
        return (List<StoredDevice>) dataSource.getStorage().getAll();
    }

    /**
     * The StoredDevice built here, with Integer.MIN_VALUE as its second argument, serves only to
     * find the equal stored entry. Storage is saved only when such an entry was found and updated.
     */
    public boolean updateFavorite(DaldeVioDevice device) {

        getSerialNumber();

        boolean updated = dataSource.updateFavorite(new StoredDevice(device, Integer.MIN_VALUE));

        if (updated) {

            dataSource.saveStorage(getSerialNumber() + "", dataSource.getStorage());
        }

        return updated;
    }

    /**
     * Rebuilds storage from the list rows in their displayed order. Only DeviceHolder rows are
     * stored, each with its row index, so non-device rows leave gaps; the rows header, A, B give A
     * index 1 and B index 2.
     */
    public void updateDeviceList(List<ListRow> list) {
        Logger2.log("DeviceList", "Updating device list (" + list.size() +" items)");

        // Only the in-memory storage is cleared; nothing is written until saveStorage below.
        dataSource.clear();

        ListRow listRow;
        for (int i = 0; i < list.size(); i++) {
            listRow = list.get(i);

            if (listRow instanceof DeviceHolder) {
                dataSource.add(new StoredDevice(((DeviceHolder) listRow).getDevice(), i));
            }
        }

        dataSource.saveStorage(getSerialNumber() + "", dataSource.getStorage());
        Logger2.log("DeviceList", "Finished updating device list (" + list.size() +" items)");
        // Drops the cache and rebuilds it right away, so devices reflects the new order as soon as
        // this returns.
        invalidate();
        getDevices2();
    }
}
