/*
 * Binds team members, each row showing a nickname, an avatar and a summary line whose numbers are
 * coloured with inline HTML. The constructor flag, fixed for the adapter's life, picks between two
 * summary templates.
 */
package cn.com.telnevan.i.adapter.distribution;

import android.content.Context;
import android.net.Uri;
import android.text.Html;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.adapter.recycle.BaseViewHolder;
import cn.com.telnevan.i.adapter.recycle.CommonAdapter;
import cn.com.telnevan.i.bean.my_account.distribution.MyTeam;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;

import java.io.File;

public class MyDistributionTeamAdapter extends CommonAdapter<MyTeam.TeamMember> {

    /**
     * When true the summary starts with the member's subordinate count; when false it shows only
     * the income count.
     */
    private boolean mIsShowTeamCount = true;

    public MyDistributionTeamAdapter(Context context, boolean isShowTeamCount) {
        super(context, R.layout.layout_distribution_team_item);
        mIsShowTeamCount = isShowTeamCount;
    }

    @Override
    protected void convert(BaseViewHolder holder, MyTeam.TeamMember item, int position) {
        // The resolved colour int is written into the font tags, so the counts render in the same
        // orange used elsewhere.
        int color = holder.itemView.getResources().getColor(R.color.text_org);
        CharSequence cs;
        if (mIsShowTeamCount) {
            cs = Html.fromHtml("<font color='" + color + "'>" + item.subordinateCount + "</font>" + " 名团员，贡献了 "
                    + "<font color='" + color + "'>" + item.incomeCount + "</font>" + " 笔互惠金");
        } else {
            cs = Html.fromHtml("贡献了 " + "<font color='" + color + "'>" + item.incomeCount + "</font>"
                    + " 笔互惠金");
        }
        String str = "https://api.courseware.example/cas/web/account/head";
        // The avatar URL is the fixed head-image base, a separator and the account id, for example
        // account 42 gives the base followed by "/42".
        String url = str + File.separator + item.accountId;
        // Drop the cached avatar so the current one is loaded
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        imagePipeline.evictFromCache(Uri.parse(url));
        holder.setText(R.id.text_view_team_title, item.nick)
                .setText(R.id.text_view_article_classification, cs)
                .setImage(R.id.image_team_thumbnail, url);
    }
}
