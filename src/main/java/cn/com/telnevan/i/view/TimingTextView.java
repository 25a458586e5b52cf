/*
 * A TextView that counts down a number of seconds and shows what remains as days, hours, minutes
 * and seconds. A java.util.Timer fires every intervalTime seconds on its own thread and posts each
 * tick to a main-thread Handler. On that thread the count is decreased and the text is redrawn.
 * isDetails chooses between a detailed format, with each number on a coloured block, and a compact
 * one. The timer is cancelled when a new countdown starts, when the count reaches zero, and when
 * the view is detached.
 */
package cn.com.telnevan.i.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("AppCompatCustomView")
public class TimingTextView extends TextView {

    private Handler mHandler = new Handler();

    private Timer mCountdownTimer;

    /**
     * Remaining seconds; it must be set through setCountdownTime before startCountdown.
     */
    private long countdownTime;

    private TimeChangeListener timeChangeListener;

    private static final int THOUSAND = 1000;

    /**
     * Tick length in seconds; it is also the amount taken off per tick, and it is multiplied by
     * THOUSAND for the Timer period in milliseconds.
     */
    private int intervalTime = 1;

    private boolean isDetails = false;

    public TimingTextView(Context context) {
        super(context);
    }

    public TimingTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TimingTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TimingTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setCountdownTime(long seconds){
        countdownTime = seconds;
    }

    public void startCountdown(){
        // Any earlier timer is stopped first so that two timers never decrease the same count.
        cancelCountdown();
        mCountdownTimer = new Timer();
        // The initial delay is 0, so the first tick fires at once; after setCountdownTime(10), the
        // first text shown is 9 seconds.
        mCountdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The Timer thread must not touch the view, so the decrement and the redraw both
                // run on the Handler's main thread.
                mHandler.post(() -> {
                    countdownTime = countdownTime - intervalTime;
                    // At zero the timer is cancelled, but setTimeText still runs, so the final
                    // text shows all zero fields.
                    if(countdownTime == 0) {
                        cancelCountdown();
                    }
                    setTimeText();
                });
            }
        }, 0, intervalTime * THOUSAND);
    }

    /**
     * true selects the detailed block format and false the compact one; the choice persists for
     * later plain startCountdown calls.
     */
    public void startCountdown(boolean b){
        isDetails = b;
        startCountdown();
    }


    private void setTimeText(){
        // Example with 90061 s: day = 1, hour = 25 - 24 = 1, min = 1501 - 1440 - 60 = 1, and s =
        // 90061 - 86400 - 3600 - 60 = 1.
        long day = countdownTime / 24 / 3600;
        long hour = countdownTime / 3600 - day * 24;
        long min = countdownTime / 60 - day * 24 * 60 - hour * 60;
        long s = countdownTime - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60;
        String hourStr = hour + "";
        // Hours, minutes and seconds are padded to two digits, and days are not padded.
        if(hour < 10) hourStr = "0" + hour;
        String minStr = min + "";
        if(min < 10) minStr = "0" + min;
        String sStr = s + "";
        if(s < 10) sStr = "0" + s;
        if(isDetails){

            String dayStr = day + "";

            // The span offsets below depend on this fixed spacing. The prefix is 5 characters, so
            // the day starts at index 5, and each unit label with its spaces is 5 characters. The
            // next number therefore starts 5 past the end of the previous one, for example hour at
            // 10 + dayStr.length().
            SpannableString spannableString = new SpannableString("距结束  "
                    + dayStr
                    + "  天  "
                    + hourStr
                    + "  时  "
                    + minStr
                    + "  分  "
                    + sStr
                    + "  秒");
            // The whole text gets one colour first; the white spans set afterwards recolour only
            // the digits.
            spannableString.setSpan(new ForegroundColorSpan(0xfff54030), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Each background block starts one character before its number and ends one after it,
            // covering the surrounding spaces; with day "1" the block is 4 to 7.
            spannableString.setSpan(new BackgroundColorSpan(0xfff54030), 4, 4 + dayStr.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), 5, 5 + dayStr.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            spannableString.setSpan(new BackgroundColorSpan(0xfff54030), 9 + dayStr.length(), 9 + dayStr.length() + hourStr.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), 10 + dayStr.length(), 10 + dayStr.length() + hourStr.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            spannableString.setSpan(new BackgroundColorSpan(0xfff54030), 14 + dayStr.length() + hourStr.length(), 14 + dayStr.length() + hourStr.length() + minStr.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), 15 + dayStr.length() + hourStr.length(), 15 + dayStr.length() + hourStr.length() + minStr.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            spannableString.setSpan(new BackgroundColorSpan(0xfff54030), 19 + dayStr.length() + hourStr.length() + minStr.length(), 19 + dayStr.length() + hourStr.length() + minStr.length() + sStr.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), 20 + dayStr.length() + hourStr.length() + minStr.length(), 20 + dayStr.length() + hourStr.length() + minStr.length() + sStr.length() + 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            setText(spannableString);
        }else {
            // Compact form: 90061 s gives 剩1天01:01:01恢复. Only the first character and the last two
            // are recoloured.
            SpannableString spannableString = new SpannableString("剩" + day + "天" + hourStr + ":" + minStr + ":" + sStr + "恢复");
            spannableString.setSpan(new ForegroundColorSpan(0xff9ea7b4), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(0xff9ea7b4), spannableString.length() - 2, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(spannableString);
        }
    }

    /**
     * Cancelling leaves the field set; calling cancel again on a cancelled Timer has no effect.
     */
    public void cancelCountdown(){
        if(mCountdownTimer != null){
            mCountdownTimer.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the ticks once the view leaves the window, so the Handler no longer posts updates
        // to it.
        cancelCountdown();
        super.onDetachedFromWindow();
    }

    public interface TimeChangeListener{
        void onChange(long time);
    }

}
