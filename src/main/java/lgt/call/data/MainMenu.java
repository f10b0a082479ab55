/*
 * Holds one menu entry's icon and name as ints, a message, a raw string state and an index, all
 * fixed at construction; getValue turns the raw state into a three-way Boolean.
 */
package lgt.call.data;

public class MainMenu {

    private int mIcon;
    private int mName;
    private String mMsg;
    private String mValue;
    private int mIndex;

    public MainMenu(int _icon, int _name,
                    String _msg, String _value, int _index) {
    	mIcon = _icon;
    	mName = _name;
        mMsg = _msg;
        mValue = _value;
        mIndex =  _index;
    }


	public int getIndex() {
        return mIndex;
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

    // "Y" -> true, "X" -> null (no state), anything else -> false
    public Boolean getValue() {
        Boolean result =false;

        // Calling equals on the literal keeps a null mValue on the false path instead of throwing.
        if("Y".equals(mValue)){
            result = true;
        }else if("X".equals(mValue)){
            result = null;
        }else{
            result = false;
        }
        
        return result;
    }

}
