/*
 * Maps device error numbers 0 to 20 to named constants. DaldeVioResponse uses fromCode to turn a
 * reply's error number into the value carried by ErrorInResponseException.
 */
package nl.daldevio.library.io.response.generic;

public enum ErrorCode
{
	UnknownError(0), // 0
	TokenError(1), // 1
	InvalidId(2), // 2
	NoIdsLeft(3), // 3
	RemoveFailed(4), // 4
	AddSwitchCodeFailed(5), // 5
	EditSwitchCodeFailed(6), // 6
	EditTimerFailed(7), // 7
	EditSwitchFailed(8), // 8
	EditThermometerFailed(9), // 9
	EditGroupFailed(10), // 10
	InvalidArgument(11), // 11
	UnableToWriteSettings(12),// 12
	FirmwareUpgradeFailed(13),// 13
	WifiConnectFailed(14), // 14
	CloudNotReady(15), // 15
	CloudLinkFailed(16), // 16
	NoResponseFromLink(17),// 17
	ErrorOpenFile(18), // 18
	CommandFailed(19), // 19
	StateUnchanged(20); // 20
	
	private int errorCode;
	
	private ErrorCode(int code)
	{
		this.errorCode = code;
	}
	
	public final int getCode() 
	{
		return this.errorCode;
	}
	
	public static ErrorCode fromCode(int code)
	{
		// A linear scan over values. Any code without a constant, such as 21 or -1, returns null.
		for(ErrorCode e : ErrorCode.values())
			if(e.errorCode == code)
				return e;
		
		return null;
	}
}
