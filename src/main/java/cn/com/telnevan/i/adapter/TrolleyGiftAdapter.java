/*
 * Lists the gifts attached to a shopping-cart entry, tagging each row with a fixed label and a
 * title made of the gift type name and the gift title.
 */
package cn.com.telnevan.i.adapter;

import android.support.annotation.Nullable;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.bean.products.ProductShoppingCar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 购物车赠送条目
 */
public class TrolleyGiftAdapter extends BaseQuickAdapter<ProductShoppingCar.GiftClass, BaseViewHolder> {
    public TrolleyGiftAdapter(@Nullable List<ProductShoppingCar.GiftClass> data) {
        super(R.layout.item_trolley_gift, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductShoppingCar.GiftClass item) {
        // The title is built as GivenTypeName, "-", then Title; "Book" and "Guide" give
        // "Book-Guide".
        helper.setText(R.id.tv_tag, "赠送")
                .setText(R.id.tv_title, item.GivenTypeName + "-" + item.Title);
    }
}
