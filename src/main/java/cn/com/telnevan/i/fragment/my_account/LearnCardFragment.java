/*
 * Shows the user's learning cards in a list with a form to activate a new card, and is the base
 * class that DiscountFragment overrides. onCreateView binds the views and calls the initView hook
 * to set labels and build mAdapter. It then attaches the adapter, creates the presenter and runs
 * loadData. The presenter reports back through setDatas, onLoadFail and onOpenSusses, which lead
 * to showList, the error state or a cleared form. Subclasses change behaviour only through
 * initView, loadData and activate.
 */
package cn.com.telnevan.i.fragment.my_account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.adapter.my_account.LearningCardAdapter;
import cn.com.telnevan.i.adapter.recycle.CommonAdapter;
import cn.com.telnevan.i.base.BaseBackFragment;
import cn.com.telnevan.i.bean.my_account.LearnCard;
import cn.com.telnevan.i.contract.LearnCardAndDiscountContract;
import cn.com.telnevan.i.presenter.LearnCardAndDiscountPresenter;
import cn.com.telnevan.i.view.LoadMoreRecyclerView;
import cn.com.telnevan.i.view.MultiStatusLayout;

import java.util.List;

/**
 * 学习卡：列表 + 激活（卡号、密码）；优惠券页（DiscountFragment）在此基础上改动
 */
public class LearnCardFragment extends BaseBackFragment implements LearnCardAndDiscountContract.LearningCardView {

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.edit_card_number)
    public EditText edit_card_number;
    @BindView(R.id.edit_password)
    public EditText edit_password;
    @BindView(R.id.recycle_view)
    public LoadMoreRecyclerView recycle_view;
    @BindView(R.id.multi_status_layout)
    public MultiStatusLayout multi_status_layout;
    private Unbinder unbinder;

    /**
     * Created by initView, so it is null until onCreateView has called that hook.
     */
    protected CommonAdapter mAdapter;
    /**
     * Assigned only through setPresenter; nothing else in this class or in DiscountFragment writes
     * it.
     */
    protected LearnCardAndDiscountContract.Presenter mPresenter;

    public static LearnCardFragment newInstance() {
        return new LearnCardFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_learn_card_discount, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Must run before setAdapter so that mAdapter exists; a subclass override of initView
        // decides which adapter the list uses.
        initView();
        recycle_view.setLinearLayoutManager(true);
        recycle_view.setAdapter(mAdapter);
        // Retry on the error screen repeats the load through the overridable loadData, so the
        // coupon page retries coupons.
        multi_status_layout.setOnRetryClickListener(v -> loadData());
        // The presenter is not stored here. loadData on the next line depends on this constructor
        // having passed the presenter back through setPresenter.
        new LearnCardAndDiscountPresenter(this);
        loadData();
        return view;
    }

    protected void initView() {
        initToolbarNav(toolbar, "学习卡");
        multi_status_layout.setEmptyContent("您还没有学习卡~");
        mAdapter = new LearningCardAdapter(getContext());
    }

    protected void loadData() {
        mPresenter.loadLearnCardData();
    }

    protected void activate(String code, String pwd) {
        mPresenter.activateLearnCard(code, pwd);
    }

    @OnClick(R.id.button_ok)
    public void onClickActivate() {
        String code = edit_card_number.getText().toString().trim();
        String pwd = edit_password.getText().toString().trim();
        // The password only counts while its box is visible. For example, with code "  A1 " and a
        // hidden, empty password box, code becomes "A1" and activation goes ahead.
        if (TextUtils.isEmpty(code) || (edit_password.getVisibility() == View.VISIBLE && TextUtils.isEmpty(pwd))) {
            showToast(R.string.input_empty);
        } else {
            activate(code, pwd);
        }
    }

    @Override
    public void setDatas(List<LearnCard> adapterList) {
        showList(adapterList);
    }

    @SuppressWarnings("unchecked")
    protected void showList(List list) {
        mAdapter.setData(list);
        if (list == null || list.isEmpty()) {
            multi_status_layout.showEmpty();
        } else {
            multi_status_layout.showContent();
        }
    }

    @Override
    public void onOpenSusses() {
        edit_card_number.setText("");
        edit_password.setText("");
    }

    @Override
    public void onLoadFail() {
        multi_status_layout.showError();
    }

    @Override
    public void setPresenter(LearnCardAndDiscountContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs before unbind, while the bound views still exist. unbind nulls those fields, and
        // calling it a second time would throw.
        mPresenter.onDestroy();
        unbinder.unbind();
    }
}
