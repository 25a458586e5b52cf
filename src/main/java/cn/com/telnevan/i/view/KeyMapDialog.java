package cn.com.telnevan.i.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.telnevan.i.R;

/**
 * 输入键盘
 */
public class KeyMapDialog extends DialogFragment {
    private static String TEXT_HINT = "textHint";
    /**
     * Argument keys. Keeping the hint and layout in the arguments bundle lets them survive
     * fragment recreation.
     */
    private static String LAYOUT_ID = "layoutId";

    private Dialog dialog;
    private EditText inputDlg;

    private TextView tv_send;

    public SendBackListener sendBackListener;

    public static KeyMapDialog newInstance(String textHint, int layoutId) {
        Bundle args = new Bundle();
        args.putString(TEXT_HINT, textHint);
        args.putInt(LAYOUT_ID, layoutId);

        KeyMapDialog fragment = new KeyMapDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity(), R.style.Dialog_No_Padding);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The layout from the arguments must contain et_comment, tv_send and tv_cancel, or the
        // lookups below return null and the dialog crashes.
        View contentview = View.inflate(getActivity(), getArguments().getInt(LAYOUT_ID), null);
        dialog.setContentView(contentview);
        dialog.setCanceledOnTouchOutside(true);

        // This runs only once the dialog is shown, after onCreateDialog has returned, so inputDlg
        // is assigned by then. The keyboard can only be requested once the window is showing.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                inputDlg.setFocusableInTouchMode(true);
                inputDlg.requestFocus();
                inputDlg.setFocusable(true);
                InputMethodManager inputManager = (InputMethodManager) inputDlg.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(inputDlg, 1);
            }

        });
        Window window = dialog.getWindow();

        WindowManager.LayoutParams lp = window.getAttributes();

        // The dialog sits at the bottom at full width, with its height fitting the content and the
        // screen behind dimmed to half.
        lp.gravity = Gravity.BOTTOM;
        lp.alpha = 1f;//窗口的透明度。0表示完全透明，1表示完全不透明
        lp.dimAmount = 0.5f;//背景变暗的程度。0表示不变暗

        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        inputDlg = (EditText) contentview.findViewById(R.id.et_comment);
        inputDlg.setHint(getArguments().getString(TEXT_HINT));
        inputDlg.addTextChangedListener(editTextWatcher);

        tv_send = (TextView) contentview.findViewById(R.id.tv_send);
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input only shows a toast. A send does not close the dialog or clear the
                // text.
                if (TextUtils.isEmpty(inputDlg.getText().toString())) {
                    Toast.makeText(getActivity(), "输入内容为空", Toast.LENGTH_SHORT).show();
                } else {
                    //点击发送按钮，回调输入的内容
                    if (sendBackListener != null) {
                        sendBackListener.sendBack(inputDlg.getText().toString());
                    }
                }
            }
        });

        TextView tv_cancel = (TextView) contentview.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel detaches the watcher before dismissing. Dismissal then clears the text
                // through hideSoftkeyboard.
                inputDlg.removeTextChangedListener(editTextWatcher);
                dialog.dismiss();
                if (sendBackListener != null) {
                    sendBackListener.cancelBack();
                }
            }
        });

        //关闭后延时隐藏软键盘
        Handler hanler = new Handler();
        // The keyboard is hidden 200 ms after dismissal on this fragment's thread. By then the
        // activity or its focused view may be gone.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                hanler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideSoftkeyboard();
                    }
                }, 200);

            }
        });

        return dialog;
    }

    private TextWatcher editTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // tv_send is assigned after the watcher is attached, hence the null check. The send
            // button is tinted primary only while there is text.
            if (tv_send != null) {
                if (s.length() > 0) {
                    tv_send.setTextColor(getContext().getResources().getColor(R.color.primary));
                } else {
                    tv_send.setTextColor(getContext().getResources().getColor(R.color.primary_text));
                }
            }
        }
    };

    //隐藏软键盘
    public void hideSoftkeyboard() {
        try {
            // Clearing the text also makes the watcher reset the send button's color.
            inputDlg.setText("");
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // getActivity() is null once the fragment is detached, and getCurrentFocus() can
            // return null. The catch covers both.
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void setSendBackListener(SendBackListener sendBackListener) {
        this.sendBackListener = sendBackListener;
    }

    public interface SendBackListener {
        void sendBack(String content);
        void cancelBack();
    }
}
