/*
 * Callback interface whose single no-argument onClick method implementers supply.
 */
package cn.com.telnevan.i.event.cws;

public interface OpenFeedBackEvent {
    void onClick();
}
