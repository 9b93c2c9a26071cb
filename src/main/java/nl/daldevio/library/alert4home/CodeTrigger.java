/*
 * A trigger of type Code holding a code and a command string; the constructor sets the type
 * itself, and toString appends both values to the parent's text.
 */
package nl.daldevio.library.alert4home;

public class CodeTrigger extends Trigger {
	private String code;
	private String command;

	public CodeTrigger() {
		super();
		setType(TriggerType.Code);
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	@Override
	public String toString() {
		return super.toString() + " code=" + code + " command=" + command;
	}
}
