/*
 * Top bar for an image preview screen. It inflates its own layout, exposes setters for a
 * page-number label, and forwards back-button clicks to a listener that can be set later.
 */
package cn.com.telnevan.i.imgpreview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.telnevan.i.R;

public  class ImagePreviewTopBar extends RelativeLayout {
    private View mView;
    private ImageView mImgBack;
    private TextView mPageNum;
    private OnBackListener onBackListener;


    public ImagePreviewTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches the layout's children to the bar itself, so mView
        // is this bar.
        mView = LayoutInflater.from(context).inflate(R.layout.layout_image_preview_top_bar, this);
        mImgBack = (ImageView) mView.findViewById(R.id.img_back);
        mPageNum = (TextView) mView.findViewById(R.id.pageTextId);

        mImgBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it may be set after construction; without
                // one, clicks do nothing.
                if (onBackListener != null) {
                    onBackListener.onClick(v);
                }
            }
        });
    }


    public void setPageNum(String pageNum) {
        mPageNum.setText(pageNum);
    }

    public void setPageNumVisible(int isVisible) {
        mPageNum.setVisibility(isVisible);
    }

    public void setOnBackListener(OnBackListener onBackListener) {
        this.onBackListener = onBackListener;
    }

    interface OnBackListener {
        void onClick(View v);
    }
}
