/*
 * Builds and fills a single page of a ConvenientBanner carousel. createView makes one Fresco image
 * view with rounded corners, a fade-in and a placeholder, and keeps it in a field. UpdateUI then
 * loads the page's BannerData.DefaultPic into that same view. For this reason createView must run
 * before UpdateUI on each holder.
 */
package cn.com.telnevan.i.holder;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.bean.BannerData;
import cn.com.telnevan.i.utils.FlavorUtils;

import com.bigkoo.convenientbanner.holder.Holder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

public class BannerImageHolderView implements Holder<BannerData> {

    /**
     * Created in createView and written by UpdateUI, so it is null until createView has run.
     */
    private SimpleDraweeView mSimpleDraweeView;

    @Override
    public View createView(Context context) {
        mSimpleDraweeView = new SimpleDraweeView(context);

        // 初始化View字段
        GenericDraweeHierarchyBuilder NewsHolderviewhierarchybuilder = new GenericDraweeHierarchyBuilder(context.getResources());
        // FIT_XY stretches the image to fill the view and ignores its aspect ratio. The
        // placeholder is only scaled down to fit, and corners are rounded with a 25-pixel radius.
        GenericDraweeHierarchy NewsHolderviewhierarchy = NewsHolderviewhierarchybuilder
                .setFadeDuration(300)
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                .setRoundingParams(RoundingParams.fromCornersRadius(25f)).setPlaceholderImage(context.getResources()
                        .getDrawable(R.mipmap.home_placeholder))
                .setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE)
                .build();
        mSimpleDraweeView.setHierarchy(NewsHolderviewhierarchy);

        // This runs after setHierarchy, so whatever it changes in the view's hierarchy is applied
        // on top of the one just built.
        FlavorUtils.changePlaceholderImage(mSimpleDraweeView);

        return mSimpleDraweeView;
    }

    @Override
    public void UpdateUI(Context context, int position, BannerData bean) {
        // A null or empty DefaultPic skips the load, and the view keeps whatever it already shows,
        // which for a new view is the placeholder.
        if(!TextUtils.isEmpty(bean.DefaultPic)) {
            mSimpleDraweeView.setImageURI(Uri.parse(bean.DefaultPic));
        }
    }
}
