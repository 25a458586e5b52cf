/*
 * Fills ExamParseDialog's webView, text, btnOK and btnCancle from the inflated layout and clears
 * them again. findRequiredViewAsType throws if any of the four ids is missing or names a view of
 * the wrong type, so the layout must contain all of them.
 */
package cn.com.telnevan.i.courseware;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.telnevan.i.R;

public class ExamParseDialog_ViewBinding implements Unbinder {
  private ExamParseDialog target;

  @UiThread
  public ExamParseDialog_ViewBinding(ExamParseDialog target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.exam_webview, "field 'webView'", WebView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.btnOK = Utils.findRequiredViewAsType(source, R.id.activity_ok, "field 'btnOK'", Button.class);
    target.btnCancle = Utils.findRequiredViewAsType(source, R.id.activity_cancle, "field 'btnCancle'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExamParseDialog target = this.target;
    // A second unbind throws, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.text = null;
    target.btnOK = null;
    target.btnCancle = null;
  }
}
