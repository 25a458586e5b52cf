/*
 * Builds a class home page from intent extras. The ids are kept in public fields for child pages,
 * and studentId is also saved to shared preferences. The class_plugins JSON array is parsed into
 * Plugin objects and handed, with the other extras, to MyClassFragmentAdapter; the tabs are then
 * linked to the pager.
 */
package cn.com.telnevan.i.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.adapter.MyClassFragmentAdapter;
import cn.com.telnevan.i.base.BaseActivity;
import cn.com.telnevan.i.bean.my_study.Plugin;
import cn.com.telnevan.i.utils.EduSharedPreferences;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级首页：按班级插件（课件、考试、答疑、资料）分页
 */
public class MyClassActivity extends BaseActivity {

    @BindView(R.id.tab)
    TabLayout tab;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    // 子页面通过 ((MyClassActivity) getActivity()) 读取
    public String classId;
    public String classGradeId;
    public String CourseID;
    public String studentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_income);
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        String className = bundle.getString("class_name");
        setTitleAndBackspace(className);
        classId = bundle.getString("class_id");
        classGradeId = bundle.getString("classGradeId");
        CourseID = bundle.getString("CourseID");
        studentId = bundle.getString("studentId");
        EduSharedPreferences.saveValue("studentId", studentId);// 资料页读取

        List<Plugin> plugins = JSON.parseArray(bundle.getString("class_plugins"), Plugin.class);
        // When parsing yields null (for example, with no class_plugins extra), an empty list is
        // used instead, so the adapter and the size call below never see null.
        if (plugins == null) {
            plugins = new ArrayList<>();
        }
        viewPager.setAdapter(new MyClassFragmentAdapter(getSupportFragmentManager(), classId, classGradeId, plugins,
                bundle.getInt("class_authsourcetype"), bundle.getLong("class_expireTimestamp"), className, CourseID));
        // The limit follows the plugin count: 4 plugins give 4, and 0 plugins still give 1, the
        // smallest limit ViewPager accepts.
        viewPager.setOffscreenPageLimit(Math.max(1, plugins.size()));
        tab.setupWithViewPager(viewPager);
    }
}
