/*
 * FrameLayout whose inflated children are the content. It adds a centred ProgressBar and a
 * full-size white status panel over them only when first needed. showLoading, showEmpty, showError
 * and showContent hide or show these overlays, bring the chosen one to the front and record the
 * result in viewStatus. The empty-state setters redraw at once while the empty panel is up, so
 * they work before or after showEmpty. Retry clicks pass through a fixed inner listener that reads
 * onRetryClickListener at click time.
 */
package cn.com.telnevan.i.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 多状态布局：内容 / 加载中 / 空数据 / 出错。
 * 布局里的子 View 是内容；加载、空、出错视图由本类盖在内容之上。
 */
public class MultiStatusLayout extends FrameLayout {

    public static final int STATUS_CONTENT = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_EMPTY = 2;
    public static final int STATUS_ERROR = 3;

    private int viewStatus = STATUS_CONTENT;
    private ProgressBar loadingView;
    private LinearLayout statusView;
    private ImageView statusImage;
    private TextView statusText;
    private TextView retryButton;
    private int emptyImage;
    private String emptyContent = "暂无数据";
    private String emptyRetryContent;
    private OnClickListener onRetryClickListener;

    public MultiStatusLayout(Context context) {
        this(context, null);
    }

    public MultiStatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showLoading() {
        // Loading hides the status panel but leaves the content children visible under the
        // spinner.
        hideStatusView();
        if (loadingView == null) {
            loadingView = new ProgressBar(getContext());
            addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        loadingView.setVisibility(VISIBLE);
        loadingView.bringToFront();
        viewStatus = STATUS_LOADING;
    }

    public void stopLoading() {
        if (loadingView != null) loadingView.setVisibility(GONE);
        // Falls back to content only when the status was loading, so calling stopLoading while the
        // empty or error panel shows keeps that status.
        if (viewStatus == STATUS_LOADING) viewStatus = STATUS_CONTENT;
    }

    public void showContent() {
        stopLoading();
        hideStatusView();
        viewStatus = STATUS_CONTENT;
    }

    public void showEmpty() {
        showStatus(STATUS_EMPTY, emptyImage, emptyContent, emptyRetryContent);
    }

    public void showError() {
        showStatus(STATUS_ERROR, 0, "网络不给力，加载失败", "重新加载");
    }

    public void setEmptyContent(String emptyContent) {
        this.emptyContent = emptyContent;
        if (viewStatus == STATUS_EMPTY) showEmpty();
    }

    public void setEmptyImage(int emptyImage) {
        this.emptyImage = emptyImage;
        if (viewStatus == STATUS_EMPTY) showEmpty();
    }

    public void setEmptyRetryContent(String emptyRetryContent) {
        this.emptyRetryContent = emptyRetryContent;
        if (viewStatus == STATUS_EMPTY) showEmpty();
    }

    public void setOnRetryClickListener(OnClickListener onRetryClickListener) {
        this.onRetryClickListener = onRetryClickListener;
    }

    /** 当前状态：0 内容，1 加载中，2 空数据，3 出错 */
    public int getViewStatus() {
        return viewStatus;
    }

    private void showStatus(int status, int image, String text, String retryText) {
        stopLoading();
        if (statusView == null) buildStatusView();
        // An image of 0 means no image; e.g. the error state passes 0, so only its text and retry
        // label appear.
        statusImage.setVisibility(image != 0 ? VISIBLE : GONE);
        if (image != 0) statusImage.setImageResource(image);
        statusText.setText(text);
        // Null retry text hides the button, so the empty state has none unless
        // setEmptyRetryContent was called.
        retryButton.setVisibility(retryText != null ? VISIBLE : GONE);
        retryButton.setText(retryText);
        statusView.setVisibility(VISIBLE);
        statusView.bringToFront();
        viewStatus = status;
    }

    private void hideStatusView() {
        if (statusView != null) statusView.setVisibility(GONE);
    }

    private void buildStatusView() {
        Context context = getContext();
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        statusView = new LinearLayout(context);
        statusView.setOrientation(LinearLayout.VERTICAL);
        statusView.setGravity(Gravity.CENTER);
        statusView.setBackgroundColor(0xFFFFFFFF);
        // A clickable panel takes in touches, so the content beneath cannot be tapped while the
        // panel shows.
        statusView.setClickable(true);
        statusImage = new ImageView(context);
        statusView.addView(statusImage);
        statusText = new TextView(context);
        statusText.setTextColor(0xFF999999);
        statusText.setPadding(padding, padding, padding, padding);
        statusView.addView(statusText);
        retryButton = new TextView(context);
        retryButton.setTextColor(0xFF333333);
        retryButton.setPadding(padding * 2, padding / 2, padding * 2, padding / 2);
        // Reading the field at click time lets setOnRetryClickListener work whether it is called
        // before or after the panel is built.
        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRetryClickListener != null) onRetryClickListener.onClick(v);
            }
        });
        statusView.addView(retryButton);
        // Added as the last child with MATCH_PARENT, so it covers the whole layout, content
        // included.
        addView(statusView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
