package cn.com.telnevan.i.listener;

/**
 * 监听 滑动删除和拖拽状态下的Item视图变化
 *
 */
public interface OnDragVHListener {

    /**
     * Item被选中时触发
     */
    void onItemSelected();

    /**
     * Item被松开时触发
     */
    void onItemFinish();

}
