package cn.com.telnevan.i.event.cws;

/**
 * 课件下载事件对象
 * <p>
 */
public class CwDownloadEvent {
}
