package cn.com.telnevan.i.listener;

/**
 * Item被拖动的回调
 */
public interface OnItemMoveListener {

    /**
     * Item被拖拽时触发
     */
    void onItemMove(int fromPosition, int toPosition);
}
