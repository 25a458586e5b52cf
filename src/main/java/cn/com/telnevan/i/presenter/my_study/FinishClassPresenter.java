/*
 * Drives the list of finished classes. It loads the top-level class rows from the model into the
 * adapter. When a row is expanded, it fetches that class's child rows and inserts them just below
 * the parent, caching them in the adapter so a later expand reuses them without a request.
 * Collapsing removes as many rows after the parent as the cached child list holds. setData, expand
 * and collapse all use finishClassAdapter without a null check, so initRecycle must run before
 * start's response arrives and before any row is toggled.
 */
package cn.com.telnevan.i.presenter.my_study;

import android.content.Context;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.adapter.my_study.FinishClassAdapter;
import cn.com.telnevan.i.adapter.recycle.MultiItemTypeItemView;
import cn.com.telnevan.i.bean.my_study.FinishClassBean;
import cn.com.telnevan.i.bean.my_study.FinishClassChildBean;
import cn.com.telnevan.i.contract.FinishClassContract;
import cn.com.telnevan.i.listener.LoadDataListener;
import cn.com.telnevan.i.model.my_study.FinishClassModel;
import cn.com.telnevan.i.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * Presenter层——已完成课程Presenter
 */
public class FinishClassPresenter implements FinishClassContract.Presenter,
        FinishClassAdapter.FinishClassAdapterCallback {

    private FinishClassContract.View mView;
    private FinishClassModel mModel;
    private FinishClassAdapter finishClassAdapter;

    /**
     * The model is created here, so each presenter owns its own model and onDestroy releases it.
     */
    public FinishClassPresenter(FinishClassContract.View view) {
        mView = view;
        mModel = new FinishClassModel();
        mView.setPresenter(this);
    }

    @Override
    public void initRecycle(Context context, LoadMoreRecyclerView recycler_finish_class) {
        // The presenter passes itself as the adapter callback, so row actions come back here as
        // loadChildView, removeChildView and openClassScore.
        finishClassAdapter = new FinishClassAdapter(context, this);
        recycler_finish_class.setLinearLayoutManager(true);
        recycler_finish_class.setAdapter(finishClassAdapter);
    }

    /**
     * 获取已完成课程的班级列表
     */
    private void loadClass() {
        mView.showLoading();
        // onLoadAll counts as the empty case, and the view shows an empty state instead of
        // content. Every outcome closes the loading indicator after the view has been updated.
        mModel.loadClass(new LoadDataListener<FinishClassBean>() {
            @Override
            public void onSuccess(List<FinishClassBean> list) {
                setData(list);
                mView.closeLoading();
            }

            @Override
            public void onFail(Response response) {
                mView.showError();
                mView.closeLoading();
            }

            @Override
            public void onLoadAll() {
                mView.showEmpty();
                mView.closeLoading();
            }
        });
    }

    /**
     * position is the parent row's index in the adapter, and the child cache is keyed by that
     * index.
     */
    private void loadClassChild(int clazzId, final int position) {
        // Cached children are inserted again at once, with no request and no loading indicator.
        if (finishClassAdapter.getChildren(position) != null) {
            addChildren(position, finishClassAdapter.getChildren(position));
        } else {
            mView.showLoading();
            // Each child is wrapped with the child layout. onFail and onLoadAll only close the
            // loading indicator, so the parent stays collapsed and no error is shown.
            mModel.loadClassChild(clazzId, new LoadDataListener<FinishClassChildBean.ClazzesBean>() {
                @Override
                public void onSuccess(List<FinishClassChildBean.ClazzesBean> list) {
                    ArrayList<MultiItemTypeItemView> result = new ArrayList<>();
                    for (FinishClassChildBean.ClazzesBean bean : list) {
                        MultiItemTypeItemView<FinishClassChildBean.ClazzesBean> multiItemTypeItemView = new MultiItemTypeItemView<>(R.layout.finish_class_child_item);
                        multiItemTypeItemView.setData(bean);
                        result.add(multiItemTypeItemView);
                    }
                    addChildren(position, result);
                    mView.closeLoading();
                }

                @Override
                public void onFail(Response response) {
                    mView.closeLoading();
                }

                @Override
                public void onLoadAll() {
                    mView.closeLoading();
                }
            });
        }
    }

    /**
     * Stores the children under the parent position first, then inserts them starting at position
     * + 1. For example, a parent at row 3 with 2 children fills rows 4 and 5, and removeChildView
     * later removes 2 rows starting at row 4.
     */
    private void addChildren(int position, List<MultiItemTypeItemView> data) {
        finishClassAdapter.setChildren(position, data);
        finishClassAdapter.addItems(data, position + 1);
    }

    @Override
    public void start() {
        // The adapter may still be null if start comes before initRecycle; otherwise rows from an
        // earlier load are dropped before reloading.
        if (finishClassAdapter != null) {
            finishClassAdapter.clear();
        }
        loadClass();
    }

    @Override
    public void onDestroy() {
        if (finishClassAdapter != null) {
            finishClassAdapter.clear();
        }
        mModel.onDestroy();
    }

    @Override
    public void loadChildView(int clazzId) {
        // The parent's position is found by scanning the current rows, so it already accounts for
        // any child rows inserted above it.
        loadClassChild(clazzId, findPositionByClazzId(clazzId));
    }

    @Override
    public void removeChildView(int clazzId) {
        int position = findPositionByClazzId(clazzId);
        // Only a parent with cached children has rows to remove. This method leaves the cache set,
        // so the next expand reuses it.
        if (finishClassAdapter.getChildren(position) != null) {
            finishClassAdapter.removeItems(position + 1, finishClassAdapter.getChildren(position).size());
        }
    }

    @Override
    public void openClassScore(int clazzId, String className) {
        mView.openClassScore(clazzId, className);
    }

    @Override
    public void showToast(String msg) {
        mView.showToast(msg);
    }

    /**
     * Switches the view to content before the rows are built. Each bean is wrapped with the
     * parent-row layout, and the adapter's data is replaced as a whole.
     */
    private void setData(List<FinishClassBean> list) {
        mView.showContent();
        ArrayList<MultiItemTypeItemView> result = new ArrayList<>();
        for (FinishClassBean bean : list) {
            MultiItemTypeItemView<FinishClassBean> multiItemTypeItemView = new MultiItemTypeItemView<>(R.layout.finish_class_item);
            multiItemTypeItemView.setData(bean);
            result.add(multiItemTypeItemView);
        }
        finishClassAdapter.setData(result);
    }

    /**
     * Checks only FinishClassBean rows with clazzType 2 and a matching clazzId, and skips child
     * rows. If nothing matches, the result stays 0, the first row. indexOf returns the first row
     * equal to the match.
     */
    private int findPositionByClazzId(int clazzId) {
        int position = 0;
        List<MultiItemTypeItemView> list = finishClassAdapter.getDatas();
        for (MultiItemTypeItemView m : list) {
            if (!(m.getT() instanceof FinishClassBean)) {
                continue;
            }
            FinishClassBean bean = (FinishClassBean) m.getT();
            if (bean.clazzType == 2 && clazzId == bean.clazzId) {
                position = list.indexOf(m);
                break;
            }
        }
        return position;
    }
}
