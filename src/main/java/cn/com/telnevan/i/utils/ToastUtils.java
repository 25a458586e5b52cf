package cn.com.telnevan.i.utils;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import cn.com.telnevan.i.base.BaseApplication;
import cn.com.telnevan.i.base.BaseBean;

/**
 * <pre>
 * UI Toast相关方法，要在UI主线程队列里执行
 */
public class ToastUtils {

	/**
	 * Toast a text message to screen
	 * 
	 * @param ctx
	 *            toast的context，或者叫toast所在页面
	 * @param resId
	 *            the resource id of the message to be toasted
	 */
	public static void showToast(Context ctx, int resId) {
		if (ctx != null) {
			ToastUtils.showToast(ctx.getText(resId));
		}
	}

	/**
	 * Toast a text message to screen
	 * 
	 * @param ctx
	 *            toast的context，或者叫toast所在页面
	 * @param resId
	 *            the resource id of the message to be toasted
	 */
	public static void showToastLong(Context ctx, int resId) {
		if (ctx != null) {
			ToastUtils.showToastLong(ctx.getText(resId));
		}
	}

	/**
	 * Toast a text message on screen
	 * 
	 * @param msg
	 *            the message to be toasted
	 */
	public static void showToast(CharSequence msg) {
		// Unlike the InUIQueue variants, this runs on the caller's thread, which should be the
		// main thread.
		Toast toast = Toast.makeText(BaseApplication.getInstance().getApplicationContext(), msg,
				Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * Toast a text message on screen
	 * 
	 * @param id
	 *            the message resource id to be toasted
	 */
	public static void showToast(int id) {
		Toast toast = Toast.makeText(BaseApplication.getInstance().getApplicationContext(), id,
				Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * Toast a text message on screen at the specified position
	 * 
	 * @param msg
	 *            the message to be toasted
	 * @param location
	 *            the Gravity value for the toast's position
	 */
	public static void showToast(CharSequence msg, int location) {
		Toast toast = Toast.makeText(BaseApplication.getInstance().getApplicationContext(), msg,
				Toast.LENGTH_SHORT);
		// Zero offsets leave placement to the gravity value alone.
		toast.setGravity(location, 0, 0);
		toast.show();
	}

	/**
	 * Toast a long text message on screen，信息显示时间比较长
	 * 
	 * @param msg
	 *            the message to be toasted
	 * */
	public static void showToastLong(CharSequence msg) {
		Toast toast = Toast.makeText(BaseApplication.getInstance().getApplicationContext(), msg,
				Toast.LENGTH_LONG);
		toast.show();
	}

	/**
	 * 为了在线程中方便显示短的信息，本方法总是把提示放到UI主线程队列里显示。
	 * 
	 * @param ctx
	 *            toast的context，或者叫toast所在页面
	 * @param msgResId
	 *            信息的字符串资源ID
	 */
	public static void showToastInUIQueue(Context ctx, int msgResId) {
		if (ctx != null) {
			// The text is resolved on the calling thread before posting; a null ctx shows nothing
			// and gives no error.
			ToastUtils.showToastInUIQueue(ctx.getText(msgResId));
		}
	}

	/**
	 * 为了在线程中方便显示短的信息，本方法总是把提示放到UI主线程队列里显示。
	 * 
	 * @param msg
	 *            the message to be toasted
	 */
	public static void showToastInUIQueue(final CharSequence msg) {

		// The application context is captured, not a page's, so the posted Runnable keeps no page
		// alive; the ctx overloads only use theirs to read the text.
		final Context appCtx = BaseApplication.getInstance().getApplicationContext();

		// Binding the Handler to the main Looper makes the toast get built and shown on the UI
		// thread whatever thread calls this, so worker threads can use it.
		Handler handler = new Handler(appCtx.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast toast = Toast.makeText(appCtx, msg, Toast.LENGTH_SHORT);
				toast.show();
			}
		});
	}

	/**
	 * 为了在线程中方便显示短的信息，本方法总是把提示放到UI主线程队列里显示。
	 * 
	 * @param msgId
	 *            the message resource id to be toasted
	 */
	public static void showToastInUIQueue(final int msgId) {

		final Context appCtx = BaseApplication.getInstance().getApplicationContext();

		Handler handler = new Handler(appCtx.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast toast = Toast.makeText(appCtx, msgId, Toast.LENGTH_SHORT);
				toast.show();
			}
		});
	}

	/**
	 * 根据请求结果显示错误提示：结果为空或Msg为空时显示默认提示，否则显示Msg
	 */
	public static void toastError(BaseBean result) {
		if (result == null) {
			ToastUtils.showToastInUIQueue("请求超时或服务器无响应");
		} else if (TextUtils.isEmpty(result.Msg)) {
			ToastUtils.showToastInUIQueue("服务器有响应，但错误，且无错误信息返回");
		} else {
			ToastUtils.showToastInUIQueue(result.Msg);
		}
	}
}
