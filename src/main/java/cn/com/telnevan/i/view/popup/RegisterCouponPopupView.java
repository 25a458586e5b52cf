/*
 * Lists RegisterCouponBean entries in a vertical RecyclerView inside a centered popup, with one
 * button that only dismisses it. The list comes from the constructor and is bound to a new
 * RegisterCouponAdapter when onCreate builds the views.
 */
package cn.com.telnevan.i.view.popup;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.adapter.popup.RegisterCouponAdapter;
import cn.com.telnevan.i.bean.RegisterCouponBean;

import com.lxj.xpopup.core.CenterPopupView;

import java.util.List;

public class RegisterCouponPopupView extends CenterPopupView {
    List<RegisterCouponBean> list;
    private RecyclerView recyclerView;
    private Button btn;

    public RegisterCouponPopupView(@NonNull Context context,List<RegisterCouponBean> list) {
        super(context);
        this.list = list;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_register_coupon;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
    }

    private void initView() {
        btn = findViewById(R.id.btn);
        recyclerView = findViewById(R.id.recyclerView);
        // The adapter wraps the list passed to the constructor, so changes to that list before
        // onCreate appear in the popup.
        RegisterCouponAdapter adapter = new RegisterCouponAdapter(list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
