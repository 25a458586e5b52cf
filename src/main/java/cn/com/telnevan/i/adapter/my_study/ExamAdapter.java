/*
 * Binds each ExamBean to a row with its title, its attempt count and up to two buttons. A click on
 * start or record posts an ExamEvent on the RxBus with the matching URL, the title and a type of 0
 * to take the exam or 1 to view the record. A button whose URL is empty is hidden.
 */
package cn.com.telnevan.i.adapter.my_study;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.adapter.recycle.BaseViewHolder;
import cn.com.telnevan.i.adapter.recycle.CommonAdapter;
import cn.com.telnevan.i.bean.my_study.exam.ExamBean;
import cn.com.telnevan.i.event.ExamEvent;
import cn.com.telnevan.i.utils.RxBus;

import com.jakewharton.rxbinding.view.RxView;
import com.rey.material.widget.Button;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class ExamAdapter extends CommonAdapter<ExamBean>{

    public ExamAdapter(Context context) {
        super(context, R.layout.fragment_exam_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, final ExamBean item, int position) {
        holder.setText(R.id.text_view_exam_name,item.Title)
                .setText(R.id.text_view_has_exam_count,""+item.TestNum);

        Button button1 = holder.getView(R.id.button_start_exam);
        if (!TextUtils.isEmpty(item.ExamUrl)) {
            button1.setVisibility(View.VISIBLE);
            // throttleFirst lets the first click through and drops further clicks for two seconds,
            // so a quick double tap posts only one event.
            RxView.clicks(button1).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    RxBus.getDefault().post(new ExamEvent(item.ExamUrl,  item.Title, 0));
                }
            });

        } else {
            button1.setVisibility(View.GONE);
        }

        Button button2 = holder.getView(R.id.button_exam_record);
        if (!TextUtils.isEmpty(item.RecordUrl)) {
            button2.setVisibility(View.VISIBLE);
            RxView.clicks(button2).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    RxBus.getDefault().post(new ExamEvent(item.RecordUrl,  item.Title, 1));
                }
            });
        } else {
            button2.setVisibility(View.GONE);
        }
    }
}
