/*
 * Fills each news row from one Article: a thumbnail whose address is built from the article id and
 * the first segment of titleImage, plus the title, the formatted publish time and the category
 * name. The image part runs inside a try block, so a failure while building the address is printed
 * and the text fields are still bound.
 */
package cn.com.telnevan.i.adapter;

import android.content.Context;
import android.text.TextUtils;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.adapter.recycle.BaseViewHolder;
import cn.com.telnevan.i.adapter.recycle.CommonAdapter;
import cn.com.telnevan.i.bean.Article;
import cn.com.telnevan.i.utils.FlavorUtils;
import cn.com.telnevan.i.utils.TimeUtils;

import com.facebook.drawee.view.SimpleDraweeView;

public class NewsAdapter extends CommonAdapter<Article> {

    public NewsAdapter(Context context) {
        super(context, R.layout.fragment_information_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, Article data, int position) {
        // An exception here, such as a null id reaching replace, is only logged; the text binding
        // below still runs for this row.
        try {
            SimpleDraweeView sd = holder.getView(R.id.image_article_thumbnail);
            FlavorUtils.changePlaceholderImage(sd);

            // A missing or empty titleImage still calls setImage with "", so the row does not keep
            // a previous article's thumbnail address.
            if (!TextUtils.isEmpty(data.titleImage)) {
                // The %d and %s markers are filled with String.replace, not String.format, because
                // id is inserted as text; with id "12" and titleImage "a.jpg/b", the address ends
                // in /article/12/images/a.jpg.
                String image_url = "http://www.learning-cn.example/cms/public/article/%d/images/%s";
                image_url = image_url.replace("%d", data.id);
                // Only the part before the first "/" in titleImage is used.
                image_url = image_url.replace("%s", data.titleImage.split("/")[0]);
                holder.setImage(R.id.image_article_thumbnail, image_url);
            } else
                holder.setImage(R.id.image_article_thumbnail, "");

        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.setText(R.id.text_view_article_title, data.title)
                .setText(R.id.text_view_article_time, TimeUtils.format(null, data.publishTime))
                .setText(R.id.text_view_article_classification, data.categoryName);
    }
}
