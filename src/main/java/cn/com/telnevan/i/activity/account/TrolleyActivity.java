/*
 * Shows a cart of products, each grouping courses, in one RecyclerView. It keeps two separate
 * selections on the same objects: `checked` for buying and `editChecked` for deleting. The
 * presenter built in onCreate must hand itself back through setPresenter before start() runs, and
 * list items call back into calculatePriceCount, getProductChecked, getClassesChecked and
 * setClassesChecked. The edit button swaps between a buy adapter and an edit adapter over the same
 * list, and its label is the only record of which mode is active. Paying sends the checked
 * products' cart ids to the order screen, and deleting hands the whole list to the presenter.
 */
package cn.com.telnevan.i.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.activity.account.order.CreateOrderActivity;
import cn.com.telnevan.i.base.BaseActivity;
import cn.com.telnevan.i.bean.my_account.trolley.TrolleyClassItem;
import cn.com.telnevan.i.bean.my_account.trolley.TrolleyCourseItem;
import cn.com.telnevan.i.bean.products.ProductShoppingCar;
import cn.com.telnevan.i.contract.TrolleyContract;
import cn.com.telnevan.i.event.MainPageTabChangeEvent;
import cn.com.telnevan.i.presenter.TrolleyPresenter;
import cn.com.telnevan.i.utils.DialogUtils;
import cn.com.telnevan.i.utils.MathUtils;
import cn.com.telnevan.i.utils.RxBus;
import cn.com.telnevan.i.utils.ToastUtils;
import cn.com.telnevan.i.view.expandable_recyclerview.adapter.BaseExpandableAdapter;
import cn.com.telnevan.i.view.expandable_recyclerview.viewholder.AbstractAdapterItem;

import com.rey.material.app.SimpleDialog;
import com.rey.material.widget.Button;
import com.rey.material.widget.CheckBox;

import java.util.ArrayList;
import java.util.List;

