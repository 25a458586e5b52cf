/*
 * Shows a courseware's teacher name and recommended learning time, or a no-data message instead.
 * The Courseware is stored as a Serializable argument by newInstance and read back in onCreate.
 * onCreateView then binds the views and chooses between the two states through
 * setContentViewVisibility.
 */
package cn.com.telnevan.i.fragment.my_study.child.cws;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.base.BaseFragment;
import cn.com.telnevan.i.bean.my_study.cws.Courseware;

public class IntroduceFragment extends BaseFragment {
    @BindView(R.id.layout_teacher)
    public View layoutTeacher;
    @BindView(R.id.layout_time)
    public View layoutTime;
    @BindView(R.id.txt_teacher_name)
    public TextView txtTeacherName;
    @BindView(R.id.txt_recommend_time)
    public TextView txtRecommendTime;
    @BindView(R.id.txt_no_data)
    public TextView txtNoData;

    private Courseware courseware;

    public static IntroduceFragment newInstance(Courseware courseware) {
        IntroduceFragment fragment = new IntroduceFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("courseware", courseware);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments from newInstance; if the courseware entry is absent the cast yields
        // null and onCreateView shows the no-data state.
        courseware = (Courseware) getArguments().getSerializable("courseware");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_introduce, container, false);
        ButterKnife.bind(this, view);
        if (courseware != null) {
            String teacherName = courseware.teacherName;
            String learnTime = String.valueOf(courseware.learnTime);
            // Both strings must be non-empty to show content; the time is shown with the 分钟
            // suffix, so a learnTime of 45 displays as 45分钟.
            if (!TextUtils.isEmpty(teacherName) && !TextUtils.isEmpty(learnTime)) {
                setContentViewVisibility(true);
                txtTeacherName.setText(teacherName);
                txtRecommendTime.setText(learnTime + "分钟");
            } else {
                setContentViewVisibility(false);
            }
        } else {
            setContentViewVisibility(false);
        }
        return view;
    }

    /**
     * Exactly one of the two states is visible afterwards: true shows the teacher and time rows
     * and hides the no-data text, false does the reverse.
     */
    private void setContentViewVisibility(boolean isDataValid) {
        if (isDataValid) {
            layoutTeacher.setVisibility(View.VISIBLE);
            layoutTime.setVisibility(View.VISIBLE);
            txtNoData.setVisibility(View.GONE);
        } else {
            layoutTeacher.setVisibility(View.GONE);
            layoutTime.setVisibility(View.GONE);
            txtNoData.setVisibility(View.VISIBLE);
        }
    }
}
