/*
 * Immutable value holding a mobile network type both as a number and as a string, together with
 * the is3Gon flag that mustChangeNetwork returns.
 */
package lgt.call.data;

public class CallServiceNetworkState {
	
	
	private int	typeMobile;
	private String	strTypeMobile;
	private boolean is3Gon; // true when the call service network must be changed
	
	public CallServiceNetworkState(String strTypeMobile,int typeMobile, boolean is3Gon)
	{
		this.strTypeMobile=strTypeMobile;
		this.typeMobile=typeMobile;
		this.is3Gon=is3Gon;	
	}
	
	public String getStrTypeMobile(){
		return this.strTypeMobile;
	}
	public int getTypeMobile(){
		return this.typeMobile;
	}
	
	public boolean mustChangeNetwork(){
		return this.is3Gon;
	}
	
}
