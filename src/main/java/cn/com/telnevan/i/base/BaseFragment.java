/*
 * Gives fragments shared UI helpers: a loading dialog, toasts, network-error display and a
 * customer-service menu button. isRunning tracks whether the fragment is between onResume and
 * onPause. setRxSubscription listens for NetworkErrorEvent on RxBus, keyed to this fragment. The
 * subscription is dropped in onDestroyView, and the loading dialog is dismissed in onDestroy.
 */
package cn.com.telnevan.i.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.activity.CustomerServiceActivity;
import cn.com.telnevan.i.activity.LoginOrRegisterActivity;
import cn.com.telnevan.i.event.NetworkErrorEvent;
import cn.com.telnevan.i.utils.DialogUtils;
import cn.com.telnevan.i.utils.RxBus;
import cn.com.telnevan.i.utils.ToastUtils;
import cn.com.telnevan.i.view.MenuTextView;
import cn.com.telnevan.i.view.MultiStatusLayout;

import com.orhanobut.logger.Logger;

import me.yokeyword.fragmentation.SupportFragment;

import rx.Subscription;
import rx.functions.Action1;

public class BaseFragment extends SupportFragment {

    /**
     * Set before super.onResume, so code running inside the superclass resume already sees it as
     * true.
     */
    protected boolean isRunning = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    /**
     * Only events whose eventType equals the given type show the error state, but closeLoading
     * runs for events of every type. Exceptions are caught so that a failing handler does not end
     * the subscription.
     */
    public void setRxSubscription(final String RXBUS_EVENT_TYPE, final MultiStatusLayout multi_status_layout) {
        Subscription rxSubscription = RxBus.getDefault().toObserverable(NetworkErrorEvent.class)
                .subscribe(new Action1<NetworkErrorEvent>() {
                    @Override
                    public void call(NetworkErrorEvent event) {
                        try {
                            if (event.eventType.equals(RXBUS_EVENT_TYPE)) {
                                networkError(event, multi_status_layout);
                            }
                            closeLoading();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                });

        RxBus.getDefault().addSubscription(this, rxSubscription);
    }

    @Override
    public void onResume() {
        isRunning = true;
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
        isRunning = false;
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing before the view is torn down stops late events from touching a destroyed
        // multi_status_layout.
        RxBus.getDefault().unSubscribe(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        DialogUtils.disMissLoadingDialog();
        super.onDestroy();
    }

    /**
     * Shows the layout's error state when a layout is given and a toast otherwise; the event's
     * exception is logged when the event is not null.
     */
    public void networkError(NetworkErrorEvent event, MultiStatusLayout multi_status_layout) {
        if (multi_status_layout != null) {
            multi_status_layout.showError();
        } else {
            showToast(R.string.load_error_msg);
        }
        if (event != null) {
            Logger.w(event.exception + "");
        }
    }

    public void showToast(Object msg) {
        if (msg instanceof Integer) {
            // Integer values are treated as string resource ids. load_error_msg is suppressed
            // while LoginOrRegisterActivity.isCreate is true, so no error toast appears during the
            // forced-login flow; any other id is always shown.
            if (((Integer) msg != R.string.load_error_msg) || !LoginOrRegisterActivity.isCreate) {
                ToastUtils.showToast(BaseApplication.getInstance().getApplicationContext(), (int) msg);
            }
        } else {
            // Any non-Integer value is turned into text with + "", so null appears as "null".
            ToastUtils.showToast(msg + "");
        }
    }

    public void showLoading() {
        DialogUtils.showLoadingDialog(getActivity());
    }

    public void closeLoading() {
        DialogUtils.disMissLoadingDialog();
    }

    protected void buildToolbarCustomerService(Toolbar toolbar) {
        toolbar.inflateMenu(R.menu.menu_item);
        MenuTextView icon_submit = (MenuTextView) toolbar.getMenu().findItem(R.id.menu_item).getActionView();
        // The click is skipped when the fragment is no longer attached and getContext returns
        // null.
        icon_submit.setMenuTextView(getString(R.string.icon_message), v -> {
            if (getContext() != null) {
                startActivity(new Intent(getContext(), CustomerServiceActivity.class));
            }

        });

    }
}
