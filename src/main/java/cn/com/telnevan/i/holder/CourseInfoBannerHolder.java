/*
 * Builds a ConvenientBanner page that plays a course video. createView inflates a layout holding a
 * video player and an image view, and sets up the image view's Fresco hierarchy. UpdateUI hides
 * the image view on every bind, shows the player with BannerData.LinkUrl as its source, and loads
 * DefaultPic through Glide as the player's cover. The views are kept in public fields, so
 * createView must run before UpdateUI.
 */
package cn.com.telnevan.i.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import cn.com.telnevan.i.GlideApp;
import cn.com.telnevan.i.R;
import cn.com.telnevan.i.bean.BannerData;
import cn.com.telnevan.i.utils.FlavorUtils;

import com.bigkoo.convenientbanner.holder.Holder;
import com.edu.videoplayer_lib.VideoPlayerManager;
import com.edu.videoplayer_lib.player.VideoPlayerStandard;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

public class CourseInfoBannerHolder implements Holder<BannerData> {

    public static final String TYPE_PHOTO = "img";
    public static final String TYPE_VIDEO = "video";

    public View holderView;
    public SimpleDraweeView imgView;
    public VideoPlayerStandard videoView;

    public String type;

    @Override
    public View createView(Context context) {
        // This is a static flag on the player manager, so setting it here changes it for every
        // player in the process, not just this page.
        VideoPlayerManager.IS_LIVE = false;
        // Inflating with a null parent drops the root view's layout parameters, and the banner
        // supplies the container.
        holderView = LayoutInflater.from(context).inflate(R.layout.layout_course_info_holder, null);
        videoView = (VideoPlayerStandard) holderView.findViewById(R.id.video);
        imgView = (SimpleDraweeView) holderView.findViewById(R.id.img);

        // 初始化View字段
        GenericDraweeHierarchyBuilder NewsHolderviewhierarchybuilder = new GenericDraweeHierarchyBuilder(context.getResources());
        GenericDraweeHierarchy NewsHolderviewhierarchy = NewsHolderviewhierarchybuilder
                .setFadeDuration(300)
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                .setPlaceholderImage(context.getResources().getDrawable(R.mipmap.home_placeholder))
                .build();
        imgView.setHierarchy(NewsHolderviewhierarchy);

        FlavorUtils.changePlaceholderImage(imgView);

        return holderView;
    }

    @Override
    public void UpdateUI(Context context, int position, BannerData data) {
        // Every bind shows the video player and never the image view, whatever the data holds.
        imgView.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);
        // The start-button drawable is set before setUpNormal, so the player is configured with it
        // when it is set up.
        videoView.startBtnRes = R.mipmap.ic_class_st;
        videoView.setUpNormal(data.LinkUrl, 1, 0, "");
        // The cover sits over the player and uses the larger placeholder while Glide loads
        // DefaultPic.
        videoView.imgCover.setVisibility(View.VISIBLE);
        GlideApp.with(context).load(data.DefaultPic).placeholder(R.mipmap.home_placeholder_big).into(videoView.imgCover);

    }
}
