/*
 * Lists class grade options for selection in either single-choice or multi-choice mode. In single
 * mode the checked row is tracked by checkIndex and checkItem moves it; in multi mode each item's
 * own check flag is toggled. convert draws the checked state the same way in both modes: red text
 * and a visible marker icon when checked, grey text and no icon otherwise. The getters then read
 * the items' check flags to collect the chosen items and total their prices.
 */
package cn.com.telnevan.i.adapter.popup;

import android.support.annotation.Nullable;
import android.widget.CheckBox;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.bean.products.ProductNew;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ClassItemAdapter extends BaseQuickAdapter<ProductNew.ClassGradeItem, BaseViewHolder> {

    /**
     * Adapter position of the checked row; it starts at the first row, and convert reads it only
     * when singleCheck is true.
     */
    public int checkIndex = 0;
    public boolean singleCheck = true;

    public ClassItemAdapter(@Nullable List<ProductNew.ClassGradeItem> data, boolean singleCheck) {
        super(R.layout.item_class_select, data);
        this.singleCheck = singleCheck;
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductNew.ClassGradeItem item) {

        CheckBox checkBox =

                (CheckBox) helper.getView(R.id.cb);
        checkBox.setText(item.title);
        // A row with isActive 0 hides the activity label; any other value shows it with
        // activeTypeName.
        if(item.isActive==0){
            helper.setGone(R.id.tv,false);
        }else{
            helper.setGone(R.id.tv,true).setText(R.id.tv,item.activeTypeName);
        }

        if (singleCheck) {
            if (helper.getAdapterPosition() == checkIndex) {
                checkBox.setChecked(true);
                checkBox.setTextColor(mContext.getResources().getColor(R.color.F54030));
                helper.setGone(R.id.iv, true);
            } else {
                checkBox.setChecked(false);
                checkBox.setTextColor(mContext.getResources().getColor(R.color.FF515A6E));
                helper.setGone(R.id.iv, false);
            }
        } else {
            if (item.check) {
                checkBox.setChecked(true);
                checkBox.setTextColor(mContext.getResources().getColor(R.color.F54030));
                helper.setGone(R.id.iv, true);
            } else {
                checkBox.setChecked(false);
                checkBox.setTextColor(mContext.getResources().getColor(R.color.FF515A6E));
                helper.setGone(R.id.iv, false);
            }
        }

    }

    /**
     * Entry point for a row tap; the mode chosen at construction decides whether the tap moves the
     * single selection or toggles that item.
     */
    public void checkItem(int position) {
        if (singleCheck) {
            singleCheck(position);
        } else {
            multipleCheck(position);
        }
    }

    public void singleCheck(int position) {
        // Marks the old row and the new row for rebinding around the index change. Both rebinds
        // run later with the new checkIndex, so the old row draws unchecked and the new one
        // checked. Tapping the row that is already checked just redraws it checked.
        notifyItemChanged(checkIndex);
        checkIndex = position;
        notifyItemChanged(position);
    }

    public void multipleCheck(int position) {
        ProductNew.ClassGradeItem classGradeItem =
                getItem                                                                   (position);
        // Flips the flag on the list's own item, then setData stores it back and refreshes that
        // row so convert redraws it.
        classGradeItem.check = !classGradeItem.check;
        setData(position, classGradeItem);
    }

    public List<ProductNew.ClassGradeItem> getCheckList() {

        List<ProductNew.ClassGradeItem> list_select=new ArrayList<>();
        List<ProductNew.ClassGradeItem> list_all=getData();

        for(ProductNew.ClassGradeItem classGradeItem:list_all){
            if(classGradeItem.check){
                list_select.add(classGradeItem);
            }
        }

        return list_select;
    }

    /**
     * Sums price over the checked items and adds the service fee read from the first item only;
     * for example, checked prices 100 and 50 with a service fee of 10 give 160.
     */
    public float getCheckMoney(){

        float s=0;

        List<ProductNew.ClassGradeItem> list_all=
                getData                                                                   ();
        for(ProductNew.ClassGradeItem classGradeItem:list_all){

            if(classGradeItem.check){
                s=s+classGradeItem.price;
            }

        }

        return s+getItem(0).service;
    }


    /**
     * Same sum taken over oldPrice, with no service fee added.
     */
    public float getCheckMoneyOld(){

        float s=0;

        List<ProductNew.ClassGradeItem> list_all=
                getData                                                                   ();
        for(ProductNew.ClassGradeItem classGradeItem:list_all){

            if(classGradeItem.check){
                s=s+classGradeItem.oldPrice;
            }

        }

        return s;
    }
}
