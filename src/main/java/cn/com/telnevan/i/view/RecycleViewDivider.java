/*
 * Item decoration that leaves a gap under each item and paints a light grey bar into it, skipping
 * the last hideSize adapter positions. getItemOffsets and onDraw use the same hidden() test, so
 * the space and the drawing match.
 */
package cn.com.telnevan.i.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分割线：在每个 item 下方画一条横线（调用方都传 LinearLayoutManager.HORIZONTAL）
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int height;
    /** 末尾不画分割线的 item 数（如 footer） */
    int hideSize;

    public RecycleViewDivider(Context context, int orientation) {
        paint.setColor(0xFFE5E5E5);
        // Half a dp rounded to pixels and never below 1; e.g. density 3.0 gives round(1.5) = 2 px,
        // and density 1.0 gives round(0.5) = 1 px.
        height = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density * 0.5f));
    }

    private boolean hidden(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        // Negative positions, such as views being removed, are hidden; e.g. with 10 items and
        // hideSize 1, position 9 gets no divider.
        return position < 0 || position >= parent.getAdapter().getItemCount() - hideSize;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, hidden(view, parent) ? 0 : height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hidden(child, parent)) continue;
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            c.drawRect(left, top, right, top + height, paint);
        }
    }
}
