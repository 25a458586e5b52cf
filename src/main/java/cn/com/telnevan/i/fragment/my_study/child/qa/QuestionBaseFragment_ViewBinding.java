/*
 * Binds the views of a QuestionBaseFragment to its fields from a given source view and attaches
 * one debounced click handler. The constructor looks up every view by id and assigns it straight
 * into the fragment's fields. It also keeps the one clickable view so that unbind can detach its
 * listener. Unbind nulls those same fields and is meant to be called once, after which the binding
 * holds no reference to the fragment.
 */
package cn.com.telnevan.i.fragment.my_study.child.qa;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.view.JudgeSlideScrollView;
import cn.com.telnevan.i.view.LoadMoreRecyclerView;

public class QuestionBaseFragment_ViewBinding implements Unbinder {
    private QuestionBaseFragment target;

    /**
     * Kept only so unbind can remove the click listener from this exact view.
     */
    private View view2131296852;

    @UiThread
    public QuestionBaseFragment_ViewBinding(final QuestionBaseFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is absent from source or the view is not of the requested
        // class; the quoted text names the field in that error.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scrollView'", JudgeSlideScrollView.class);
        target.layout_parent = Utils.findRequiredViewAsType(source, R.id.layout_parent, "field 'layout_parent'", LinearLayout.class);
        target.voiceRelativeLayout = Utils.findRequiredViewAsType(source, R.id.relative_layout, "field 'voiceRelativeLayout'", RelativeLayout.class);
        target.mAudioText = Utils.findRequiredViewAsType(source, R.id.audio_text, "field 'mAudioText'", TextView.class);
        target.mAudioImage = Utils.findRequiredViewAsType(source, R.id.audio_image, "field 'mAudioImage'", ImageView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.editText = Utils.findRequiredViewAsType(source, R.id.text_add, "field 'editText'", EditText.class);
        target.text_count = Utils.findRequiredViewAsType(source, R.id.text_count, "field 'text_count'", TextView.class);
        target.attachFile = Utils.findRequiredViewAsType(source, R.id.image, "field 'attachFile'", ImageView.class);
        target.recycle_images = Utils.findRequiredViewAsType(source, R.id.list_img, "field 'recycle_images'", LoadMoreRecyclerView.class);
        // One lookup serves both the field and the click handler, so the view is fetched untyped
        // first and cast afterwards.
        view = Utils.findRequiredView(source, R.id.img_blank_space, "field 'mImgBlankSpace' and method 'onClickBlankSpace'");
        target.mImgBlankSpace = Utils.castView(view, R.id.img_blank_space, "field 'mImgBlankSpace'", ImageView.class);
        view2131296852 = view;
        // The debouncing listener drops a click that arrives before the previous one has been
        // handled, so onClickBlankSpace is not run twice for a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBlankSpace();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        QuestionBaseFragment target = this.target;
        // target is cleared on the first call, so a second unbind hits this check and throws
        // instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.scrollView = null;
        target.layout_parent = null;
        target.voiceRelativeLayout = null;
        target.mAudioText = null;
        target.mAudioImage = null;
        target.mToolbar = null;
        target.editText = null;
        target.text_count = null;
        target.attachFile = null;
        target.recycle_images = null;
        target.mImgBlankSpace = null;

        // Removing the listener drops the anonymous class's hold on the fragment, which the
        // cleared fields alone would not do.
        view2131296852.setOnClickListener(null);
        view2131296852 = null;
    }
}
