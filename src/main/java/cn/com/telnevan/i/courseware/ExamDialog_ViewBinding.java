/*
 * Fills ExamDialog's webView and btnOK from the inflated layout and clears them again;
 * findRequiredViewAsType throws if an id is missing or names a view of the wrong type.
 */
package cn.com.telnevan.i.courseware;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.telnevan.i.R;

public class ExamDialog_ViewBinding implements Unbinder {
  private ExamDialog target;

  @UiThread
  public ExamDialog_ViewBinding(ExamDialog target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.activity_class_assessment_webview, "field 'webView'", WebView.class);
    target.btnOK = Utils.findRequiredViewAsType(source, R.id.activity_ok, "field 'btnOK'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExamDialog target = this.target;
    // A second unbind throws, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.btnOK = null;
  }
}
