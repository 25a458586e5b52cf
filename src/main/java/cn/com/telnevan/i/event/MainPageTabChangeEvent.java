/*
 * Carries the chosen page index, set through the only constructor.
 */
package cn.com.telnevan.i.event;

/**
 * 首页tab改变事件对象
 * <p>
 */
public class MainPageTabChangeEvent {

    public int pageIndex;

    public MainPageTabChangeEvent(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
