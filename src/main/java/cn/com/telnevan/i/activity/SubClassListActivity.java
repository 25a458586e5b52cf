/*
 * Shows the sub-courses of one class grade as a list. onCreate reads the title, classGradeId and
 * studentId from the launching intent, sets up the list, then requests the course list for that
 * classGradeId. Cached and network responses both go through onLoadData, which fills the
 * course-count label and the adapter. Tapping an item either shows its statusMsg or opens
 * MyClassActivity with that item's ids, name and plugins, plus the class_authsourcetype passed on
 * from this activity's own extras.
 */
package cn.com.telnevan.i.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.adapter.my_study.SubClassAdapter;
import cn.com.telnevan.i.base.BaseActivity;
import cn.com.telnevan.i.bean.my_study.ClassData;
import cn.com.telnevan.i.bean.my_study.SubClassList;
import cn.com.telnevan.i.listener.OnItemClickListener;
import cn.com.telnevan.i.okhttp.JsonCallback;
import cn.com.telnevan.i.utils.ToastUtils;
import cn.com.telnevan.i.view.LoadMoreRecyclerView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;

import okhttp3.Call;
import okhttp3.Response;

public class SubClassListActivity extends BaseActivity {

    @BindView(R.id.recyclerview)
    LoadMoreRecyclerView recyclerView;//RecyclerView
    @BindView(R.id.textview)
    TextView textView;//课程数 ***门课

    private SubClassAdapter adapter;
    private String classGradeId; // 父级id , 传递进来的
    private String studentId; // 学生id , 传递进来的

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subclass_list);

        // Extras are read with no null check, so the activity must be started with a bundle
        // holding class_name, classGradeId and studentId.
        setTitleAndBackspace(getIntent().getExtras().getString("class_name"));
        // Binding has to follow setContentView, because the views are looked up in that layout,
        // and it has to come before initRecyclerView, which uses recyclerView.
        ButterKnife.bind(this);
        classGradeId = getIntent().getExtras().getString("classGradeId");
        studentId =getIntent().getExtras().getString("studentId");

        // The adapter is created before the request goes out, so it exists when onLoadData runs.
        initRecyclerView();
        loadData(classGradeId);
    }

    private void initRecyclerView() {
        adapter = new SubClassAdapter(this);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view, RecyclerView.ViewHolder viewHolder) {
                ClassData subClass = adapter.getItemData(position);
                // Only status 1 opens the class; any other value shows the server-supplied
                // statusMsg and stays on this screen.
                if(subClass.status!=1){
                    ToastUtils.showToast(subClass.statusMsg);
                }else {
                    Intent intent = new Intent(view.getContext(), MyClassActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("class_id", subClass.clazzId);
                    bundle.putString("classGradeId", subClass.classGradeId);
                    bundle.putString("CourseID", subClass.CourseID);
                    bundle.putString("class_name", subClass.clazzName);
                    bundle.putString("studentId", subClass.studentId);

                    // Passed on from this activity's own extras; Bundle.getInt gives 0 if the key
                    // is absent.
                    bundle.putInt("class_authsourcetype", getIntent().getExtras().getInt("class_authsourcetype"));
                    // The plugins object is serialized to a JSON string because the bundle carries
                    // it as a plain string.
                    bundle.putString("class_plugins", JSON.toJSONString(subClass.plugins));

                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        recyclerView.setLinearLayoutManager(true);
        recyclerView.setAdapter(adapter);
    }

    private void loadData(final String classGradeId) {
        // A GET request with classGradeId as a query parameter; JsonCallback parses the body into
        // a SubClassList.
        OkGo.get("https://api.example/App_Study/App_Study/GetCourseList")
                .params("classGradeId", classGradeId).execute(new JsonCallback<SubClassList>() {
            @Override
            public void onSuccess(SubClassList subClassList, Call call, Response response) {
                onLoadData(subClassList, false);
            }

            @Override
            public void onCacheSuccess(SubClassList subClassList, Call call) {
                // A cached result goes through the same path as a network result, so the list can
                // be filled twice, once from cache and once from the server.
                super.onCacheSuccess(subClassList, call);
                onLoadData(subClassList, true);
            }
        });



    }

    private void onLoadData(SubClassList subClassList, boolean cache) {
        // When Success is false nothing is updated and no message is shown. When Data holds 3
        // items, the label reads "共有 3 门课".
        if (subClassList.Success) {

            textView.setText("共有 "+subClassList.Data.size()+" 门课");

            adapter.setData(subClassList.Data);
        }
    }
}
