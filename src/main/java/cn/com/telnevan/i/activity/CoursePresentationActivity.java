/*
 * Fetches one class-grade's product detail using the id, room type and type passed in the intent,
 * then shows it in a CourseInfoFragment wired to a CoursePresentationPresenter. onCreate stores
 * the id and starts the request. The callback either mounts the fragment or closes the screen, and
 * onDestroy cancels any request still tagged with this activity.
 */
package cn.com.telnevan.i.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.base.BaseActivity;
import cn.com.telnevan.i.bean.products.ProductDetailBean;
import cn.com.telnevan.i.fragment.homepage.CourseInfoFragment;
import cn.com.telnevan.i.okhttp.JsonCallback;
import cn.com.telnevan.i.presenter.CoursePresentationPresenter;
import cn.com.telnevan.i.utils.DialogUtils;

import com.lzy.okgo.OkGo;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 课程详情：先加载课程(产品)详情，再交给 CourseInfoFragment 显示
 */
public class CoursePresentationActivity extends BaseActivity {

    /**
     * Read from EXTRA_CLASS_GRADE_ID in onCreate before loadProduct runs, so the request and
     * getClassGradeId see the same value; it is null if the extra is absent.
     */
    private String classGradeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_empty);
        classGradeId = getIntent().getStringExtra("EXTRA_CLASS_GRADE_ID");
        loadProduct();
    }

    @Override
    protected void onDestroy() {
        // Cancelling by tag stops a pending detail request, so its callback cannot toast, add a
        // fragment or finish an activity that is already gone.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    public String getClassGradeId() {
        return classGradeId;
    }

    private void loadProduct() {
        DialogUtils.showLoadingDialog(this);
        OkGo.get("https://api.learnhub.example/ClassGrade/ClassGrade/ClassGradeDetail")
                .tag(this)
                .params("ClassRoomId", classGradeId)
                .params("RoomTypeId", getIntent().getStringExtra("EXTRA_ROOM_TYPE_ID"))
                .params("Type", getIntent().getStringExtra("EXTRA_TYPE"))
                .execute(new JsonCallback<ProductDetailBean>() {
                    @Override
                    public void onSuccess(ProductDetailBean bean, Call call, Response response) {
                        DialogUtils.disMissLoadingDialog();
                        // All three checks must pass. A null body, Success false or null Data each
                        // take the else branch, which shows the server Msg (or the generic failure
                        // string) and finishes.
                        if (bean != null && bean.Success && bean.Data != null) {
                            CourseInfoFragment fragment = CourseInfoFragment.newInstance();
                            new CoursePresentationPresenter(fragment, bean);
                            loadRootFragment(R.id.frame_layout_empty, fragment);
                        } else {
                            showToast(bean != null && bean.Msg != null ? bean.Msg : getString(R.string.request_data_from_svr_fail));
                            finish();
                        }
                    }

                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(call, response, e);
                        // The loading dialog is dismissed on this path as well as on success, so
                        // it never stays up after the screen closes.
                        DialogUtils.disMissLoadingDialog();
                        showToast(R.string.load_error_msg);
                        finish();
                    }
                });
    }
}
