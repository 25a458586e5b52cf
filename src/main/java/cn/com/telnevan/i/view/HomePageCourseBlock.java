/*
 * Runs one home-page section that lists free trial courses from a GroupProductBean. The
 * constructor wires a vertical RecyclerView to a HomePageCourseAdapter. init() binds the data and
 * the "more" link and hides the section when there are no trial courses. Both item taps and the
 * "more" tap are forwarded to the CourseBlockCallback, using the block stored by the latest init()
 * call.
 */
package cn.com.telnevan.i.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.adapter.HomePageCourseAdapter;
import cn.com.telnevan.i.bean.InformationBean;
import cn.com.telnevan.i.bean.products.ClassInfo;
import cn.com.telnevan.i.bean.products.GroupProductBean;
import cn.com.telnevan.i.listener.OnItemClickListener;

/**
 * 首页，课程块，单个
 */
public class HomePageCourseBlock implements OnItemClickListener {
    private HomePageCourseAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private CourseBlockCallback mCallback;
    private GroupProductBean mCourseCategory;

    private TextView text_view_home_page_course;

    public LinearLayout view;

    /**
     * itemHeight is passed through to the adapter; the callback must be non-null before any tap
     * arrives.
     */
    public HomePageCourseBlock(final LinearLayout view, int itemHeight, CourseBlockCallback callBack) {
        this.view = view;
        mCallback = callBack;

        text_view_home_page_course = (TextView) view.findViewById(R.id.text_view_home_page_class);
        mAdapter = new HomePageCourseAdapter(view.getContext(), itemHeight);
        mAdapter.setOnItemClickListener(this);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_home_page_class);
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        // Nested scrolling is turned off so the list scrolls with the enclosing page instead of on
        // its own.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 初始化
     *
     * @param block
     */
    public void init(final GroupProductBean block) {
        // The block is kept so that later taps resolve against the data shown, not against
        // whatever the caller holds.
        mCourseCategory = block;
        text_view_home_page_course.setText("免费试听");
        view.findViewById(R.id.text_view_home_page_class_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onMoreClick(mCourseCategory);
            }
        });

        // The data is set before the visibility check, so even a null or empty list reaches the
        // adapter.
        mAdapter.setData(block.tryCourse);

        // The whole section is hidden when tryCourse is null or empty, and shown again on a later
        // init() with courses.
        if (block.tryCourse == null || block.tryCourse.size() == 0) {
            view.findViewById(R.id.layout).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.layout).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(int position, View view, RecyclerView.ViewHolder vh) {
        // The position is used as an index into the stored block's tryCourse list.
        mCallback.onBlockItemClick(mCourseCategory.tryCourse.get(position));
    }

    /**
     * Shared by both home-page blocks: the course block calls the first two methods and the news
     * block calls the last two.
     */
    public interface CourseBlockCallback {
        void onBlockItemClick(ClassInfo course);

        void onMoreClick(GroupProductBean category);

        void onNewsItemClick(InformationBean.InformationD.InformationData news);

        void onNewsMore();
    }
}
