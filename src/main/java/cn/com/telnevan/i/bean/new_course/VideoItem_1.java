/*
 * One catalog node at depth 3 of the course tree, with VideoItem_2 children in childPeriod. It
 * returns 3 for both item type and level, one below VideoData's 2. isMedia and isCanListen are
 * plain int flags.
 */
package cn.com.telnevan.i.bean.new_course;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class VideoItem_1 extends AbstractExpandableItem<VideoItem_2> implements MultiItemEntity {

    public int isMedia;
    public String coverUrl;
    public String catalogName;
    public int isCanListen;
    public String catalogIds;
    public String mediaDuration;

    public List<VideoItem_2> childPeriod;

    @Override
    public int getItemType() {
        return 3;
    }

    @Override
    public int getLevel() {
        return 3;
    }
}
