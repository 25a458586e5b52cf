/*
 * Lists areas as single-choice rows that share the class selection layout, with the activity label
 * always hidden. The row whose position equals checkIndex draws checked, with red text and the
 * marker icon. The starting checkIndex comes from the area id held by the application instance.
 */
package cn.com.telnevan.i.adapter.popup;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.CheckBox;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.base.BaseApplication;
import cn.com.telnevan.i.bean.products.ProductNew;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ClassProvinceAdapter extends BaseQuickAdapter<ProductNew.AreaItem, BaseViewHolder> {

    public int checkIndex=0;

    public ClassProvinceAdapter(@Nullable List<ProductNew.AreaItem> data) {
        super(R.layout.item_class_select, data);

        getDefaultCheckIndex();
    }

    /**
     * Runs once from the constructor, after super has stored the list. It finds the first area
     * whose id equals the stored areaId, so a match on the third area gives 2. If none matches, or
     * no areaId is set, checkIndex stays 0 and the first row is preselected.
     */
    private void getDefaultCheckIndex(){

        if(!TextUtils.isEmpty(BaseApplication.getInstance().areaId)){

            int i=0;

            for(ProductNew.AreaItem areaItem:getData()){
                if(BaseApplication.getInstance().areaId.equals(areaItem.areaId)){
                    checkIndex=i;
                    break;
                }
                i=i+1;
            }

        }else{
            checkIndex=0;
        }

    }

    @Override
    protected void convert(BaseViewHolder helper, ProductNew.AreaItem item) {

        CheckBox checkBox =

                (CheckBox) helper.getView                                                                   (R.id.cb);
        checkBox.setText(item.areaName);
        helper.setGone(R.id.tv,false);
        if(helper.getAdapterPosition()==checkIndex){
            checkBox.setChecked(true);
            checkBox.setTextColor(mContext.getResources().getColor(R.color.F54030));
            helper.setGone(R.id.iv,true);
        }else{
            checkBox.setChecked(false);
            checkBox.setTextColor(mContext.getResources().getColor(R.color.FF515A6E));
            helper.setGone(R.id.iv,false);
        }
    }
}
