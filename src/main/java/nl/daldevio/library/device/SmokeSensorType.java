/*
 * Lists the two smoke sensor kinds, each with a numeric id and a display name.
 */
package nl.daldevio.library.device;

public enum SmokeSensorType
{
	KKS(0, "433 MHz: KKS"),
	SMARTWARES(1, "868 Mhz: Smartwares");

	private final int id;
	private final String name;

	SmokeSensorType(final int id, final String name)
	{
		this.id = id;
		this.name = name;
	}

	public final int getId()
	{
		return id;
	}

	/**
	 * Linear search by id; any id other than 0 or 1 returns null.
	 */
	public static SmokeSensorType fromId(int id)
	{
		for (SmokeSensorType type : values())
		{
			if (type.getId() == id)
			{
				return type;
			}
		}
		return null;
	}

	public final CharSequence getName()
	{
		return name;
	}
}
