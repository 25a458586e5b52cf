/*
 * Bottom popup for choosing an area and a set of class items for a ProductNew, with a live price;
 * it returns the choices together with the displayed price strings. initView fills the title and
 * prices, builds the area grid and the class list, then recalculates the price. For product type 2
 * with isNewRoomType 2, the class list is rebuilt from the CollegesBean courses of the checked
 * area each time an area is tapped; otherwise it is productNew.classGrade. Each tap on an area or
 * a class calls checkPrice, so the price text follows the checked classes before the OK button
 * reads it.
 */
package cn.com.telnevan.i.view.popup;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.adapter.popup.ClassItemAdapter;
import cn.com.telnevan.i.adapter.popup.ClassProvinceAdapter;
import cn.com.telnevan.i.bean.products.Colleges;
import cn.com.telnevan.i.bean.products.CollegesBean;
import cn.com.telnevan.i.bean.products.CourseInfo;
import cn.com.telnevan.i.bean.products.CourseType;
import cn.com.telnevan.i.bean.products.ProductNew;
import cn.com.telnevan.i.utils.MathUtils;

import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.List;

public class SelectClassPopupView extends BottomPopupView {
    ProductNew productNew;
    List<ProductNew.AreaItem> list_province;
    List<ProductNew.ClassGradeItem> list_class;
    OnSelectListener onSelectListener;
    private TextView tv_price;
    private TextView tv_price_old;
    private TextView tv_price_des;
    private TextView tv_province_title;
    private RecyclerView recyclerView_province;
    private TextView tv_select_class_title;
    private RecyclerView recyclerView_select_class;
    private ClassProvinceAdapter classProvinceAdapter;
    private ClassItemAdapter classItemAdapter;
    /**
     * Kept in a field so setButtonText can be called before onCreate; initView applies the stored
     * text.
     */
    String button_text = "确  定";
    List<ProductNew.ClassGradeItem> list_select;
    ProductNew.AreaItem selectArea;
    CollegesBean collegesBean;

