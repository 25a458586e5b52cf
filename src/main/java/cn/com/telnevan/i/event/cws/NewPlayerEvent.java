/*
 * Carries one loading flag, set through the constructor.
 */
package cn.com.telnevan.i.event.cws;

/**
 * 选择新的播放器事件对象
 * <p>
 */
public class NewPlayerEvent {

    public boolean loading;

    public NewPlayerEvent(boolean loading) {
        this.loading = loading;
    }
}
