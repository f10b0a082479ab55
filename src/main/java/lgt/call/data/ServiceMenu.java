/*
 * Holds one service-menu entry: int icon and name values, a message, a value string, and a
 * position fixed at construction.
 */
package lgt.call.data;

public class ServiceMenu {

	private int mIcon;
	private int mName;
	private String mMsg;
	private String mValue;
	private int mPosition;
	
	public ServiceMenu(int _icon, int _name, String _msg, String _value, int _position) {
		mIcon = _icon;
		mName = _name;
		mMsg = _msg;
		mValue = _value;
		mPosition = _position;
	}

	public int getIcon() {
		return mIcon;
	}

	public int getName() {
		return mName;
	}

	public String getMsg() {
		return mMsg;
	}

	public int getPosition() {
		return mPosition;
	}

	// "Y" -> true, "X" -> null, 그 외 -> false
	public Boolean getValue(){
		// Returns a Boolean object so null can mean the third state. A null mValue throws
		// NullPointerException.
		return mValue.equals("Y")?Boolean.TRUE:(mValue.equals("X")?null:Boolean.FALSE);
	}

	
}
