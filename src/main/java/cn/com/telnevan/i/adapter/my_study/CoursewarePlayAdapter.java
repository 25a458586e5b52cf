/*
 * Binds each Courseware to a row with its name, teacher, study time and progress, plus two buttons
 * that launch the external player for the item's cws_param. The start button plays with cacheMode
 * off and download enabled, and the cache button opens the player with cacheMode on. Both use the
 * app's primary color and FileUtils.getVideoPath as the video directory. Rows are built the same
 * way for every item.
 */
package cn.com.telnevan.i.adapter.my_study;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.adapter.recycle.BaseViewHolder;
import cn.com.telnevan.i.adapter.recycle.CommonAdapter;
import cn.com.telnevan.i.bean.my_study.cws.Courseware;
import cn.com.telnevan.i.utils.FileUtils;
import cn.com.telnevan.i.utils.StringUtils;

import com.edu.hxdd_player.utils.StartPlayerUtils;
import com.rey.material.widget.Button;

public class CoursewarePlayAdapter extends CommonAdapter<Courseware> {

    /**
     * Held so the click listeners can build StartPlayerUtils with it.
     */
    private Context context;

    private String classId;

    private int authSourceType;

    private long expireTimestamp;

    private String className;

    public CoursewarePlayAdapter(Context context, String classId, int authSourceType, long expireTimestamp, String className) {
        super(context, R.layout.fragment_courseware_play_item);
        this.context = context;
        this.classId = classId;
        this.authSourceType = authSourceType;
        this.expireTimestamp = expireTimestamp;
        this.className = className;
    }

    @Override
    protected void convert(BaseViewHolder holder, final Courseware item, int position) {

        holder.setText(R.id.text_view_courseware_name, item.tenantCoursewareName);

        //讲师
        TextView txtTeacherName = holder.getView(R.id.text_view_teacher_name);
        TextView txtTeacherNameTitle = holder.getView(R.id.text_view_title1);
        String teacherName = item.teacherName;
        // The teacher name and its title label are shown or hidden together, so an empty name
        // leaves no title label behind.
        if (!StringUtils.isEmpty(teacherName)) {
            txtTeacherNameTitle.setVisibility(View.VISIBLE);
            txtTeacherName.setVisibility(View.VISIBLE);
            txtTeacherName.setText(teacherName);
        } else {
            txtTeacherName.setVisibility(View.GONE);
            txtTeacherNameTitle.setVisibility(View.GONE);
        }
        //学习时间
        holder.setText(R.id.text_view_study_time, item.learnDuration);
        TextView txtTitle3 = holder.getView(R.id.text_view_title3);
        TextView txtStudySchedule = holder.getView(R.id.text_view_study_schedule);
        // The progress fields, the not-supported notice and the start button get their visibility
        // set on every bind, so a recycled row never keeps another item's state.
        txtTitle3.setVisibility(View.VISIBLE);
        txtStudySchedule.setVisibility(View.VISIBLE);
        txtStudySchedule.setText(item.studySpeed);
        Button btnToStudy = holder.getView(R.id.button_start_study);
        TextView txtNotSupport = holder.getView(R.id.txt_not_support);
        txtNotSupport.setVisibility(View.GONE);
        btnToStudy.setVisibility(View.VISIBLE);
        // The listener captures this row's item, so each bind replaces it with one that plays the
        // current courseware.
        btnToStudy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new StartPlayerUtils(context, item.cws_param)
                    .colorPrimary(context.getResources().getColor(R.color.primary))
                        .videoPath(FileUtils.getVideoPath())
                        .cacheMode(false)
                        .downLoad(true)
                    .play();
            }
        });

        Button button2 = holder.getView(R.id.button_cache);
        // Unlike the start button, this one opens the player in cache mode and makes no downLoad
        // call.
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new StartPlayerUtils(context, item.cws_param)
                        .colorPrimary(context.getResources().getColor(R.color.primary))
                        .videoPath(FileUtils.getVideoPath())
                        .cacheMode(true)
                        .play();
            }
        });

    }
}
