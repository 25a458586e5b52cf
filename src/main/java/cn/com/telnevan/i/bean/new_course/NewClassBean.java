/*
 * Models a class grade and its course tree for expandable multi-type lists: ClassItem holds
 * VideoData children, which hold VideoItem_1 entries. Each node returns the same number as both
 * item type and level, so ClassItem is 1, VideoData is 2 and VideoItem_1 goes on at 3.
 */
package cn.com.telnevan.i.bean.new_course;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class NewClassBean {

    public String classGradeId;
    public List<ClassItem> cosPeriod;

    public static class ClassItem extends AbstractExpandableItem<ClassItem.VideoData> implements MultiItemEntity {
        public String courseName;
        public String cwCode;
        public String classGradeId;
        public String c_courseId;
        public List<VideoData> modulesInfo;

        @Override
        public int getItemType() {
            return 1;
        }

        @Override
        public int getLevel() {
            return 1;
        }

        /**
         * This is an inner class, not a static one, so each VideoData must be created through an
         * enclosing ClassItem instance.
         */
        public class VideoData extends AbstractExpandableItem<VideoItem_1> implements MultiItemEntity {
            public String modulesName;
            public List<VideoItem_1> cosPeriodList;

            @Override
            public int getItemType() {
                return 2;
            }

            @Override
            public int getLevel() {
                return 2;
            }
        }
    }
}
