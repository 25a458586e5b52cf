/*
 * Button that counts down 60 seconds after start, staying disabled and showing the seconds left on
 * each tick. It returns to its first text and enabled state when the timer ends or restTime is
 * called. The timer is cancelled when the view leaves its window.
 */
package cn.com.telnevan.i.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 获取验证码按钮：start() 后倒计时 60 秒，期间不可点击；restTime() 复位
 */
@SuppressLint("AppCompatCustomView")
public class CountdownButton extends Button {

    private static final int SECONDS = 60;
    private CharSequence normalText;
    private CountDownTimer timer;

    public CountdownButton(Context context) {
        this(context, null);
    }

    public CountdownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Text set in the layout is kept as the resting text; if it is empty, the default label is
        // used.
        normalText = getText().length() > 0 ? getText() : "获取验证码";
        setText(normalText);
    }

    public void start() {
        // A running timer is cancelled first, so repeated start calls do not run two countdowns.
        restTime();
        setEnabled(false);
        timer = new CountDownTimer(SECONDS * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The seconds round up, so 59001 ms left shows 60 and 1 ms left shows 1.
                setText((millisUntilFinished + 999) / 1000 + "s后重新获取");
            }

            @Override
            public void onFinish() {
                restTime();
            }
        }.start();
    }

    public void restTime() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        setText(normalText);
        setEnabled(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        // This stops ticks from updating a detached view; the text and enabled state are left as
        // they were.
        if (timer != null) timer.cancel();
        super.onDetachedFromWindow();
    }
}
