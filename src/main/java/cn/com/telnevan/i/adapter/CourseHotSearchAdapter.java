/*
 * Section adapter for hot-search keywords. Header sections show a title and an optional clear
 * button. Each content section holds a CourseKeywordHot whose Data products are drawn as tags in a
 * TagFlowLayout. Selecting a tag passes its Keyword to the OnTagClickListener, if one is set.
 */
package cn.com.telnevan.i.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.bean.CourseKeywordHot;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class CourseHotSearchAdapter extends
        BaseSectionQuickAdapter<CourseHotSearchAdapter.MySection, BaseViewHolder> {

    public CourseHotSearchAdapter() {
        // Starts with no data; sections are supplied later through the base adapter.
        super(R.layout.layout_section_content, R.layout.layout_section_header, null);
    }

    private OnTagClickListener onTagClickListener;

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }


    @Override
    protected void convertHead(BaseViewHolder helper, MySection item) {
        helper.setText(R.id.txt_header, item.header);
        // The clear button is visible only when canClear is set, and its click is registered as a
        // child click handled through the library's child-click listener.
        helper.setVisible(R.id.txt_clear, item.canClear);
        helper.addOnClickListener(R.id.txt_clear);
    }

    @Override
    protected void convert(BaseViewHolder helper, final MySection item) {
        TagFlowLayout flowLayout = helper.getView(R.id.flowLayout);
        // Each bind installs a new TagAdapter over the section's product list.
        addViews(flowLayout, item.t.Data);
    }

    private void addViews(final TagFlowLayout flowLayout, List<CourseKeywordHot.Product> list) {
        flowLayout.setAdapter(new TagAdapter<CourseKeywordHot.Product>(list) {
            @Override
            public View getView(FlowLayout parent, int position, CourseKeywordHot.Product s) {
                LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
                // Inflates a fresh text view for each tag and shows the product's Keyword.
                TextView tv = (TextView) mInflater.inflate(R.layout.search_hot_item,
                        flowLayout, false);
                tv.setText(s.Keyword);
                return tv;
            }

            @Override
            public void onSelected(int position, View view) {
                // Fires when a tag is selected; with no listener set, the selection does nothing.
                if (onTagClickListener != null) {
                    onTagClickListener.onTagClick(getItem(position).Keyword);
                }
            }
        });
    }


    public interface OnTagClickListener {
        void onTagClick(String keyword);
    }


    public static class MySection extends SectionEntity<CourseKeywordHot> {
        public boolean canClear = false;
        public boolean canDelete = false;


        /**
         * Content section constructor; the header form below sets the title and canClear instead.
         */
        public MySection(CourseKeywordHot product, boolean canDelete) {
            super(product);
            this.canDelete = canDelete;
        }

        public MySection(boolean isHeader, String header, boolean canClear) {
            super(isHeader, header);
            this.canClear = canClear;
        }
    }
}
