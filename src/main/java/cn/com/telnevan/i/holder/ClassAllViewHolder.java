/*
 * RecyclerView row holder that shows a text label and, when the layout has one, an image. The
 * image is a mipmap resource looked up by its name at bind time.
 */
package cn.com.telnevan.i.holder;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.com.telnevan.i.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class ClassAllViewHolder extends RecyclerView.ViewHolder {
    private TextView mTextView;
    private SimpleDraweeView simpleDraweeView;

    public ClassAllViewHolder(View itemView) {
        super(itemView);
        mTextView = (TextView) itemView.findViewById(R.id.text);
        simpleDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.my_image_view);
    }

    public void bindItem(String item, String sub) {
        mTextView.setText(item);
        // findViewById returns null when the layout has no my_image_view, so the image step is
        // skipped for such rows.
        if (simpleDraweeView != null) {
            int resId = mTextView.getResources().getIdentifier(sub, "mipmap", "cn.com" +
                    ".telnevan.jyykt");
            // Fresco's res scheme expects the numeric resource id as the path, so the id is
            // written as a decimal number.
            simpleDraweeView.setImageURI(Uri.parse("res://mipmap/" + resId));
        }
    }

    @Override
    public String toString() {
        return mTextView.getText().toString();
    }
}
