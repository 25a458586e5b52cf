/*
 * Callback contract with four methods, one per connectivity state.
 */
package cn.com.telnevan.i.courseware;

public interface OnNetChangeListener {
	public void on3GConnected();
	public void onWifiConnected();
	public void onNotConnected();
	public void onWifiNotConnected();
}
