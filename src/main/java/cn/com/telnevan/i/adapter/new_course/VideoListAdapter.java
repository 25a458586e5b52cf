/*
 * Builds a five-level expandable course list in a RecyclerView, binding each row by its item view
 * type. The constructor maps view types 1 to 5 to their own row layouts, and convert casts each
 * item to the bean for its type: a course header, a module row, or one of three nested catalog
 * levels. Catalog rows open and close their children in place through the base adapter's expand
 * and collapse, and swap the arrow image to match. The header's change link and each catalog row's
 * listen icon are registered as child clicks, so the screen that hosts the list handles those
 * taps.
 */
package cn.com.telnevan.i.adapter.new_course;

import android.text.TextUtils;
import android.view.View;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.bean.new_course.NewClassBean;
import cn.com.telnevan.i.bean.new_course.VideoItem_1;
import cn.com.telnevan.i.bean.new_course.VideoItem_2;
import cn.com.telnevan.i.bean.new_course.VideoItem_3;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class VideoListAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Item view types that each entity reports; convert switches on the same values written as the
     * literals 1 to 5, so any change here must be made there too.
     */
    public static final int TYPE_LEVEL_1 = 1;
    public static final int TYPE_LEVEL_2 = 2;
    public static final int TYPE_LEVEL_3 = 3;
    public static final int TYPE_LEVEL_4 = 4;
    public static final int TYPE_LEVEL_5 = 5;

    /**
     * Label for the change link on the header row; when it is null or empty the link is hidden on
     * every row.
     */
    private String changeText;

    public VideoListAdapter(List<MultiItemEntity> data,String changeText) {

        super(data);
        addItemType(TYPE_LEVEL_1, R.layout.item_class_list_1);
        addItemType(TYPE_LEVEL_2, R.layout.item_class_list_2);
        addItemType(TYPE_LEVEL_3, R.layout.item_class_list_3);
        addItemType(TYPE_LEVEL_4, R.layout.item_class_list_4);
        addItemType(TYPE_LEVEL_5, R.layout.item_class_list_5);
        this.changeText = changeText;
    }


    @Override
    protected void convert( BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case 1:
                final NewClassBean.ClassItem classItem=(NewClassBean.ClassItem) item;
                helper.setText(R.id.tv, classItem.courseName);
                // Only the row at adapter position 0 shows the link, so a header at any other
                // position hides it even when text is set. setGone with false makes the view GONE,
                // which also clears the link from a holder recycled from position 0.
                if (!TextUtils.isEmpty(changeText) && helper.getAdapterPosition() == 0) {
                    helper.setVisible(R.id.tv_change,true);
                    helper.setText(R.id.tv_change,changeText);
                    helper.addOnClickListener(R.id.tv_change);
                }else{
                    helper.setGone(R.id.tv_change,false);
                }

                break;

            case 2:
                final NewClassBean.ClassItem.VideoData videoData=(NewClassBean.ClassItem.VideoData) item;
                helper.setText(R.id.tv, videoData.modulesName);
                break;

            case 3:
                final VideoItem_1 videoItem_1 = (VideoItem_1) item;
                helper.setText(R.id.tv, videoItem_1.catalogName);
                // setGone shows the view when its condition is true, so the play icon appears only
                // when isMedia is 1 and the listen icon only when isCanListen is 1.
                helper.setGone(R.id.iv_play, videoItem_1.isMedia == 1);
                helper.setGone(R.id.iv_st,videoItem_1.isCanListen==1);
                helper.setGone(R.id.iv_down, videoItem_1.childPeriod!=null &&videoItem_1.childPeriod.size()>=0);
                helper.addOnClickListener(R.id.iv_st);
                // The arrow is set from the item's current expanded state on every bind, because a
                // recycled holder may still show another row's arrow.
                helper.setImageResource(R.id.iv_down, videoItem_1.isExpanded() ? R.mipmap.tl1 : R.mipmap.tg1);
                // The whole row toggles its children. The position is read from the holder at
                // click time, not at bind time, because rows above may have expanded or collapsed
                // since then and shifted it. expand inserts the item's sub items after it and
                // collapse removes them.
                helper.setOnClickListener(R.id.layout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (videoItem_1.isExpanded()) {
                            collapse(helper.getAdapterPosition());
                            helper.setImageResource(R.id.iv_down, R.mipmap.tg1);
                        } else {
                            expand(helper.getAdapterPosition());
                            helper.setImageResource(R.id.iv_down, R.mipmap.tl1);
                        }

                    }
                });
                break;

            // Levels 4 and 5 bind exactly like level 3, only with the VideoItem_2 and VideoItem_3
            // beans.
            case 4:
                final VideoItem_2 videoItem_2 = (VideoItem_2) item;
                helper.setText(R.id.tv, videoItem_2.catalogName);
                helper.setGone(R.id.iv_play, videoItem_2.isMedia == 1);
                helper.setGone(R.id.iv_st,videoItem_2.isCanListen==1);
                helper.setGone(R.id.iv_down, videoItem_2.childPeriod!=null &&videoItem_2.childPeriod.size()>=0);
                helper.addOnClickListener(R.id.iv_st);
                helper.setImageResource(R.id.iv_down, videoItem_2.isExpanded() ? R.mipmap.tl1 : R.mipmap.tg1);
                helper.setOnClickListener(R.id.layout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (videoItem_2.isExpanded()) {
                            collapse(helper.getAdapterPosition());
                            helper.setImageResource(R.id.iv_down, R.mipmap.tg1);
                        } else {
                            expand(helper.getAdapterPosition());
                            helper.setImageResource(R.id.iv_down, R.mipmap.tl1);
                        }
                    }
                });
                break;

            case 5:
                final VideoItem_3 videoItem_3 = (VideoItem_3) item;
                helper.setText(R.id.tv, videoItem_3.catalogName);
                helper.setGone(R.id.iv_play, videoItem_3.isMedia == 1);
                helper.setGone(R.id.iv_st,videoItem_3.isCanListen==1);
                helper.setGone(R.id.iv_down, videoItem_3.childPeriod!=null &&videoItem_3.childPeriod.size()>=0);
                helper.addOnClickListener(R.id.iv_st);
                helper.setImageResource(R.id.iv_down, videoItem_3.isExpanded() ? R.mipmap.tl1 : R.mipmap.tg1);
                helper.setOnClickListener(R.id.layout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (videoItem_3.isExpanded()) {
                            collapse(helper.getAdapterPosition());
                            helper.setImageResource(R.id.iv_down, R.mipmap.tg1);
                        } else {
                            expand(helper.getAdapterPosition());
                            helper.setImageResource(R.id.iv_down, R.mipmap.tl1);
                        }
                    }
                });
                break;
        }
    }


}
