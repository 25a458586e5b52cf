/*
 * Carries the index of the selected channel, set through the constructor.
 */
package cn.com.telnevan.i.event;

/**
 * 资讯tab选择事件对象
 * <p>
 */
public class InformationChannelSelectedEvent {
    public int position;

    public InformationChannelSelectedEvent(int position) {
        this.position = position;
    }
}