public class TrolleyActivity extends BaseActivity implements TrolleyContract.View,
        TrolleyClassItem.TrolleyClassItemCallback,TrolleyCourseItem.TrolleyCourseItemCallBack {


    //        ITEM 类型
    private final int ITEM_TYPE_CLASS = 1;
    /**
     * These values come from getItemViewType and are switched on in getItemView; any other row
     * object gets -1, and getItemView then returns a null item.
     */
    private final int ITEM_TYPE_COURSE = 2;

    @BindView(R.id.recycler_commodities)
    RecyclerView recycler_commodities;//商品列表

    @BindView(R.id.view_trolley_empty)
    View view_trolley_empty;//空购物车

    @BindView(R.id.text_view_trolley_course_count)
    TextView text_view_trolley_course_count;//课程数量
    @BindView(R.id.text_view_price_count)
    TextView text_view_price_count;//总价
    @BindView(R.id.check_box_all_trolley)
    CheckBox check_box_all_trolley;//全选 checkbox

    @BindView(R.id.button_edit_trolley)
    Button button_edit_trolley;//编辑/完成 按钮

    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;//编辑底部tab

    @BindView(R.id.ll_buy)
    LinearLayout ll_buy;//结算底部tab

    @BindView(R.id.check_box_edit_all)
    CheckBox check_box_edit_all;//编辑全选 checkbox

    @BindView(R.id.button_edit_delete)
    Button button_edit_delete;//编辑删除按钮


    private String TOOLBAR_TITLE = "我的购物车";
    private String EDIT_TEXT = "编辑";
    /**
     * isEdit compares the button label with this string, so changing it or the label text changes
     * which mode the screen reports.
     */
    private String EDIT_TEXT_FINISH = "取消";


    /**
     * Both adapters, the checkboxes and every callback read and mutate these same objects, so
     * flags set in one mode stay on the objects when the mode switches.
     */
    private List<ProductShoppingCar> list;
    private BaseExpandableAdapter mBaseExpandableAdapter;
    /**
     * Built only when edit mode is entered, and rebuilt on each entry; the edit select-all
     * listener and the edit-mode callbacks go through it.
     */
    private BaseExpandableAdapter mBaseExpandableEditAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trolley);
        setTitleAndBackspace(TOOLBAR_TITLE);
        // Views are bound before the presenter starts because its callbacks write to these fields.
        unbinder = ButterKnife.bind(this);
        // The instance is not kept here; mPresenter is only set through setPresenter, so that call
        // must already have happened when start() runs on the next line.
        new TrolleyPresenter(this);
        mPresenter.start();
    }

    private Unbinder unbinder;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind nulls every bound view field, so view code that runs after this sees null views.
        unbinder.unbind();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    private TrolleyContract.Presenter mPresenter;

    @Override
    public void setPresenter(TrolleyContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showLoading() {
        DialogUtils.showLoadingDialog(this);
    }

    @Override
    public void closeLoading() {
        DialogUtils.disMissLoadingDialog();
    }


    @Override
    public void initView(final List<ProductShoppingCar> list) {
        this.list = list;
        // Resets both selections before anything is shown: every product is marked for buying,
        // nothing is marked for delete, and the total becomes the sum of all prices.
        allcheckcountMoney();
        //课程数量
        text_view_trolley_course_count.setText("共" + list.size() + "门课程");

        check_box_edit_all.setCheckedImmediately(false);
        // Matches the all-checked state that allcheckcountMoney just set.
        check_box_all_trolley.setCheckedImmediately(true);

        //全选 checkbox
        check_box_all_trolley.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the checkbox state to each product but not to its courses. Checking
                // re-totals through allcheckcountMoney, which also clears the delete marks and the
                // course buy flags; unchecking simply shows zero.
                int count = list.size();
                for (int i = 0; i < count; i++) {
                    list.get(i).checked = check_box_all_trolley.isChecked();
                }
                mBaseExpandableAdapter.notifyDataSetChanged();

                if (check_box_all_trolley.isChecked()) {
                    allcheckcountMoney();
                } else {
                    int count_money = 0;
                    text_view_price_count.setText("¥" + MathUtils.formatCommaAnd2Point(count_money));
                }
            }
        });

        //编辑/完成 切换
        button_edit_trolley.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode is read from the label, so each branch sets the label in the same step
                // as it swaps the adapter and the bottom bars.
                if (!isEdit()) {
                    button_edit_trolley.setText(EDIT_TEXT_FINISH);
                    initEditAdapter(list);
                    ll_bottom.setVisibility(View.VISIBLE);
                    // The buy bar becomes INVISIBLE here but GONE is used for the edit bar on the
                    // way back.
                    ll_buy.setVisibility(View.INVISIBLE);
                } else {
                    button_edit_trolley.setText(EDIT_TEXT);
                    initAdapter(list);
                    ll_bottom.setVisibility(View.GONE);
                    ll_buy.setVisibility(View.VISIBLE);
                }
            }
        });

        //编辑 全选
        check_box_edit_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every product and each of its courses gets the same delete mark, and the edit
                // adapter redraws them all.
                for (ProductShoppingCar product : list) {
                    product.editChecked = check_box_edit_all.isChecked();
                    for (ProductShoppingCar.CourseShopping classes : product.lstCourse) {
                        classes.editChecked = check_box_edit_all.isChecked();
                    }
                }
                mBaseExpandableEditAdapter.notifyDataSetChanged();
            }
        });

        //编辑 删除
        button_edit_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog();
            }
        });


        initAdapter(list);
    }

    /**
     * 全选商品并计算价格总和
     *
     */
    private void allcheckcountMoney() {
        // Sums float prices, for example 100 and 49.5 give 149.5, which formatCommaAnd2Point
        // renders for the label.
        float count_money = 0;
        for (ProductShoppingCar product : list) {
            product.checked = true;
            product.editChecked = false;
            for (ProductShoppingCar.CourseShopping classes : product.lstCourse) {
                classes.checked = false;
            }
            count_money = count_money + product.Price;
        }
        // After unbinding the label is null, so a late call still resets the flags but leaves the
        // label alone.
        if (text_view_price_count == null)
            return;
        text_view_price_count.setText("¥" + MathUtils.formatCommaAnd2Point(count_money));
    }

    /**
     * MD删除
     */
    public void showDeleteDialog(){
        // Counts marked products and marked courses together, so one product with two marked
        // courses counts three; only zero versus non-zero is used.
        int count=0;
        for (ProductShoppingCar product : list) {
            if (product.editChecked) {
                count++;
            }
            for (ProductShoppingCar.CourseShopping classes : product.lstCourse) {
                if (classes.editChecked) {
                    count++;
                }
            }
        }
        if(count==0){
            ToastUtils.showToast("请选择要删除的课程!");
        }else{
            DialogUtils.showDialog(getSupportFragmentManager(), "提示", "确认要删除这些课程？", "确认", "取消", new DialogUtils.DialogListener() {
                @Override
                public void onPositiveActionClicked(SimpleDialog.Builder builder) {
                    // The whole list is passed with its editChecked flags; nothing is removed from
                    // it here.
                    mPresenter.deleteClasses(list);
                }

                @Override
                public void onNegativeActionClicked() {

                }
            }, R.style.PaySimpleDialogLight);
        }
    }

    @Override
    public void initEmptyTrolley() {
        view_trolley_empty.setVisibility(View.VISIBLE);
        Button button_to_home = (Button) findViewById(R.id.button_to_home);
        button_to_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the cart and posts a tab change event carrying 1 over RxBus for whichever
                // subscriber listens for it.
                getActivity().finish();
                RxBus.getDefault().post(new MainPageTabChangeEvent(1));
            }
        });
    }

    @Override
    public void deleteClassesResult() {
        // Puts back the buy bar and the "编辑" label, so isEdit turns false, then start() runs the
        // same load as onCreate.
        ll_bottom.setVisibility(View.GONE);
        ll_buy.setVisibility(View.VISIBLE);
        button_edit_trolley.setText(EDIT_TEXT);
        mPresenter.start();
    }

    @OnClick(R.id.btn_pay)
    public void toPay() {
        // A checked product adds all its courses and its cart id. An unchecked product adds only
        // its individually checked courses and no id.
        List<ProductShoppingCar.CourseShopping> classes = new ArrayList<>();
        ArrayList<String> list_createOrder_id = new ArrayList<>();
        for (ProductShoppingCar product : list) {
            if (product.checked) {
                classes.addAll(product.lstCourse);
                list_createOrder_id.add(product.OrderCartId);
            } else {
                for (ProductShoppingCar.CourseShopping courseShopping : product.lstCourse) {
                    if (courseShopping.checked) {
                        classes.add(courseShopping);
                    }
                }
            }
        }

        // The check counts both lists, but only the cart ids go into the intent. For example, one
        // unchecked product with one checked course passes the check and opens the order screen
        // with an empty id list.
        if (classes.size() == 0 && list_createOrder_id.size() == 0) {
            showToast("请选要购买的择课程!");
        } else {
            Intent intent = new Intent(this, CreateOrderActivity.class);
            intent.putExtra("class_list",list_createOrder_id);
            startActivity(intent);
            // Finishing removes the cart from the back stack, so leaving the order screen does not
            // return here.
            finish();
        }
    }

    @Override
    public void calculatePriceCount(String productId, boolean isChecked) {
        // In edit mode the tapped product's mark is copied to all of its courses. The edit
        // select-all box is ticked only when every product is marked.
        if (isEdit()) {
            boolean flag = true;
            for (ProductShoppingCar product : list) {
                if (product.OrderCartId.equals(productId)) {
                    product.editChecked = isChecked;
                    if (product.editChecked) {
                        for (ProductShoppingCar.CourseShopping classes : product.lstCourse) {
                            classes.editChecked = true;
                        }
                    } else {
                        for (ProductShoppingCar.CourseShopping classes : product.lstCourse) {
                            classes.editChecked = false;
                        }
                    }
                }
                if (!product.editChecked) {
                    flag = false;
                }
            }
            check_box_edit_all.setCheckedImmediately(flag);
            mBaseExpandableEditAdapter.updateData(list);
        } else {
            // Buy mode recomputes the total over the whole list on each tap rather than adjusting
            // it. For example, with prices 30 and 20 and only the first checked, the total is 30
            // and the select-all box clears.
            boolean flag = true;
            double count_money = 0;
            for (ProductShoppingCar product : list) {
                if (product.OrderCartId.equals(productId)) {
                    product.checked = isChecked;
                }

                if (product.checked) {
                    count_money = MathUtils.add(count_money, product.Price);
                } else {
                    flag = false;
                }
            }
            text_view_price_count.setText("¥" + MathUtils.formatCommaAnd2Point(count_money));

            check_box_all_trolley.setCheckedImmediately(flag);
        }
    }

    @Override
    public boolean getProductChecked(String productId) {
        for (ProductShoppingCar product : list) {
            if (product.OrderCartId.equals(productId)) {
                // Returns the flag for the current mode; an unknown id falls through to false.
                return isEdit() ? product.editChecked : product.checked;
            }
        }

        return false;
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    @Override
    public boolean isEdit() {
        return button_edit_trolley.getText().toString().equals(EDIT_TEXT_FINISH);
    }

    @Override
    public boolean getClassesChecked(String productId, String classesId) {
        for (ProductShoppingCar product : list) {
            if (product.OrderCartId == productId) {
                for (ProductShoppingCar.CourseShopping classes : product.lstCourse) {
                    if (classes.CourseID == classesId) {
                        return classes.checked;
                    }
                }
                return false;
            }

        }
        return false;
    }

    @Override
    public void setClassesChecked(String productId, String classesId, boolean isChecked) {
        // Only delete marks change here. Each product's editChecked is recomputed as true only
        // when all of its courses are marked, so marking the second of two courses marks the
        // product, and a product with no courses counts as marked. The edit select-all box follows
        // whether every product is marked.
        boolean flag = true;
        boolean old = false;
        for (ProductShoppingCar product : list) {
            boolean f = true;
            for (ProductShoppingCar.CourseShopping classes : product.lstCourse) {
                if (classes.CourseID==classesId) {
                    classes.editChecked = isChecked;
                }
                if (!classes.editChecked) {
                    f = false;
                }
            }
            // `old` is overwritten on every pass, so after the loop it holds the previous mark of
            // the last product.
            old = product.editChecked;
            product.editChecked = f;
            if (!product.editChecked) {
                flag = false;
            }
        }
        check_box_edit_all.setCheckedImmediately(flag);

        //课程选择引起父级变化
        int count = mBaseExpandableEditAdapter.getDataList().size();
        for (int i = 0; i < count; i++) {
            Object parent = mBaseExpandableEditAdapter.getDataList().get(i);
            if (parent instanceof ProductShoppingCar) {
                ProductShoppingCar p = (ProductShoppingCar) parent;
                if (p.editChecked != old) {
                    mBaseExpandableEditAdapter.notifyItemChanged(i);
                }
                return;
            }
        }

    }

    //非编辑模式的适配器
    private void initAdapter(List<ProductShoppingCar> list) {
        // The previous adapter is cleared and notified before a fresh one, built over the same
        // list object, replaces it.
        if (mBaseExpandableAdapter != null) {
            mBaseExpandableAdapter.clear();
            mBaseExpandableAdapter.notifyDataSetChanged();
        }

        mBaseExpandableAdapter = new BaseExpandableAdapter(list) {
            @Override
            public AbstractAdapterItem<Object> getItemView(Object type) {
                // The value is whatever getItemViewType returned for the row.
                int itemType = (int) type;
                AbstractAdapterItem item = null;
                switch (itemType) {
                    case ITEM_TYPE_CLASS:
                        item = new TrolleyClassItem(TrolleyActivity.this);
                        break;
                    case ITEM_TYPE_COURSE:
                        // Course rows use the buy-mode layout; initEditAdapter differs only in
                        // this layout.
                        item = new TrolleyCourseItem(R.layout.layout_trolley_course_item, TrolleyActivity.this);
                        break;
                }
                return item;
            }

            @Override
            public Object getItemViewType(Object t) {
                if (t instanceof ProductShoppingCar) {
                    return ITEM_TYPE_CLASS;
                } else if (t instanceof ProductShoppingCar.CourseShopping) {
                    return ITEM_TYPE_COURSE;
                } else {
                    return -1;
                }
            }
        };

        // A new layout manager is set on each rebuild, and old child views are dropped before the
        // new adapter is attached.
        recycler_commodities.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recycler_commodities.removeAllViews();
        recycler_commodities.setAdapter(mBaseExpandableAdapter);

    }

    //    编辑模式下的适配器
    private void initEditAdapter(List<ProductShoppingCar> list) {
        if (mBaseExpandableEditAdapter != null) {
            mBaseExpandableEditAdapter.clear();
            mBaseExpandableEditAdapter.notifyDataSetChanged();
        }

        mBaseExpandableEditAdapter = new BaseExpandableAdapter(list) {
            @Override
            public AbstractAdapterItem<Object> getItemView(Object type) {
                int itemType = (int) type;
                AbstractAdapterItem item = null;
                switch (itemType) {
                    case ITEM_TYPE_CLASS:
                        item = new TrolleyClassItem(TrolleyActivity.this);
                        break;
                    case ITEM_TYPE_COURSE:
                        // The edit course layout is the only difference from initAdapter.
                        item = new TrolleyCourseItem(R.layout.layout_trolley_course_edit_item, TrolleyActivity.this);
                        break;
                }
                return item;
            }

            @Override
            public Object getItemViewType(Object t) {
                if (t instanceof ProductShoppingCar) {
                    return ITEM_TYPE_CLASS;
                } else if (t instanceof ProductShoppingCar.CourseShopping) {
                    return ITEM_TYPE_COURSE;
                } else {
                    return -1;
                }
            }
        };

        recycler_commodities.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recycler_commodities.removeAllViews();
        recycler_commodities.setAdapter(mBaseExpandableEditAdapter);

    }
}
