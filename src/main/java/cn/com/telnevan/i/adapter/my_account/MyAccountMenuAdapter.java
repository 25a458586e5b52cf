/*
 * Renders account menu entries from tuples. Field a is the label, and fields b and b1 are icon
 * resource ids for the normal and the invalid look. A single adapter-wide flag picks which icon
 * and text color every row uses.
 */
package cn.com.telnevan.i.adapter.my_account;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.adapter.recycle.BaseViewHolder;
import cn.com.telnevan.i.adapter.recycle.CommonAdapter;
import cn.com.telnevan.i.bean.ThreeTuple;

/**
 * 我的账户菜单
 */
public class MyAccountMenuAdapter extends CommonAdapter<ThreeTuple<String, Integer, Class>> {
    private boolean mInvalid = false;

    public MyAccountMenuAdapter(Context context) {
        super(context, R.layout.layout_account_menu_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, ThreeTuple<String, Integer, Class> tuple, int position) {
        holder.setText(R.id.text_view_menu_name, tuple.a);
        //根据状态来处理样式
        if (mInvalid) {
            // An id of 0 or less skips setting the icon, leaving the view's current image in
            // place.
            if (tuple.b1 > 0)
                holder.setImageResource(R.id.image_icon_menu, tuple.b1);
            ((TextView) holder.getView(R.id.text_view_menu_name)).setTextColor(ContextCompat.getColor(mContext, R.color.light_gray));
        } else {
            if (tuple.b > 0)
                holder.setImageResource(R.id.image_icon_menu, tuple.b);
            ((TextView) holder.getView(R.id.text_view_menu_name)).setTextColor(ContextCompat.getColor(mContext, R.color.primary_text));
        }
    }

    /**
     * Only stores the flag and, when invalid, clears the item click listener. It does not refresh
     * rows, so rows already bound change look only when they are rebound. Passing false does not
     * restore a listener.
     */
    public void notifyInvalidStatus(boolean invalid) {
        this.mInvalid = invalid;

        if(invalid)
            this.setOnItemClickListener(null);
    }

}
