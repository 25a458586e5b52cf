/*
 * Builds the tabs of a class page from a list of Plugin entries, one page per plugin in list order
 * and titled by the plugin name. getItem hands each Plugin to builderFragment, which chooses the
 * fragment type from plugin.code and passes it the class details held in the fields.
 * FragmentPagerAdapter calls getItem only when the fragment manager has no fragment yet for that
 * position. So each typed field refers to the most recently created fragment of its kind, or is
 * null if none was created.
 */
package cn.com.telnevan.i.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.com.telnevan.i.bean.my_study.Plugin;
import cn.com.telnevan.i.document.DocumentFragment;
import cn.com.telnevan.i.fragment.my_study.child.EmptyFragment;
import cn.com.telnevan.i.fragment.my_study.child.ExamListFragment;
import cn.com.telnevan.i.fragment.my_study.child.ResourceDownLoadFragment;
import cn.com.telnevan.i.fragment.my_study.child.cws.CoursewarePlayFragmet;
import cn.com.telnevan.i.fragment.my_study.child.qa.QuestionAnswerListFragment;

import java.util.List;

public class MyClassFragmentAdapter extends FragmentPagerAdapter {
    /**
     * Each of these is assigned only inside builderFragment; none is read anywhere in this class.
     */
    private ExamListFragment mExamListFragment;//考试
    private CoursewarePlayFragmet mCoursewarePlayFragmet;//课件播放
    private QuestionAnswerListFragment mQuestionAnswerListFragment;//问答
    private ResourceDownLoadFragment mResourceDownLoadFragment; //资源文档
    private DocumentFragment documentFragment;
    private String classId;
    /**
     * Passed unchanged to the courseware page together with classId, classGradeId, authSourceType,
     * className and CourseID.
     */
    private long expireTimestamp;
    private String className;
    private String classGradeId;
    private int authSourceType;
    /**
     * The list is kept by reference; page count and titles follow whatever it holds when the pager
     * queries them.
     */
    private List<Plugin> list;
    private String CourseID;


    public MyClassFragmentAdapter(FragmentManager fm, String classId, String classGradeId, List<Plugin> list, int authSourceType, long expireTimestamp, String className, String CourseID) {
        super(fm);
        this.classId = classId;
        this.authSourceType = authSourceType;
        this.className = className;
        this.expireTimestamp = expireTimestamp;
        this.list = list;
        this.classGradeId = classGradeId;
        this.CourseID = CourseID;
    }


    /**
     * 绘制每个页面
     */
    @Override
    public Fragment getItem(final int position) {
        //在这里构建fragment并传入必要的参数
        Fragment fragment = builderFragment(list.get(position));
        return fragment;
    }

    /**
     * Maps the plugin code to a page: "cws" gives courseware playback, "exam" gives the exam list,
     * "qa" gives question and answer, and "document" gives documents. Any other code falls back to
     * an EmptyFragment, so an unknown plugin still gets its own tab.
     */
    private Fragment builderFragment(Plugin plugin) {
        Fragment fragment;
        // equals is called on plugin.code, so a plugin with a null code throws
        // NullPointerException rather than reaching the EmptyFragment branch.
        if (plugin.code.equals("cws")) {
            // Only the cws and exam pages receive the plugin's authority value.
            mCoursewarePlayFragmet = CoursewarePlayFragmet.newInstance(classId, classGradeId, authSourceType, expireTimestamp, className, CourseID, plugin.authority);
            fragment = mCoursewarePlayFragmet;
        } else if (plugin.code.equals("exam")) {
            mExamListFragment = ExamListFragment.newInstance(plugin.authority);
            fragment = mExamListFragment;
        } else if (plugin.code.equals("qa")) {
            mQuestionAnswerListFragment = QuestionAnswerListFragment.newInstance();
            fragment = mQuestionAnswerListFragment;
        } else if (plugin.code.equals("document")) {
            // The document page gets classId, classGradeId and CourseID, with the literal "0" as
            // its second argument.
            documentFragment = DocumentFragment.newInstance(classId, "0", classGradeId, CourseID);
            fragment = documentFragment;
        } else
            fragment = EmptyFragment.newInstance();
        return fragment;
    }

    @Override
    public int getCount() {
        // The number of tabs is always the plugin count, because unknown codes still produce a
        // page.
        return list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        //生成适配器时需要显示的title list
        return list.get(position).name;
    }

}
