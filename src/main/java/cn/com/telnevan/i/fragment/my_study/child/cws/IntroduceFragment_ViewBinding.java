// Generated code from Butter Knife. Do not modify!
package cn.com.telnevan.i.fragment.my_study.child.cws;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import cn.com.telnevan.i.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Assigns the teacher and time sections, the teacher-name and recommended-time texts, and the
 * no-data text of an IntroduceFragment, then clears them all in unbind.
 */
public class IntroduceFragment_ViewBinding implements Unbinder {
  private IntroduceFragment target;

  @UiThread
  public IntroduceFragment_ViewBinding(IntroduceFragment target, View source) {
    this.target = target;

    // The two layout sections are fetched without a type check, so any view with these ids is
    // accepted.
    target.layoutTeacher = Utils.findRequiredView(source, R.id.layout_teacher, "field 'layoutTeacher'");
    target.layoutTime = Utils.findRequiredView(source, R.id.layout_time, "field 'layoutTime'");
    // Typed lookups throw, naming the field, if the id is missing or the view is not a TextView.
    target.txtTeacherName = Utils.findRequiredViewAsType(source, R.id.txt_teacher_name, "field 'txtTeacherName'", TextView.class);
    target.txtRecommendTime = Utils.findRequiredViewAsType(source, R.id.txt_recommend_time, "field 'txtRecommendTime'", TextView.class);
    target.txtNoData = Utils.findRequiredViewAsType(source, R.id.txt_no_data, "field 'txtNoData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntroduceFragment target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutTeacher = null;
    target.layoutTime = null;
    target.txtTeacherName = null;
    target.txtRecommendTime = null;
    target.txtNoData = null;
  }
}
