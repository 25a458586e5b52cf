/*
 * Binds each ClassData to a card showing its full name, end time, formatted score and a short
 * title. The card's image is one of five bundled images chosen by list position.
 */
package cn.com.telnevan.i.adapter.my_study;

import android.content.Context;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.adapter.recycle.BaseViewHolder;
import cn.com.telnevan.i.adapter.recycle.CommonAdapter;
import cn.com.telnevan.i.base.BaseApplication;
import cn.com.telnevan.i.bean.my_study.ClassData;
import cn.com.telnevan.i.utils.MathUtils;

public class ClassAdapter extends CommonAdapter<ClassData> {

    public ClassAdapter(Context context) {
        super(context, R.layout.layout_item_class);
    }

    @Override
    protected void convert(BaseViewHolder holder, ClassData item, int position) {
        String imgUri = "res://" + BaseApplication.getInstance().getPackageName() + "/";
        // cycle through five built-in images by position
        if (position % 5 == 0) {
            imgUri = imgUri + "2131624005";
        } else if (position % 5 == 1) {
            imgUri = imgUri + "2131624006";
        }else if (position % 5 == 2) {
            imgUri = imgUri + "2131624007";
        }else if (position % 5 == 3) {
            imgUri = imgUri + "2131624008";
        }else if (position % 5 == 4) {
            imgUri = imgUri + "2131624009";
        }
        // The short title is the text before the first full-width or ASCII opening parenthesis,
        // with the full-width form checked first. For example, "Math（A）" gives "Math", and a name
        // with neither bracket is used whole. The ASCII bracket is escaped because split takes a
        // regex.
        String title = item.clazzName;
        if  (item.clazzName.contains("（"))
            title = item.clazzName.split("（")[0];
        else if (item.clazzName.contains("("))
            title = item.clazzName.split("\\(")[0];
        holder.setText(R.id.courseware_name, item.clazzName)
                .setText(R.id.item_name, "结课时间：" + item.expireTime)
                .setText(R.id.file_size, "得分：" + MathUtils.formatCommaAnd2Point(item.score))
                .setText(R.id.txt0, title)
                .setImage(R.id.img, imgUri);
    }
}
