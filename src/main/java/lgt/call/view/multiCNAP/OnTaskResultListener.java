/*
 * Callback interface with one no-argument, no-result method, onPostExcute.
 */
package lgt.call.view.multiCNAP;

public interface OnTaskResultListener {
	public void onPostExcute();
}
