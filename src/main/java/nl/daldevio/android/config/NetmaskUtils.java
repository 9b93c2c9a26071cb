package nl.daldevio.android.config;

/**
 * Utility methods for clients working with netmasks.
 */
public final class NetmaskUtils extends Object {
	
	/**
	 * Gets the default netmask for the specified IP address.
	 * 
	 * @param ipAddress The IP address to get the default netmask for.
	 * @return The default netmask, as a string, for the specified IP.
	 */
	public static String getDefaultNetmask(String ipAddress) {
		// Only the first octet is read; text after the first dot is never checked.
		try{
			//get the first section off the begin of the IP Address
			String sectionA = ipAddress.substring(0, ipAddress.indexOf("."));
			
			//turn it into a byte
			byte[] array = new byte[1];
			array[0] = (byte)Integer.parseInt(sectionA);
			
			/*
			 * IP classes
			 * Class A:	1.x.x.x to 127.x.x.x, default netmask: 255.0.0.0, first section: 01111111
			 * Class B:	128.x.x.x to 191.x.x.x, default netmask: 255.255.0.0, first section: 10xxxxxx
			 * Class C:	192.x.x.x to 223.x.x.x, default netmask: 255.255.255.0, first section: 110xxxxx
			 * Class D: 224.x.x.x to 239.x.x.x, No default netmask: first section: 1110xxxx
			 */
			
			int section = (array[0] & 0xff);
			
			// Zero also falls in class A. Class D and above get the class C mask.
			if(section < 128){		//class A
				return "255.0.0.0";
			}else if(section < 192){//class B
				return "255.255.0.0";
			}else{					//anything else, default to class C
				return "255.255.255.0";
			}
		}catch(NumberFormatException e){
			return null;
		}catch(StringIndexOutOfBoundsException e){
			// An address without a dot ends here, because indexOf returns -1.
			return null;
		}
	}

}
