/*
 * Catalog node whose children are VideoItem_3 again, so the tree can nest to any depth below here.
 * Every such node returns 5 for both item type and level, however deep it lies, so deeper nodes
 * can't be told apart by level.
 */
package cn.com.telnevan.i.bean.new_course;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class VideoItem_3 extends AbstractExpandableItem<VideoItem_3> implements MultiItemEntity {

    public int isMedia;
    public String coverUrl;
    public String catalogName;
    public int isCanListen;
    public String catalogIds;
    public String mediaDuration;

    public List<VideoItem_3> childPeriod;

    @Override
    public int getItemType() {
        return 5;
    }

    @Override
    public int getLevel() {
        return 5;
    }
}
