package cn.com.telnevan.i.view;

/**
 * 应用内 DialogFragment 基类（support 库 DialogFragment）
 */
public class DialogFragment extends android.support.v4.app.DialogFragment {
}
