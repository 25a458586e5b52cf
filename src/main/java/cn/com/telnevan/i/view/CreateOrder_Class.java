/*
 * Fills the course list of the order-creation screen and shows or hides a block of three promotion
 * text lines above it. init() flattens the cart items into one row list: service-fee items get an
 * extra fee row, bundles become a single row, and other items contribute each of their courses.
 * Each row shows only a name and a price label.
 */
package cn.com.telnevan.i.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.adapter.recycle.BaseViewHolder;
import cn.com.telnevan.i.adapter.recycle.CommonAdapter;
import cn.com.telnevan.i.bean.products.ProductShoppingCar;
import cn.com.telnevan.i.utils.MathUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 生成订单 课程信息 列表
 */
public class CreateOrder_Class {
    private RecyclerView recyclerView;
    private CreateAdapter adapter;
    private View view_line;

    public CreateOrder_Class(LinearLayout view, String type, String d, String dd, boolean showLine) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_class);
        adapter = new CreateAdapter(view.getContext());
        GridLayoutManager layoutManager = new GridLayoutManager(view.getContext(),1);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        view_line = view.findViewById(R.id.view_line);

        // The three promotion labels are hidden only when all of them are empty; if any one has
        // text, all three are shown with their values.
        if (TextUtils.isEmpty(type) && TextUtils.isEmpty(d) && TextUtils.isEmpty(dd)) {
            view.findViewById(R.id.tv_cx_type).setVisibility(View.GONE);
            view.findViewById(R.id.tv_cx_d).setVisibility(View.GONE);
            view.findViewById(R.id.tv_cx_dd).setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);
        }else {
            ((TextView) view.findViewById(R.id.tv_cx_type)).setText(type);
            ((TextView) view.findViewById(R.id.tv_cx_d)).setText(d);
            ((TextView) view.findViewById(R.id.tv_cx_dd)).setText(dd);
        }

        // The line's visibility is decided here last, so it overrides the hiding above; for
        // example, with all texts empty and showLine true, the line stays visible on its own.
        if (showLine){
            view_line.setVisibility(View.VISIBLE);
        }else {
            view_line.setVisibility(View.GONE);
        }
    }

    public class CreateAdapter extends CommonAdapter<ProductShoppingCar.CourseShopping> {

        public CreateAdapter(Context context) {
            super(context, R.layout.item_create_order);
        }

        @Override
        protected void convert(BaseViewHolder holder, ProductShoppingCar.CourseShopping item, int position) {
            holder.setText(R.id.tv_name, item.CourseName).setText(R.id.tv_money, item.PriceName);
        }
    }

    /**
     * 应该先转换成 CourseShopping 类  的数据
     */
    public void init(List<ProductShoppingCar> orderItems) {
        List<ProductShoppingCar.CourseShopping> list = new ArrayList<>();
        for (ProductShoppingCar productShoppingCar : orderItems) {
            if (productShoppingCar == null)
                continue;

            // A Type 3 item first gets a row named after its class with a fee suffix, priced from
            // ServicePrice, and then falls through to list its courses as well.
            if (productShoppingCar.Type == 3) {
                //服务费用-商品
                ProductShoppingCar.CourseShopping base = new ProductShoppingCar.CourseShopping();
                base.CourseName = productShoppingCar.ClassName + "—" + "基础服务费";
                base.Price = productShoppingCar.ServicePrice;
                base.PriceName = "￥" + MathUtils.formatCommaAnd2Point(base.Price);
                list.add(base);
            } else if (productShoppingCar.Type == 2) {
                //捆绑打包商品
                ProductShoppingCar.CourseShopping base = new ProductShoppingCar.CourseShopping();
                base.CourseName = productShoppingCar.ClassName;
                base.Price = productShoppingCar.Price;
                base.PriceName = productShoppingCar.PriceName;
                list.add(base);
                // A Type 2 bundle appears as exactly one row, and continue keeps its lstCourse out
                // of the list.
                continue;
            }
            // Type 3 and all other types add their courses in order, so lstCourse must be non-null
            // for them.
            for (ProductShoppingCar.CourseShopping courseShopping : productShoppingCar.lstCourse) {
                list.add(courseShopping);
            }
        }
        adapter.setData(list);
    }

}
