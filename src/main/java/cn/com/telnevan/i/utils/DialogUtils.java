/*
 * Shows modal dialogs for the app in three ways. Some build a material-library SimpleDialog and
 * wrap it in a DialogFragment shown through a FragmentManager. Others build the Dialog straight
 * from a Context and attach click listeners to it. The rest build AppCompat AlertDialog item
 * pickers. Several methods pick the style from ThemeManager: theme 0 means the light style.
 * Loading dialogs are kept in a shared static list until disMissLoadingDialog drains it. Most
 * methods catch any exception and only print it, so a failed dialog never reaches the caller.
 */
package cn.com.telnevan.i.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.base.BaseApplication;

import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.rey.material.app.ThemeManager;
import com.rey.material.widget.ProgressView;

import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import rx.Observable;

public class DialogUtils {

    /**
     * Holds the loading dialogs added by showLoadingDialog that are not yet dismissed. It is
     * shared by every caller, and disMissLoadingDialog closes all of them together.
     */
    private static LinkedList<Dialog> list = new LinkedList<>();

    /**
     * Single-choice picker. Item 0 is preselected, and the positive callback gets the builder
     * itself, so the listener can read the chosen index from it. There is no try/catch here, so
     * exceptions from building or showing propagate.
     */
    public static void showRadioDialog(FragmentManager fragmentManager,
                                       String title, String[] datas,
                                       final DialogListener listener) {
        SimpleDialog.Builder builder = new SimpleDialog.Builder(
                R.style.LightRadioButtonDialogSimple) {
            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                // The library's default handling runs before the listener, which is the opposite
                // of the order in the themed showDialog overload.
                super.onPositiveActionClicked(fragment);
                getSelectedIndex();
                if (listener != null)
                    listener.onPositiveActionClicked(this);
            }

            @Override
            public void onNegativeActionClicked(DialogFragment fragment) {
                super.onNegativeActionClicked(fragment);
                if (listener != null)
                    listener.onNegativeActionClicked();
            }
        };
        // The button labels come from the application's string resources, not from the caller.
        builder.items(datas, 0).title(title)
                .positiveAction(BaseApplication.getInstance().getString(R.string.str_ok))
                .negativeAction(BaseApplication.getInstance().getString(R.string.str_cancel));

