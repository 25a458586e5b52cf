/*
 * Backs the course detail screen. The product detail is supplied by the caller and shown on start
 * without any request. College info, trial applications and likes go through CourseInfoModel, and
 * the callbacks update the view. onDestroy clears mView, so every callback checks it first, and
 * responses that arrive after teardown are dropped. addTrolley passes the caller's listener
 * straight to the model, so the caller handles that result itself.
 */
package cn.com.telnevan.i.presenter;

import cn.com.telnevan.i.bean.ExperienceBean;
import cn.com.telnevan.i.bean.creadt_order.AddTrolleyBean;
import cn.com.telnevan.i.bean.products.LikeResult;
import cn.com.telnevan.i.bean.products.ProductDetailBean;
import cn.com.telnevan.i.contract.CoursePresentationContract;
import cn.com.telnevan.i.listener.LoadObjectListener;
import cn.com.telnevan.i.model.CourseInfoModel;

import okhttp3.Response;

public class CoursePresentationPresenter implements CoursePresentationContract.Presenter {
    private CoursePresentationContract.View mView;
    private CourseInfoModel mModle;
    private ProductDetailBean productDetailBean;
    public CoursePresentationPresenter(CoursePresentationContract.View view, ProductDetailBean productDetailBean) {
        this.mView=view;
        mView.setPresenter(this);
        mModle=new CourseInfoModel();
        // Kept only to hand to the view in start; nothing here refreshes it.
        this.productDetailBean = productDetailBean;
    }

    @Override
    public void start() {
        mView.initProduct(productDetailBean);
    }

    @Override
    public void onDestroy() {
        mModle.onDestroy();
        // Setting mView to null is what the null checks in the callbacks guard against.
        mView=null;
    }

    /**
     * 加载学院信息
     * @param collegeid 学院id
     */
    @Override
    public void loadCollegesData(String url,String collegeid) {
        mModle.loadCollegesData(url,collegeid, new LoadObjectListener<String>() {
            @Override
            public void onSuccess(String o, Object... params) {
                if (mView!=null){
                    mView.closeLoading();
                    // The college data reaches the view as the raw response string. On failure
                    // only the loading indicator closes, with no message.
                    mView.loadCollegesDataResult(o);
                }
            }

            @Override
            public void onFail(Response response, Object... params) {
                if (mView!=null){
                    mView.closeLoading();
                }
            }
        });
    }

    @Override
    public void loadTeacherData(String teacherid) {
    }

    @Override
    public void addTrolley(String classId, String classTypeId, String selIds, LoadObjectListener<AddTrolleyBean> objectListener) {
            // No view or null handling here; the caller's objectListener gets the model's result
            // directly.
            mModle.addTrolley(classId, classTypeId, selIds, objectListener);
    }

    @Override
    public void applyExperience(String url, String ids) {
        mModle.applyExperience(url, ids, new LoadObjectListener<ExperienceBean>() {
            @Override
            public void onSuccess(ExperienceBean result, Object... params) {
                if (mView != null) {
                    mView.closeLoading();
                    // Error code -2 goes to the same view method as success, with a different
                    // message. Every other failure, including a network failure, shows the same
                    // retry toast.
                    if (result.Success) {
                        mView.applyExperienceSuccess("申请成功！您可以开始学习之旅啦~");
                    } else if (result.errCode == -2) {//已经申请过此课程
                        mView.applyExperienceSuccess("申请失败！您已经申请过此课程啦~");
                    } else {
                        mView.showToast("申请失败！请重试");
                    }
                }
            }

            @Override
            public void onFail(Response response, Object... params) {
                if (mView != null) {
                    mView.closeLoading();
                    mView.showToast("申请失败！请重试");
                }
            }
        });

    }

    @Override
    public void addLike(int praiseRollType, String CollegeID, int Type) {
        mModle.addLike(praiseRollType, CollegeID, Type, new LoadObjectListener<LikeResult>() {
            @Override
            public void onSuccess(LikeResult likeResult, Object... params) {
                if (mView != null) {
                    mView.refreshLikeCount(likeResult);
                }
            }

            // A failed like is ignored, so the shown count stays as it was.
            @Override
            public void onFail(Response response, Object... params) {

            }
        });
    }
}
