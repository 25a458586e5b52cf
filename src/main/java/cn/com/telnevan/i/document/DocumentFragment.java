/*
 * Loads and shows the entries of one folder. newInstance stores the ids as arguments, onCreate
 * copies them into fields, and onCreateView binds the views, wires up the list and sends the first
 * request. Each request sends those ids plus the stored student id. The reply either fills the
 * adapter or switches the status layout to its empty or error state. Tapping a folder opens
 * another DocumentActivity one level deeper, with the entry's Id as parentId; tapping a file opens
 * PreviewActivity with the whole entry.
 */
package cn.com.telnevan.i.document;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.adapter.recycle.HeaderAndFooterWrapperAdapter;
import cn.com.telnevan.i.base.BaseFragment;
import cn.com.telnevan.i.listener.OnItemClickListener;
import cn.com.telnevan.i.okhttp.JsonCallback;
import cn.com.telnevan.i.utils.EduSharedPreferences;
import cn.com.telnevan.i.utils.ToastUtils;
import cn.com.telnevan.i.view.LoadMoreRecyclerView;
import cn.com.telnevan.i.view.MultiStatusLayout;

import com.lzy.okgo.OkGo;

import okhttp3.Call;
import okhttp3.Response;

public class DocumentFragment extends BaseFragment {


    @BindView(R.id.recycle_view)
    public LoadMoreRecyclerView recycle_view_exam;
    @BindView(R.id.multi_status_layout)
    public MultiStatusLayout multi_status_layout;
    /**
     * The RecyclerView gets this wrapper, while data and click handling go through mAdapter inside
     * it.
     */
    private HeaderAndFooterWrapperAdapter mWraaperAdapter;
    private Unbinder unbinder;

    /**
     * These query ids are read from the arguments in onCreate. They are sent with every load and
     * passed on unchanged to child folders.
     */
    String classId, parentId, classGradeId,CourseID;

    private DocumentAdapter mAdapter;
    @BindView(R.id.swipeLayout)
    public SwipeRefreshLayout swipeLayout;

    /**
     * The keys written here must match the ones read in onCreate; classId is stored under
     * "class_id" rather than "classId".
     */
    public static DocumentFragment newInstance(String classId, String parentId, String classGradeId ,String CourseID) {
        Bundle args = new Bundle();
        args.putString("class_id", classId);
        args.putString("parentId", parentId);
        args.putString("classGradeId", classGradeId);
        args.putString("CourseID", CourseID);
        DocumentFragment fragment = new DocumentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was built by newInstance; without arguments, getArguments() returns
        // null and this line throws.
        classId = getArguments().getString("class_id");
        parentId = getArguments().getString("parentId");
        classGradeId = getArguments().getString("classGradeId");
        CourseID = getArguments().getString("CourseID");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The fragment_exam layout must contain recycle_view, multi_status_layout and swipeLayout,
        // or the ButterKnife binding fails.
        View view = inflater.inflate(R.layout.fragment_exam, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        // The load runs after initView because its callback writes to mAdapter and
        // multi_status_layout, which initView sets up.
        onLoadData();

        return view;
    }

    private void initView() {
        swipeLayout.setColorSchemeResources(R.color.primary);
        swipeLayout.setOnRefreshListener(() -> {
            // The spinner is stopped at once rather than when the reply arrives, so a pull only
            // re-sends the request.
            swipeLayout.setRefreshing(false);
            onLoadData();
        });

        mAdapter = new DocumentAdapter(getContext());
        mWraaperAdapter = new HeaderAndFooterWrapperAdapter(mAdapter);
        recycle_view_exam.setLinearLayoutManager(false);
        recycle_view_exam.setAdapter(mWraaperAdapter);
        multi_status_layout.setEmptyImage(R.mipmap.poor_man);
        multi_status_layout.setEmptyContent("暂无资料");
        // Retry from the error state sends the same request again with the same ids.
        multi_status_layout.setOnRetryClickListener(v -> onLoadData());

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view, RecyclerView.ViewHolder vh) {

                // Each folder level becomes its own activity on the back stack, so Back returns to
                // the parent folder.
                if(mAdapter.getItemData(position).IsFolder){
                    Intent intent = new Intent(getContext(), DocumentActivity.class);
                    intent.putExtra("classId", classId);
                    intent.putExtra("title", mAdapter.getItemData(position).Name);
                    intent.putExtra("parentId", mAdapter.getItemData(position).Id);
                    intent.putExtra("classGradeId", classGradeId);
                    intent.putExtra("CourseID",CourseID);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(getContext(), PreviewActivity.class);
                    // The whole entry travels as a Serializable extra and PreviewActivity reads it
                    // back with getSerializableExtra, so DocumentBean must stay serializable.
                    intent.putExtra("data", mAdapter.getItemData(position));
                    startActivity(intent);
                }

            }
        });
    }


    private void onLoadData() {



        // Every call re-fetches the full folder. Field names differ on the wire: classId is sent
        // as clazzId and CourseID as courseID.
        OkGo.<DocumentBean>get("https://apistudy.example/App_Study/App_Study/MaterialList")
                .params("clazzId", classId)
                .params("parentId", parentId)
                .params("classGradeId", classGradeId)
                .params("courseID", CourseID)
                .params("studentId", EduSharedPreferences.getValue("studentId"))
                .execute(new JsonCallback<DocumentBean>() {

                    @Override
                    public void onSuccess(DocumentBean documentBean, Call call, Response response) {
                        // When the server reports failure, its Msg is toasted and the error state
                        // is shown. A successful reply with null or empty Data shows the empty
                        // state, whose text is "暂无资料".
                        if (documentBean.Success) {
                            if (documentBean.Data != null && documentBean.Data.size() > 0) {
                                multi_status_layout.showContent();
                                mAdapter.setData(documentBean.Data);
                            } else {
                                multi_status_layout.showEmpty();
                            }
                        } else {
                            ToastUtils.showToast(documentBean.Msg);
                            multi_status_layout.showError();
                        }
                    }

                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        // Network and parsing failures land here and show the error state, whose
                        // retry button calls onLoadData again.
                        multi_status_layout.showError();
                        ToastUtils.showToast(e.getMessage());
                    }
                });

    }


}
