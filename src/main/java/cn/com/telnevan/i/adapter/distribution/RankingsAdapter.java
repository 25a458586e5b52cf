/*
 * Binds ranking entries, each showing an avatar, a nickname and the subordinate count.
 * ScreenUtils.resetWidth is called with 3.0f on every bind, before any content is set.
 */
package cn.com.telnevan.i.adapter.distribution;

import android.content.Context;
import android.net.Uri;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.adapter.recycle.BaseViewHolder;
import cn.com.telnevan.i.adapter.recycle.CommonAdapter;
import cn.com.telnevan.i.bean.my_account.distribution.Rankings;
import cn.com.telnevan.i.utils.ScreenUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;

import java.io.File;

public class RankingsAdapter extends CommonAdapter<Rankings.RankBean> {
    public RankingsAdapter(Context context) {
        super(context, R.layout.layout_rankings_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, Rankings.RankBean topBean, int position) {
        ScreenUtils.resetWidth(holder.itemView, 3.0f);
        String str = "https://api.courseware.example/cas/web/account/head";
        // The URL comes from the account id and the fixed head-image base, the same scheme as the
        // team and income adapters.
        String url = str + File.separator + topBean.accountId;
        // Drop the cached avatar so the current one is loaded
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        // Evicting first means each bind loads the avatar fresh instead of reusing a cached image.
        imagePipeline.evictFromCache(Uri.parse(url));
        holder.setImage(R.id.rankings_portrait, url)
                .setText(R.id.text_rankings_name, topBean.nick)
                .setText(R.id.text_rankings_content, topBean.subordinateCount);
    }
}
