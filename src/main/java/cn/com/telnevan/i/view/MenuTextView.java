/*
 * Centred text button for a menu action view, with 12 dp side padding. setMenuTextView sets the
 * label and sends clicks to a MenuTextViewListener.
 */
package cn.com.telnevan.i.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * 标题栏菜单按钮（menu 的 actionView）
 */
@SuppressLint("AppCompatCustomView")
public class MenuTextView extends TextView {

    public MenuTextView(Context context) {
        this(context, null);
    }

    public MenuTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
    }

    public void setMenuTextView(String text, MenuTextViewListener listener) {
        setText(text);
        setOnClickAnim(listener);
    }

    /**
     * Each call replaces the earlier click listener. With a null listener the view still takes
     * clicks, but they do nothing.
     */
    public void setOnClickAnim(final MenuTextViewListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onClickAnim(v);
            }
        });
    }

    /**
     * Callback that receives the clicked view.
     */
    public interface MenuTextViewListener {
        void onClickAnim(View v);
    }
}
