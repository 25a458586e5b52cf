/*
 * Handles uncaught exceptions by logging the crash, sending its stack trace through ErrorModel,
 * waiting one second, and then passing it on to the handler that was the default when init ran.
 */
package cn.com.telnevan.i.utils;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import cn.com.telnevan.i.model.ErrorModel;

/**
 * 未捕获异常：记录日志、上报服务器后交回系统默认处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    private static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Skips itself, so calling init again after this handler is the default does not make it
        // delegate to itself in a loop.
        if (current != this) {
            mDefaultHandler = current;
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "uncaught exception in " + thread.getName(), ex);
        new ErrorModel().sendException(Log.getStackTraceString(ex));
        SystemClock.sleep(1000); // 留时间把错误报告发出去
        // With no earlier handler, the method just returns after reporting.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
