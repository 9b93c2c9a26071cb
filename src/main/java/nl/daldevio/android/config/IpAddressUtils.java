package nl.daldevio.android.config;

import java.util.regex.Pattern;

/**
 * Utility methods for dealing with ip addresses.
 */
public final class IpAddressUtils extends Object {

	/**
	 * IPv4 Address Regular Expression
	 */
	private static final String IPv4_ADDR_REGEX = "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])";

	/**
	 * Returns whether an address is exactly an IPv4 address.
	 *
	 * @param address The address to check.
	 * @return {@code true} if valid, {@code false} otherwise.
	 */
	public static boolean isValidIpv4(String address) {
		if(address == null) return false;
		// Anchored, so the whole string must be four dotted octets of 0 to 255. Leading zeros such
		// as "010" still pass.
		if( Pattern.compile("^" + IpAddressUtils.IPv4_ADDR_REGEX + "$").matcher(address).matches()) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Returns whether an IPv4 address lies within the host range of its subnet.
	 *
	 * @param ip1 The IPv4 address.
	 * @param ip2 The subnet mask.
	 * @return {@code true} if in the host range, {@code false} otherwise.
	 */
	public static boolean isInSameSubnet(String ip1, String ip2) {
		return logRange(toIntAddress(ip1), toIntAddress(ip2), toIntAddress(ip1));
	}

	/**
	 * Returns whether the address is in the same subnet as the specified reference address.
	 *
	 * @param referenceAddress The reference address.
	 * @param subnet The subnet mask.
	 * @param address The address to check.
	 * @return {@code true} if is in the same subnet.
	 */
	public static boolean isInRange(String referenceAddress, String subnet, String address) {
		return logRange(toIntAddress(referenceAddress), toIntAddress(subnet), toIntAddress(address));
	}
	
	// Checks whether the target lies between the first and last host address of the subnet, printing the computed range.
	private static boolean logRange(int firstAddress, int secondAddress, int targetAddress) {
		int first = firstAddress & secondAddress;
		int last = first | (~secondAddress);
		first += 1;
		last -= 1;
		System.out.println("IP : " + toDottedString(firstAddress));
		System.out.println("Subnet : " + toDottedString(secondAddress));
		System.out.println("First : " + toDottedString(first) + " (" + first + ")");
		System.out.println("Last : " + toDottedString(last) + " (" + last + ")");
		System.out.println("Target : " + toDottedString(targetAddress));
		System.out.println("InRange: " + ((first <= targetAddress) && (last >= targetAddress)));
		// The comparison is signed. An unparseable mask becomes 0, which makes last -2 and first
		// 1, so the result is false.
		return ( first <= targetAddress ) && ( last >= targetAddress );
	}
	
	private static int toIntAddress(String ip) {
		String[] octets = ip.split("\\.");
		int result = 0;
		// Invalid input yields 0 rather than an exception.
		if( !isValidIpv4(ip) || octets.length != 4 ) return result;
		for( int i = 0; i < 4; i++ ) {
			int octet = Integer.parseInt(octets[i]) & 0xFF;
			result |= octet << (3-i)*8;
		}
		return result;
	}

	private static String toDottedString(int ip) {
		StringBuilder builder = new StringBuilder();
		for(int i = 0; i < 4; i++) {
			int octet = (ip >>> (3-i)*8) & 0xFF;
			builder.append(octet);
			if( i < 3 ) builder.append(".");
		}
		return builder.toString();
	}

	/**
	 * Returns whether the specified port is a valid number.
	 *
	 * @param portStr The port, as a string.
	 * @return {@code true} if valid, {@code false} otherwise.
	 */
	public static boolean isValidPort(String portStr) {
		try {
			int port = Integer.parseInt(portStr);
			// Accepts 1 to 65534. Null or non-numeric text gives false.
			return (port > 0) && (port < 65535);
		}
		catch(NumberFormatException e) {
			return false;
		}
	}

}
