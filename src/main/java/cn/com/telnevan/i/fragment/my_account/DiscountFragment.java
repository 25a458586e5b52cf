/*
 * Reuses the learning-card page for coupons by overriding its hooks. initView relabels the page,
 * hides the password box and swaps in DiscountAdapter. loadData and activate call the coupon
 * methods of the same presenter.
 */
package cn.com.telnevan.i.fragment.my_account;

import android.view.View;

import cn.com.telnevan.i.adapter.my_account.DiscountAdapter;
import cn.com.telnevan.i.bean.my_account.Discount;
import cn.com.telnevan.i.contract.LearnCardAndDiscountContract;

import java.util.List;

/**
 * 优惠券：列表 + 激活（券号），与学习卡同一页面，不用密码框
 */
public class DiscountFragment extends LearnCardFragment implements LearnCardAndDiscountContract.DiscountView {

    public static DiscountFragment newInstance() {
        return new DiscountFragment();
    }

    @Override
    protected void initView() {
        initToolbarNav(toolbar, "优惠券");
        multi_status_layout.setEmptyContent("您还没有优惠券~");
        edit_card_number.setHint("请输入优惠券券号");
        // Hiding the box also makes onClickActivate skip its empty-password check.
        edit_password.setVisibility(View.GONE);
        mAdapter = new DiscountAdapter(getContext());
    }

    @Override
    protected void loadData() {
        mPresenter.loadDiscountData();
    }

    @Override
    protected void activate(String code, String pwd) {
        // pwd is ignored here; only the coupon number is sent.
        mPresenter.activateDiscount(code);
    }

    @Override
    public void setData(List<Discount> adapterList) {
        showList(adapterList);
    }
}
