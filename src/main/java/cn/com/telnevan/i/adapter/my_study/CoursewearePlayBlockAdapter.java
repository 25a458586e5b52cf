/*
 * Binds each CoursewareModule to a block row by wrapping the row's LinearLayout in a
 * CoursewarePlayBlock and calling init with the module. The class id, auth source type, expiry
 * timestamp and class name given to the constructor are passed to every block it creates.
 */
package cn.com.telnevan.i.adapter.my_study;

import android.content.Context;
import android.widget.LinearLayout;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.adapter.recycle.BaseViewHolder;
import cn.com.telnevan.i.adapter.recycle.CommonAdapter;
import cn.com.telnevan.i.bean.my_study.cws.CoursewareModule;
import cn.com.telnevan.i.view.my_study.cws.CoursewarePlayBlock;

public class CoursewearePlayBlockAdapter extends CommonAdapter<CoursewareModule> {

    private String classId;

    private int authSourceType;

    private long expireTimestamp;

    private String className;

    public CoursewearePlayBlockAdapter(Context context, String classId, int authSourceType, long expireTimestamp, String className) {
        super(context, R.layout.fragment_cp_exam_qa_block);
        this.classId = classId;
        this.authSourceType = authSourceType;
        this.expireTimestamp = expireTimestamp;
        this.className = className;
    }

    @Override
    protected void convert(BaseViewHolder holder, CoursewareModule item, int position) {
        CoursewarePlayBlock block;
        // Reuses a CoursewarePlayBlock held in the row's tag, otherwise wraps the row view in a
        // new one; either way init rebinds it to the current module.
        if (holder.itemView.getTag() instanceof CoursewarePlayBlock) {
            block = (CoursewarePlayBlock) holder.itemView.getTag();
        } else {
            block = new CoursewarePlayBlock((LinearLayout)holder.itemView, classId, authSourceType, expireTimestamp, className);
        }
        block.init(item);
    }
}
