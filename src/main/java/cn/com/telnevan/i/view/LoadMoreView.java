/*
 * Footer row built in code from a small spinner and a grey label. show() switches it between three
 * states, records the state and makes the spinner visible only while loading. A new view starts in
 * the loading state. The empty text is kept separately so it can be changed before or while that
 * state shows.
 */
package cn.com.telnevan.i.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 列表底部的加载状态：0 加载更多，1 没有更多，2 无数据
 */
public class LoadMoreView extends LinearLayout {

    public static final int TYPE_LOAD_MORE = 0;
    public static final int TYPE_LOAD_END = 1;
    public static final int TYPE_LOAD_EMPTY = 2;

    private final ProgressBar progressBar;
    private final TextView textView;
    private String emptyContent = "暂无数据";
    private int loadType;

    public LoadMoreView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // Converts 12 dp to pixels; e.g. at density 2.0 the padding is 24 px, and the label gets
        // half of it, 12 px, as a left inset.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progressBar);
        textView = new TextView(context);
        textView.setTextColor(0xFF999999);
        textView.setPadding(padding / 2, 0, 0, 0);
        addView(textView);
        setLoadMore();
    }

    public void setLoadMore() {
        show(TYPE_LOAD_MORE, "正在加载...");
    }

    public void setLoadEnd() {
        show(TYPE_LOAD_END, "没有更多了");
    }

    public void setLoadEmpty() {
        show(TYPE_LOAD_EMPTY, emptyContent);
    }

    public void setLoadEmptyContent(String content) {
        emptyContent = content;
        // Only refreshes the label while the empty state is showing; otherwise the text waits for
        // the next setLoadEmpty call.
        if (loadType == TYPE_LOAD_EMPTY) textView.setText(content);
    }

    public int getLoadType() {
        return loadType;
    }

    private void show(int type, String text) {
        loadType = type;
        progressBar.setVisibility(type == TYPE_LOAD_MORE ? VISIBLE : GONE);
        textView.setText(text);
    }
}