        // The fragment is shown with a null tag, so repeated calls each add a new fragment.
        DialogFragment fragment = DialogFragment.newInstance(builder);
        fragment.show(fragmentManager, null);
    }

    /**
     * Message-only notice with a fixed title and a single OK button. The button overrides below
     * only delegate to the library.
     */
    public static void showSimpleDialog(FragmentManager fragmentManager,
                                        String msg) {
        boolean isLightTheme = false;
        int currentTheme = ThemeManager.getInstance().getCurrentTheme();
        // Example: getCurrentTheme() returns 0, so the dialog uses SimpleDialogLight; any other
        // value, such as 1, gives SimpleDialog.
        if (currentTheme == 0) {
            isLightTheme = true;
        }
        int themeId;
        if (isLightTheme) {
            themeId = R.style.SimpleDialogLight;
        } else {
            themeId = R.style.SimpleDialog;
        }
        try {
            Dialog.Builder builder = new SimpleDialog.Builder(themeId) {
                @Override
                public void onPositiveActionClicked(DialogFragment fragment) {
                    super.onPositiveActionClicked(fragment);
                }

                @Override
                public void onNegativeActionClicked(DialogFragment fragment) {
                    super.onNegativeActionClicked(fragment);
                }
            };
            ((SimpleDialog.Builder) builder)
                    .message(msg)
                    .title(BaseApplication.getInstance().getString(R.string.note));
            builder.positiveAction(BaseApplication.getInstance().getString(R.string.str_ok));
            DialogFragment fragment = DialogFragment.newInstance(builder);
            // Not cancelable, so back and outside touches do not close it; only the OK action is
            // left.
            fragment.setCancelable(false);
            fragment.show(fragmentManager, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the Dialog directly instead of through a fragment. Null or empty title and labels
     * fall back to the note, OK and cancel strings. Button presses are passed to the listener
     * together with the Dialog.
     */
    public static void showSimpleDialog(Context context, String title,
                                        String msg, String positiveAction,
                                        String negativeAction,
                                        final OnDialogListener2 listener) {
        boolean isLightTheme = false;
        int currentTheme = ThemeManager.getInstance().getCurrentTheme();
        try {
            if (currentTheme == 0) {
                isLightTheme = true;
            }
            int themeId;
            if (isLightTheme) {
                themeId = R.style.SimpleDialogLight;
            } else {
                themeId = R.style.SimpleDialog;
            }
            Dialog.Builder builder = new SimpleDialog.Builder(themeId) {
                @Override
                public void onPositiveActionClicked(DialogFragment fragment) {
                    super.onPositiveActionClicked(fragment);
                }

                @Override
                public void onNegativeActionClicked(DialogFragment fragment) {
                    super.onNegativeActionClicked(fragment);
                }
            };
            // TextUtils.isEmpty is true for both null and "", so either one selects the default
            // title.
            if (TextUtils.isEmpty(title)) {
                ((SimpleDialog.Builder) builder)
                        .message(msg)
                        .title(BaseApplication.getInstance().getString(R.string.note));
            } else {
                ((SimpleDialog.Builder) builder)
                        .message(msg)
                        .title(title);
            }
            if (TextUtils.isEmpty(positiveAction)) {
                builder.positiveAction(BaseApplication.getInstance().getString(R.string.str_ok));
            } else {
                builder.positiveAction(positiveAction);
            }
            if (TextUtils.isEmpty(negativeAction)) {
                builder.negativeAction(BaseApplication.getInstance().getString(R.string.str_cancel));
            } else {
                builder.negativeAction(negativeAction);
            }
            final Dialog dialog = builder.build(context);
            // Both flags are off, so back presses and outside taps are ignored and only the two
            // buttons remain.
            dialog.cancelable(false);
            dialog.canceledOnTouchOutside(false);
            dialog.positiveActionTextColor(BaseApplication.getInstance()
                    .getResources().getColor(R.color.primary));
            // The handler does nothing but forward the click. The listener receives the Dialog so
            // it can dismiss it; with a null listener the shown code does nothing on the click.
            dialog.positiveActionClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPositiveActionClicked(dialog);
                    }
                }
            });
            dialog.negativeActionTextColor(BaseApplication.getInstance()
                    .getResources().getColor(R.color.secondary_text));
            dialog.negativeActionClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onNegativeActionClicked(dialog);
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * AppCompat list picker. Tapping an item passes its position, as which, to the caller's
     * listener. The light flag computed below does not affect the dialog, which always uses the
     * fixed light alert style.
     */
    public static void showAndroidRadioDialog(Context context,
                                              String title, String negativeAction,
                                              String[] datas, DialogInterface.OnClickListener listener) {
        try {
            boolean isLightTheme = false;
            int currentTheme = ThemeManager.getInstance().getCurrentTheme();
            if (currentTheme == 0) {
                isLightTheme = true;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_Alert);
            builder.setTitle(title);
            builder.setItems(datas, listener);
            // The cancel button is added only when a label is given; without one the dialog has no
            // negative button.
            if (!TextUtils.isEmpty(negativeAction)) {
                builder.setNegativeButton(negativeAction, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as showAndroidRadioDialog, but the rows come from an ArrayAdapter over
     * R.layout.dialog_item. Item taps still report the row position through the listener.
     */
    public static void showLoginAndroidRadioDialog(Context context,
                                              String title, String negativeAction,
                                              String[] datas, DialogInterface.OnClickListener listener) {
        try {
            boolean isLightTheme = false;
            int currentTheme = ThemeManager.getInstance().getCurrentTheme();
            if (currentTheme == 0) {
                isLightTheme = true;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_Alert);
            builder.setTitle(title);
            // This ArrayAdapter constructor needs the item layout to be a TextView, because it
            // binds each string straight into the row view.
            ArrayAdapter adapter = new ArrayAdapter<String>(context, R.layout.dialog_item, datas);
            builder.setAdapter(adapter, listener);
            if (!TextUtils.isEmpty(negativeAction)) {
                builder.setNegativeButton(negativeAction, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Picks the light or dark SimpleDialog style from the current theme and hands everything to
     * the overload that takes an explicit style.
     */
    public static void showDialog(FragmentManager fragmentManager,
                                  String title, String msg, String positiveAction,
                                  String negativeAction, final DialogListener listener) {
        boolean isLightTheme = false;
        int currentTheme = ThemeManager.getInstance().getCurrentTheme();
        if (currentTheme == 0) {
            isLightTheme = true;
        }
        int themeId;
        if (isLightTheme) {
            themeId = R.style.SimpleDialogLight;
        } else {
            themeId = R.style.SimpleDialog;
        }
        showDialog(fragmentManager, title, msg, positiveAction, negativeAction,
                listener, themeId);
    }

    /**
     * Fragment-based two-button dialog in the given style. Empty title and labels fall back to the
     * default strings.
     */
    public static void showDialog(FragmentManager fragmentManager,
                                  String title, String msg, String positiveAction,
                                  String negativeAction,
                                  final DialogListener listener, int themeId) {
        try {
            Dialog.Builder builder = new SimpleDialog.Builder(themeId) {
                @Override
                public void onPositiveActionClicked(DialogFragment fragment) {
                    // The listener is told before the library's default handling runs, and it gets
                    // this builder.
                    if (listener != null)
                        listener.onPositiveActionClicked(this);
                    super.onPositiveActionClicked(fragment);
                }

                @Override
                public void onNegativeActionClicked(DialogFragment fragment) {
                    if (listener != null)
                        listener.onNegativeActionClicked();
                    super.onNegativeActionClicked(fragment);
                }
            };
            if (TextUtils.isEmpty(title)) {
                ((SimpleDialog.Builder) builder)
                        .message(msg)
                        .title(BaseApplication.getInstance().getString(R.string.note));
            } else {
                ((SimpleDialog.Builder) builder)
                        .message(msg)
                        .title(title);
            }
            if (TextUtils.isEmpty(positiveAction)) {
                builder.positiveAction(BaseApplication.getInstance().getString(R.string.str_ok));
            } else {
                builder.positiveAction(positiveAction);
            }
            if (TextUtils.isEmpty(negativeAction)) {
                builder.negativeAction(BaseApplication.getInstance().getString(R.string.str_cancel));
            } else {
                builder.negativeAction(negativeAction);
            }
            DialogFragment fragment = DialogFragment.newInstance(builder);
            // Back and outside touches cannot dismiss it, so a choice is always reported through
            // one of the two buttons.
            fragment.setCancelable(false);
            fragment.show(fragmentManager, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always uses SimpleDialogLight; the theme lookup result is not used. Clicks are forwarded to
     * the listener with the Dialog, and the forwarding handlers do not dismiss it themselves.
     */
    public static void showDialog(Context context,
                                  String title, String msg, String positiveAction,
                                  String negativeAction, final OnDialogListener2 listener) {
        ThemeManager.getInstance().getCurrentTheme();
        try {
            Dialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
                @Override
                public void onPositiveActionClicked(DialogFragment fragment) {
                    super.onPositiveActionClicked(fragment);
                }

                @Override
                public void onNegativeActionClicked(DialogFragment fragment) {
                    super.onNegativeActionClicked(fragment);
                }
            };
            if (TextUtils.isEmpty(title)) {
                ((SimpleDialog.Builder) builder)
                        .message(msg)
                        .title(BaseApplication.getInstance().getString(R.string.note));
            } else {
                ((SimpleDialog.Builder) builder)
                        .message(msg)
                        .title(title);
            }

            if (TextUtils.isEmpty(positiveAction)) {
                builder.positiveAction(BaseApplication.getInstance().getString(R.string.str_ok));
            } else {
                builder.positiveAction(positiveAction);
            }
            // Unlike the other overloads, no default is put in for a null or empty negative label;
            // the value is passed as given.
            builder.negativeAction(negativeAction);
            final Dialog dialog = builder.build(context);
            dialog.cancelable(false);
            dialog.canceledOnTouchOutside(false);
            dialog.negativeActionClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onNegativeActionClicked(dialog);
                }
            });
            dialog.positiveActionClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onPositiveActionClicked(dialog);
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a cancelable dialog that has no title or message and whose content is the
     * dialog_loading layout, with its circular ProgressView started. Each call adds one more
     * dialog, and disMissLoadingDialog later closes them all.
     */
    public static void showLoadingDialog(Context context) {
        try {
            Dialog.Builder singleDialog = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
                @Override
                public void onPositiveActionClicked(DialogFragment fragment) {
                    super.onPositiveActionClicked(fragment);
                }

                @Override
                public void onNegativeActionClicked(DialogFragment fragment) {
                    super.onNegativeActionClicked(fragment);
                }
            };
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
            ProgressView progressView = (ProgressView) view.findViewById(R.id.progress_pv_circular);
            ((SimpleDialog.Builder) singleDialog).message(null).title(null);
            final Dialog dialog = singleDialog.build(context);
            // Registered before it is shown, so disMissLoadingDialog can reach it. A dialog the
            // user cancels with back stays in the list until the next dismiss call.
            list.add(dialog);
            dialog.cancelable(true);
            // The layout becomes the content view, which lets the later findViewById on the dialog
            // locate the ProgressView.
            dialog.contentView(view);
            progressView.start();
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses every listed loading dialog about one second after the call. Example: after two
     * showLoadingDialog calls, one call here schedules two timers, and both dialogs close roughly
     * a second later.
     */
    public static void disMissLoadingDialog() {
        if (!list.isEmpty()) {
            for (final Dialog dialog : list) {

                // Each dialog gets its own timer, passed through RxJavaHelper.io_main() before
                // subscribing. When the timer fires, the progress animation is stopped and the
                // dialog is dismissed; errors are ignored.
                Observable.timer(1, TimeUnit.SECONDS)
                        .compose(RxJavaHelper.<Long>io_main())
                        .subscribe(new RxJavaHelper() {
                            @Override
                            public void _onNext(Object o) {
                                ProgressView progressView = (ProgressView) dialog.findViewById(R.id.progress_pv_circular);
                                if (progressView != null) {
                                    progressView.stop();
                                }
                                dialog.dismiss();
                            }

                            @Override
                            public void _onError(Throwable e) {
                            }

                        });
            }
            // Cleared at once instead of when the timers fire, because each timer holds its own
            // final dialog reference. A loading dialog shown within that second goes into the
            // emptied list and is not closed by these timers.
            list.clear();
        }
    }

    /**
     * Callbacks for the fragment-based dialogs. The positive callback receives the builder, from
     * which the radio picker's selection can be read.
     */
    public interface DialogListener {
        /**
         * 确定
         */
        void onPositiveActionClicked(SimpleDialog.Builder builder);

        void onNegativeActionClicked();
    }

    /**
     * Callbacks for dialogs built from a Context. Both callbacks receive the Dialog, because the
     * forwarding handlers leave dismissal to the listener.
     */
    public interface OnDialogListener2 {
        /**
         * 确定
         */
        void onPositiveActionClicked(Dialog dialog);

        /**
         * 取消
         */
        void onNegativeActionClicked(Dialog dialog);
    }
}
