/*
 * Lists the user's orders page by page and handles what each row can do. The presenter pushes the
 * first page through setData, later pages through addData, and reports the end or a failure
 * through onLoadAll and onLoadFail, which switch the status layout. A row's pay button opens
 * PayActivity, its cancel button asks for confirmation and then has the presenter cancel the
 * order, and any other action hides the list and loads OrderDetailsFragment over it. Pressing back
 * while the details are shown pops them, shows the list again and reloads it from the first page.
 */
package cn.com.telnevan.i.activity.account.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.adapter.my_account.OrderFormAdapter;
import cn.com.telnevan.i.base.BaseActivity;
import cn.com.telnevan.i.bean.my_account.Order;
import cn.com.telnevan.i.bean.my_account.PayMode;
import cn.com.telnevan.i.contract.OrderContract;
import cn.com.telnevan.i.fragment.my_account.OrderDetailsFragment;
import cn.com.telnevan.i.presenter.OrderPresenter;
import cn.com.telnevan.i.utils.DialogUtils;
import cn.com.telnevan.i.view.LoadMoreRecyclerView;
import cn.com.telnevan.i.view.MultiStatusLayout;

import com.rey.material.app.SimpleDialog;

import java.util.List;

/**
 * 我的订单：支付、取消、查看详情（详情页盖在列表上）
 */
public class OrderFormActivity extends BaseActivity implements OrderContract.View, OrderFormAdapter.OrderFormAdapterCallback {

    @BindView(R.id.layout_content)
    View layout_content;
    @BindView(R.id.multi_status_layout)
    MultiStatusLayout multi_status_layout;
    @BindView(R.id.recycle_view)
    LoadMoreRecyclerView recycle_view;

    private OrderContract.Presenter mPresenter;
    private OrderFormAdapter mAdapter;
    /**
     * Set by onLoadAll and reset by setData; while true, scrolling to the bottom asks for no more
     * pages.
     */
    private boolean loadAll = false;// 已加载全部

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_form);
        ButterKnife.bind(this);
        setTitleAndBackspace("我的订单");
        mAdapter = new OrderFormAdapter(this, this);
        recycle_view.setLinearLayoutManager(false);
        recycle_view.setAdapter(mAdapter);
        // A row tap reuses onImmediatelyPay with btn_orders_detail; that id matches neither the
        // pay nor the cancel branch, so it opens the details.
        mAdapter.setOnItemClickListener((position, view, vh) -> onImmediatelyPay(mAdapter.getItemData(position).Id, R.id.btn_orders_detail));
        recycle_view.setLoadMoreListener(() -> {
            // Skips the request once the presenter has reported the last page, so repeated scrolls
            // to the bottom do not send requests.
            if (!loadAll) mPresenter.loadAllMore();
        });
        multi_status_layout.setEmptyContent("没有订单信息");
        // Retry reloads from the first page instead of resuming paging.
        multi_status_layout.setOnRetryClickListener(v -> mPresenter.refreshAllData());
        // The presenter's constructor has to call setPresenter, the only place mPresenter is
        // assigned, before start() below.
        new OrderPresenter(this);
        mPresenter.start();
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressedSupport() {
        // Any back-stack entry is treated as the details page being open.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {// 关闭订单详情
            getSupportFragmentManager().popBackStack();
            // The list was hidden when the details opened, so it is made visible again and then
            // reloaded from the first page.
            layout_content.setVisibility(View.VISIBLE);
            mPresenter.refreshAllData();
        } else {
            super.onBackPressedSupport();
        }
    }

    @Override
    public void onImmediatelyPay(String id, int viewId) {
        // viewId picks the action: the pay id opens payment, the cancel id asks for confirmation,
        // and every other id opens the details.
        if (viewId == R.id.btn_orders_paid_immediately) {
            Intent intent = new Intent(this, PayActivity.class);
            intent.putExtra("orderId", id);
            startActivity(intent);
        } else if (viewId == R.id.btn_orders_cancel) {
            DialogUtils.showDialog(getSupportFragmentManager(), getString(R.string.note), "您确定要取消订单吗？", null, null, new DialogUtils.DialogListener() {
                @Override
                public void onPositiveActionClicked(SimpleDialog.Builder builder) {
                    // Runs only on the positive button; the negative handler below does nothing,
                    // so dismissing leaves the order as it is.
                    mPresenter.cancelOrder(id);
                }

                @Override
                public void onNegativeActionClicked() {
                }
            });
        } else {
            // Hides the list so that only the fragment loaded into frame_layout_empty is visible;
            // onBackPressedSupport reverses this.
            layout_content.setVisibility(View.GONE);
            loadRootFragment(R.id.frame_layout_empty, OrderDetailsFragment.newInstance(id));
        }
    }

    @Override
    public void setPresenter(OrderContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void setData(List<Order> list) {
        // A fresh first page clears the end flag so that paging works again after a refresh.
        loadAll = false;
        mAdapter.setData(list);
        multi_status_layout.showContent();
    }

    @Override
    public void addData(List<Order> list) {
        // Appends a later page without touching the status layout, which already shows content.
        mAdapter.addAll(list);
    }

    @Override
    public void onLoadFail() {
        // Shows the error view only when there are no rows; a failed later page keeps the rows
        // already shown.
        if (mAdapter.getItemCount() == 0) multi_status_layout.showError();
    }

    @Override
    public void onLoadAll() {
        // When the end is reached with no rows at all, the empty view shows the text set in
        // onCreate instead of a blank list.
        loadAll = true;
        if (mAdapter.getItemCount() == 0) multi_status_layout.showEmpty();
    }

    @Override
    public void loadPaidPatternResult(PayMode payMode) {
    }

    @Override
    public void refreshData() {
        // Called through the adapter callback and reloads the whole list from the first page.
        mPresenter.refreshAllData();
    }

    @Override
    public void showLoading() {
        DialogUtils.showLoadingDialog(this);
    }

    @Override
    public void closeLoading() {
        DialogUtils.disMissLoadingDialog();
    }
}
