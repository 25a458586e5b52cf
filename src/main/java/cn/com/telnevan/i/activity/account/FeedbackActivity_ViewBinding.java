// Generated code from Butter Knife. Do not modify!
package cn.com.telnevan.i.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import cn.com.telnevan.i.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds FeedbackActivity's feedback and contact EditTexts and sends clicks on the submit button to
 * onClickFeedback. unbind clears the fields and detaches the listener.
 */
public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  /**
   * Keeps the submit button so that unbind can still reach it after the constructor's local view
   * variable is gone.
   */
  private View view2131689533;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    // Both text fields are required; a missing id or a view that is not an EditText throws and
    // names the field.
    target.editFeedback = Utils.findRequiredViewAsType(source, R.id.edit_feedback, "field 'editFeedback'", EditText.class);
    target.editContact = Utils.findRequiredViewAsType(source, R.id.edit_feedback_contact, "field 'editContact'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_feedback_submit, "method 'onClickFeedback'");
    view2131689533 = view;
    // Debouncing drops quick repeat taps on submit, so they do not each call onClickFeedback.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFeedback();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editFeedback = null;
    target.editContact = null;

    // The listener is detached before the reference is dropped, so the button no longer keeps the
    // old activity reachable.
    view2131689533.setOnClickListener(null);
    view2131689533 = null;
  }
}
