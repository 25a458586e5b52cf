/*
 * Flattens a list of VideoCwCatalogItem into LineItem rows for a RecyclerView laid out with the
 * SuperSLM section layout managers. An item whose mediaId is 0 becomes a section header. Every
 * item after it records that header's index as its section's first position, and onBindViewHolder
 * writes this into GridSLM.LayoutParams. Headers and content rows inflate different layouts,
 * chosen through getItemViewType. convertData rebuilds the rows and is rerun by setDatas and
 * setIsPlayItemId whenever the data or the playing id changes.
 */
package cn.com.telnevan.i.adapter.cws;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.base.BaseActivity;
import cn.com.telnevan.i.bean.my_study.cws.VideoCwCatalogItem;
import cn.com.telnevan.i.holder.VideoCatalogViewHolder;

import com.tonicartos.superslim.GridSLM;
import com.tonicartos.superslim.LinearSLM;

import java.util.ArrayList;
import java.util.List;

public class VideoCwCatalogAdapter extends RecyclerView.Adapter<VideoCatalogViewHolder>{

    /**
     * View types returned by getItemViewType; onCreateViewHolder uses them to pick the header
     * layout or the content layout.
     */
    public static final int VIEW_TYPE_CONTENT = 0;
    public static final int VIEW_TYPE_HEADER = 1;

    private List<VideoCwCatalogItem> catalogDatas; //目录数据
    /**
     * Read only in convertData, where it is turned into each LineItem's isPlay flag; it is not
     * consulted at bind time.
     */
    private String isPlayItemId;
    //header 显示样式
    private int mHeaderDisplay;
    /**
     * A LineItem.sectionManager equal to this selects LinearSLM; any other value selects GridSLM.
     */
    private static final int LINEAR = 0;
    private BaseActivity mActivity;
    /**
     * These are the rows actually shown; adapter positions index this list, not catalogDatas.
     */
    private List<LineItem> mLineItems;


    //是否显示下载按钮
    private boolean showDownload;

    /**
     * headerModes is stored unchanged and applied to each header's LayoutParams.headerDisplay;
     * showDownload is passed to every view holder that is created.
     */
    public VideoCwCatalogAdapter(BaseActivity activity, int headerModes, boolean showDownload) {
        this.mActivity = activity;
        this.mHeaderDisplay = headerModes;
        this.catalogDatas = new ArrayList<>();
        this.mLineItems = new ArrayList<>();
        this.showDownload = showDownload;
    }


    @Override
    public VideoCatalogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == VIEW_TYPE_HEADER){
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_catalogue_header_item, parent, false);
        }else{
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_catalogue_content_item, parent, false);
        }

        return new VideoCatalogViewHolder(view,showDownload);
    }

    @Override
    public void onBindViewHolder(VideoCatalogViewHolder holder, int position){
        LineItem item = mLineItems.get(position);
        // The holder receives the playing flag already computed in the LineItem, rather than
        // comparing ids itself.
        holder.bindItem(item.data, item.isPlay);
        View itemView = holder.itemView;

        // This is where we build our LayoutParams.
        // First set the known parameters
        GridSLM.LayoutParams lp = GridSLM.LayoutParams.from(itemView.getLayoutParams());

        if (item.isHeader) {
            lp.headerDisplay = mHeaderDisplay;
            // An inline header spans the full width; other header modes take only the width of
            // their content.
            if (lp.isHeaderInline()) {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }

        // Choose the section layout manager for the item.
        lp.setSlm(item.sectionManager == LINEAR ? LinearSLM.ID : GridSLM.ID);
        // The column width is set even for linear sections. Because convertData gives every row
        // sectionManager 0, every row ends up with LinearSLM.
        lp.setColumnWidth(mActivity.getResources().getDimensionPixelSize(R.dimen.grid_column_width));

        //*********IMPORTANT*********
        // SuperSLM requires you to denote where the FIRST or LAST (or BOTH)
        // items of a section/group/type are in the set of items.
        // failure to do this will cause scrolling defects.
        lp.setFirstPosition(item.sectionFirstPosition);

        // Writing the params back to the view is what applies the header mode, section manager and
        // first-position settings.
        itemView.setLayoutParams(lp);
    }

    @Override
    public int getItemViewType(int position) {
        return mLineItems.get(position).isHeader ? VIEW_TYPE_HEADER : VIEW_TYPE_CONTENT;
    }

    @Override
    public int getItemCount() {
        return mLineItems.size();
    }

    /**
     * Rebuilds mLineItems so that each row's isPlay reflects the new id.
     */
    public void setIsPlayItemId(String itemId) {
        this.isPlayItemId = itemId;
        convertData();
    }

    public void setDatas(List<VideoCwCatalogItem> datas){
        // Keeps a reference to the caller's list rather than copying it.
        this.catalogDatas = datas;
        convertData();
    }

    public boolean isHeaderItem(int position){
        // Throws IndexOutOfBoundsException for a position outside mLineItems.
        return mLineItems.get(position).isHeader;
    }



    private void convertData(){
        int sectionManager;
        int cacheSectionFirstPosition;

        if (mLineItems == null){
            mLineItems = new ArrayList<>();
        }else{
            // Clearing the list instead of replacing it keeps the same list object.
            mLineItems.clear();
        }
        // Items before the first header get first position 0, so a list with no header at all
        // forms one section starting at row 0.
        cacheSectionFirstPosition = 0;
        sectionManager = 0;

        for (int i=0;i<catalogDatas.size(); i++){
            VideoCwCatalogItem data = catalogDatas.get(i);
            boolean isHeader;
            // 没有 mediaId 的条目作为章节标题
            if (data.mediaId == 0){
                isHeader = true;
            }else{
                isHeader = false;
            }
            // Matches with equals on data.id, so every item carrying that id is marked as playing.
            boolean isPlay = data.id.equals(isPlayItemId);
            if (isHeader){
                // Example: headers at 0 and 4 give items 1 to 3 first position 0 and items 5
                // onward first position 4; a header is its own section's first position.
                cacheSectionFirstPosition = i;
            }
            mLineItems.add(new LineItem(data, isHeader, sectionManager, cacheSectionFirstPosition,isPlay));
        }
    }

    /**
     * One rendered row: the catalog item plus the header flag, section layout choice, section
     * start index and playing flag computed in convertData.
     */
    private static class LineItem {
        public VideoCwCatalogItem data;
        boolean isHeader;

        int sectionManager;
        int sectionFirstPosition;
        boolean isPlay;

        public LineItem(VideoCwCatalogItem data, boolean isHeader, int sectionManager, int sectionFirstPosition
                , boolean isPlay) {
            this.data = data;
            this.isHeader = isHeader;
            this.sectionManager = sectionManager;
            this.sectionFirstPosition = sectionFirstPosition;
            this.isPlay = isPlay;
        }
    }


}