    public SelectClassPopupView(@NonNull Context context, ProductNew productNew, CollegesBean collegesBean) {
        super(context);
        list_province = productNew.areas;
        list_class = productNew.classGrade;
        this.productNew = productNew;
        this.collegesBean = collegesBean;
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_select_class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * Stores the text and, if the button is already found in the layout, updates it at once;
     * otherwise initView sets it later from the field.
     */
    public void setButtonText(String text) {
        button_text = text;
        Button btn = findViewById(R.id.btn_ok);
        if (btn != null) {
            btn.setText(text);
        }
    }

    private void initView() {
        // Reads only the selections whose lists exist. With no areas the area is null, and with no
        // class list the list is null. The prices are passed as the shown text, currency sign
        // included, so they match what the user saw.
        findViewById(R.id.btn_ok).setOnClickListener(view -> {
            if (onSelectListener != null) {
                ProductNew.AreaItem selectArea = null;
                List<ProductNew.ClassGradeItem> list_select = null;
                if (list_province != null) {
                    selectArea = classProvinceAdapter.getItem(classProvinceAdapter.checkIndex);
                }
                if (list_class != null) {
                    list_select = classItemAdapter.getCheckList();
                }
                onSelectListener.onSelect(selectArea, list_select, tv_price.getText().toString(), tv_price_old.getText().toString());
            }
            dismiss();
        });
        findViewById(R.id.iv_close).setOnClickListener(view -> {
            dismiss();
        });
        tv_price = findViewById(R.id.tv_price);
        tv_price_old = findViewById(R.id.tv_price_old);
        tv_price_des = findViewById(R.id.tv_price_des);
        tv_province_title = findViewById(R.id.tv_province_title);
        recyclerView_province = findViewById(R.id.recyclerView_province);
        tv_select_class_title = findViewById(R.id.tv_select_class_title);
        recyclerView_select_class = findViewById(R.id.recyclerView_select_class);
        Button btn = findViewById(R.id.btn_ok);
        btn.setText(button_text);
        // Order matters. initTitle sets the base prices. initProvince creates
        // classProvinceAdapter, whose checked area makeClassList reads from inside initClassItem.
        // checkPrice runs last, so it can overwrite the title prices once classItemAdapter exists.
        initTitle();
        initProvince();
        initClassItem();
        checkPrice();
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
    }

    private void initTitle() {
        tv_price.setText(productNew.showPrice);
        // The strike-through flag is set once on the old price view, and every later text put
        // there keeps it.
        tv_price_old.setPaintFlags(tv_price_old.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        if (productNew.isActive == 1) {
            tv_price_old.setText(productNew.showOldPrice);
        }

        // For type 3 both prices come from the first classGrade entry, parsed with Float.valueOf
        // and formatted with the currency sign; the old price appears only when isActive is 1.
        if (productNew.type == 3) {
            tv_price.setText("￥" + MathUtils.formatCommaAnd2Point(Float.valueOf(productNew.classGrade.get(0).price)));
            if (productNew.isActive == 1) {
                tv_price_old.setText("￥" + MathUtils.formatCommaAnd2Point(Float.valueOf(productNew.classGrade.get(0).oldPrice)));
            }
        } else if (productNew.type == 2 && productNew.isNewRoomType == 2) {
            // For type 2 with isNewRoomType 2, the first college's totalPrice is shown until
            // checkPrice replaces it with the checked classes' total.
            if (collegesBean != null && !collegesBean.Data.isEmpty())
                tv_price.setText("￥" + MathUtils.formatCommaAnd2Point(Float.valueOf(collegesBean.Data.get(0).totalPrice)));
        }

        // Only this product kind shows the notes line; every other kind hides it.
        if (productNew.type == 2 && productNew.isNewRoomType == 2) {
            tv_price_des.setVisibility(View.VISIBLE);
            tv_price_des.setText(productNew.notes);
        } else
            tv_price_des.setVisibility(View.GONE);

    }

    /**
     * Recomputes the shown prices from the checked classes. It does nothing while classItemAdapter
     * is null, and it leaves the title prices unchanged for product kinds other than the two
     * handled here.
     */
    private void checkPrice() {
        if (classItemAdapter != null) {
            if (productNew.type == 2 && productNew.isNewRoomType == 2) {
                float allMoney = classItemAdapter.getCheckMoney();
                float endMoney = allMoney;
                if (productNew.isActive == 1) {
                    // DiscountType 1 treats DisCount as tenths: a total of 200 with DisCount 8
                    // gives 200 / 10 * 8 = 160. DiscountType 2 subtracts CutMoney once the total
                    // reaches FullMoney: 300 with FullMoney 200 and CutMoney 50 gives 250, while
                    // 150 stays 150.
                    if (productNew.DiscountType == 1) {
                        endMoney = allMoney / 10f * productNew.DisCount;
                    } else if (productNew.DiscountType == 2) {
                        if (allMoney >= productNew.FullMoney) {
                            endMoney = allMoney - productNew.CutMoney;
                        }
                    }
                }
                // The struck-through original total appears only when a discount lowered it;
                // otherwise the old price text is cleared.
                if (endMoney < allMoney) {
                    tv_price_old.setText("￥" + MathUtils.formatCommaAnd2Point(allMoney));
                } else {
                    tv_price_old.setText("");
                }
                tv_price.setText("￥" + MathUtils.formatCommaAnd2Point(endMoney));
            } else if (productNew.type == 3) {
                // For type 3 the adapter supplies both sums, and the old one is shown only when it
                // is higher than the current one.
                float allMoney = classItemAdapter.getCheckMoneyOld();
                float endMoney = classItemAdapter.getCheckMoney();
                if (endMoney < allMoney) {
                    tv_price_old.setText("￥" + MathUtils.formatCommaAnd2Point(allMoney));
                } else {
                    tv_price_old.setText("");
                }
                tv_price.setText("￥" + MathUtils.formatCommaAnd2Point(endMoney));
            }
        }
    }

    /**
     * With no areas, both the title and the grid are hidden and classProvinceAdapter stays null.
     */
    private void initProvince() {
        if (list_province == null) {
            tv_province_title.setVisibility(View.GONE);
            recyclerView_province.setVisibility(View.GONE);
        } else {
            tv_province_title.setVisibility(View.VISIBLE);
            recyclerView_province.setVisibility(View.VISIBLE);
            classProvinceAdapter = new ClassProvinceAdapter(list_province);
            classProvinceAdapter.setOnItemClickListener(((adapter, view, position) -> {
                // Moves the single check and rebinds the old and new cells, then rebuilds the
                // class list for the new area and reprices it.
                classProvinceAdapter.notifyItemChanged(classProvinceAdapter.checkIndex);
                classProvinceAdapter.checkIndex = position;
                classProvinceAdapter.notifyItemChanged(position);
                makeClassList();
                checkPrice();
            }));
            recyclerView_province.setLayoutManager(new GridLayoutManager(getContext(), 4));
            recyclerView_province.setAdapter(classProvinceAdapter);
            recyclerView_province.setHasFixedSize(true);
            // Turning off nested scrolling lets the grid move with the popup's content instead of
            // scrolling on its own.
            recyclerView_province.setNestedScrollingEnabled(false);
        }
    }

    /*根据选择的省份，动态更新 班级列表*/
    private void makeClassList() {
        // Rebuilds only for type 2 with isNewRoomType 2 and a CollegesBean present; otherwise
        // list_class keeps productNew.classGrade. Each call starts a fresh list, so checks made in
        // an earlier area are dropped.
        if (productNew.type == 2 && productNew.isNewRoomType == 2 && collegesBean != null) {
            list_class = new ArrayList<>();
            for (Colleges colleges : collegesBean.Data) {
                // Colleges with no provinceId are skipped; the rest match when their provinceId
                // equals the checked area's areaId.
                if (colleges != null && colleges.provinceId != null) {
                    if (colleges.provinceId.equals(classProvinceAdapter.getItem(classProvinceAdapter.checkIndex).areaId)) {
                        for (CourseType courseType : colleges.courseType) {
                            for (CourseInfo courseInfo : courseType.courseList) {
                                ProductNew.ClassGradeItem item = new ProductNew.ClassGradeItem();
                                item.Id = courseInfo.courseId;
                                item.check = false;
                                // Courses whose type name contains "必考" start checked; all other
                                // courses start unchecked.
                                if (courseType.courseTypeName.contains("必考"))
                                    item.check = true;
                                // The title joins code, name and course type name with " | "
                                // separators, while code and oldTitle keep the parts separately.
                                item.title = courseInfo.code + " | " + courseInfo.name + " | " + courseType.courseTypeName;
                                item.price = courseInfo.price;
                                item.service = colleges.sereviceCharge;
                                item.SchoolId = colleges.schoolId;
                                item.code = courseInfo.code;
                                item.oldTitle = courseInfo.name;
                                item.credit = "" + courseInfo.credit;
                                item.kcxz = courseType.courseTypeName;
                                item.SelectExplain = colleges.SelectExplain;
                                list_class.add(item);
                            }
                        }
                    }
                }
            }
            // On the first call, from initClassItem, the adapter is still null, so the list is
            // only stored and the adapter is built from it; later calls swap the adapter's data.
            if (classItemAdapter != null) {
                classItemAdapter.setNewData(list_class);
            }
        }
    }


    private void initClassItem() {
        // Builds the list for the initially checked area before deciding whether the class section
        // is shown.
        makeClassList();
        if (list_class == null) {
            tv_select_class_title.setVisibility(View.GONE);
            recyclerView_select_class.setVisibility(GONE);
        } else {
            tv_select_class_title.setVisibility(View.VISIBLE);
            recyclerView_select_class.setVisibility(VISIBLE);
            boolean isSingleCheck = false;
            classItemAdapter = new ClassItemAdapter(list_class, isSingleCheck);
            classItemAdapter.setOnItemClickListener(((adapter, view, position) -> {
                classItemAdapter.checkItem(position);
                checkPrice();
            }));
            // When the list has items and the first is not already checked, the first class is
            // checked, so checkItem is only called on an unchecked first item and the starting
            // price covers at least one class.
            if (!list_class.isEmpty() && !classItemAdapter.getItem(0).check)
                classItemAdapter.checkItem(0);
            recyclerView_select_class.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView_select_class.setAdapter(classItemAdapter);
            recyclerView_select_class.setHasFixedSize(true);
            // Same nested-scrolling setting as the area grid, so the list moves with the popup's
            // content.
            recyclerView_select_class.setNestedScrollingEnabled(false);
        }
    }

    /**
     * Receives the area (null when there are no areas), the checked classes (null when there is no
     * class list), and the current and old price texts as displayed.
     */
    public interface OnSelectListener {
        void onSelect(ProductNew.AreaItem areaItem, List<ProductNew.ClassGradeItem> classGradeItem, String price_new, String price_old);
    }


}
