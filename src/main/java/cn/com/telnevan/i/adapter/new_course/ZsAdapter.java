/*
 * Shows a list of gift items, each row giving the gift's type name and its title in two text views
 * of one fixed layout.
 */
package cn.com.telnevan.i.adapter.new_course;

import android.support.annotation.Nullable;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.bean.products.ProductNew;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ZsAdapter extends BaseQuickAdapter<ProductNew.GiftBean.GiftItem, BaseViewHolder> {
    public ZsAdapter(@Nullable List<ProductNew.GiftBean.GiftItem> data) {
        super(R.layout.item_zs, data);
    }

    /**
     * Both texts are set on every bind, so a recycled row never keeps an earlier gift's values.
     */
    @Override
    protected void convert(BaseViewHolder helper, ProductNew.GiftBean.GiftItem item) {
            helper.setText(R.id.tv_1,item.GivenTypeName)
            .setText(R.id.tv_2,item.Title)
            ;
    }
}
