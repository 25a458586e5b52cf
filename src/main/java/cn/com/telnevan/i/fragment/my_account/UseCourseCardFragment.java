/*
 * Builds a WebViewFragment page whose only content is a fixed HTML notice, passed to withArgs,
 * saying that course cards cannot be used in the app.
 */
package cn.com.telnevan.i.fragment.my_account;

import cn.com.telnevan.i.fragment.WebViewFragment;

/**
 * 使用课程卡：代码里没有取课程卡（CourseCardInfo）的接口，只显示提示
 */
public class UseCourseCardFragment extends WebViewFragment {

    public static UseCourseCardFragment newInstance() {
        return withArgs(new UseCourseCardFragment(), null, "<p>暂不支持在 App 中使用课程卡</p>");
    }

    @Override
    protected String getToolbarTitle() {
        return "使用课程卡";
    }
}
