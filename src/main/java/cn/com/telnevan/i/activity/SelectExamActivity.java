/*
 * Fetches a classified project list from a fixed endpoint with OkGo and flattens it into header
 * rows and project rows for SelectExamAdapter. It reuses the coupon screen's layout and its
 * recycle_coupon list. Choosing an exam returns RESULT_OK with no data and closes the screen. A
 * server-side failure shows the returned Msg, and a network error shows the exception message.
 */
package cn.com.telnevan.i.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.adapter.SelectExamAdapter;
import cn.com.telnevan.i.base.BaseActivity;
import cn.com.telnevan.i.bean.new_course.SelectExamBean;
import cn.com.telnevan.i.bean.new_course.SelectExamBeanEntity;
import cn.com.telnevan.i.okhttp.JsonCallback;
import cn.com.telnevan.i.utils.ToastUtils;

import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 选择考试
 */
public class SelectExamActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private SelectExamAdapter selectExamAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_coupon);
        setTitleAndBackspace("选择考试");
        initView();
        getData();
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycle_coupon);
        // The adapter starts with no data; setNewData fills it once the response arrives.
        selectExamAdapter = new SelectExamAdapter(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(selectExamAdapter);
        //切换考试
        selectExamAdapter.setOnSelectExamListener(selectExamItem -> {
            setResult(RESULT_OK);
            finish();
        });
    }

    /**
     * 请求数据
     */
    private void getData() {
        OkGo.get("https://api.example/APP/HomePage/GetProjectList").execute(new JsonCallback<SelectExamBean>() {
            @Override
            public void onSuccess(SelectExamBean selectExamBean, Call call, Response response) {
                // When Success is true but Data is null, the list is left as it is and no message
                // is shown.
                if (selectExamBean.Success) {
                    if (selectExamBean.Data != null) {
                        selectExamAdapter.setNewData(disposeData(selectExamBean.Data));
                    }
                } else {
                    ToastUtils.showToast(selectExamBean.Msg);
                }
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                // The base handling runs first; a toast appears only when an exception is present.
                super.onError(call, response, e);
                if (e != null) {
                    ToastUtils.showToast(e.getMessage());
                }
            }
        });
    }

    /**
     * 处理数据：每个分类先加一个分类头，再加该分类的项目
     */
    private List<SelectExamBeanEntity> disposeData(List<SelectExamBean> selectExamBeanList) {
        // Two classifies, A with projects and B whose lstAPPProject is null, give [header A, entry
        // A, header B].
        List<SelectExamBeanEntity> list = new ArrayList<>();
        if (selectExamBeanList != null) {
            for (SelectExamBean selectExamBean : selectExamBeanList) {
                list.add(new SelectExamBeanEntity(true, selectExamBean.ClassifyName));
                if (selectExamBean.lstAPPProject != null) {
                    // One entry is added per classify, wrapping the whole bean rather than each
                    // project separately.
                    list.add(new SelectExamBeanEntity(selectExamBean));
                }
            }
        }
        return list;
    }

}
