/*
 * Holds one grid cell's hour label (1 to 24) and whether that hour lies inside the chosen range.
 */
package lgt.call.view.cnap.hourly;

public class TimeInfo {
	
	private int time;
	private boolean searched;
	
	
	public TimeInfo(){
		time=0;
		searched=false;
	}
	
	public TimeInfo(int time,boolean searched){
		this.time=time;
		this.searched=searched;
	}


	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}


	public boolean isSearched() {
		return searched;
	}


	public void setSearched(boolean searched) {
		this.searched = searched;
	}



}
