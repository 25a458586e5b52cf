/*
 * Shows a swipeable full-screen gallery of images from a list of URLs in the intent, starting at a
 * given index. A ViewPager adapter creates one image view per page. A page listener and the
 * initial setup keep the top bar's "n/total" label in step with the visible page.
 */
package cn.com.telnevan.i.imgpreview;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.base.BaseActivity;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * 图片预览（extras: imagelist_url 图片地址列表, image_position 初始位置）
 */
public class ImagePreviewActivity extends BaseActivity {

    @BindView(R.id.view_title)
    ImagePreviewTopBar topBar;
    @BindView(R.id.viewpager)
    ViewPager viewPager;

    private ArrayList<String> urls;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        ButterKnife.bind(this);
        // The extra is cast unchecked to a list of strings. If it is absent, an empty list is used
        // so getCount and showPageNum never touch null.
        urls = (ArrayList<String>) getIntent().getSerializableExtra("imagelist_url");
        if (urls == null) urls = new ArrayList<>();
        topBar.setOnBackListener(v -> finish());
        // The adapter reads urls on every call, so the list must not be swapped after this point.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is the view instantiateItem returned, so identity
                // comparison finds its page.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                SimpleDraweeView image = new SimpleDraweeView(container.getContext());
                image.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                image.setImageURI(Uri.parse(urls.get(position)));
                // The view must be added to the container before it is returned, or the page would
                // not appear.
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Undoes instantiateItem when the pager drops an off-screen page.
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPageNum(position);
            }
        });
        int position = getIntent().getIntExtra("image_position", 0);
        // If the requested position equals the current item, no selection change is dispatched, so
        // the label is also set directly on the next line.
        viewPager.setCurrentItem(position);
        showPageNum(position);
    }

    private void showPageNum(int position) {
        // Positions are zero-based while the label counts from one: position 2 of five URLs shows
        // "3/5".
        topBar.setPageNum((position + 1) + "/" + urls.size());
    }
}
