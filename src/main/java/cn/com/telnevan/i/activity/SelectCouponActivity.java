/*
 * Lets the user choose one coupon from the list passed as the "data" extra, pre-checking the entry
 * whose CouponNo matches the "select" extra. A tap checks the row, switches its two images to
 * their selected backgrounds and returns that Discount under "data" with RESULT_OK. The screen
 * then closes after 500 ms.
 */
package cn.com.telnevan.i.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.adapter.SelectCouponAdapter;
import cn.com.telnevan.i.base.BaseActivity;
import cn.com.telnevan.i.bean.my_account.Discount;
import cn.com.telnevan.i.listener.OnItemClickListener;

import java.io.Serializable;
import java.util.List;

public class SelectCouponActivity extends BaseActivity {
    private SelectCouponAdapter adapter;
    private RecyclerView recyclerView;
    public List<Discount> list_yhq;
    public Discount discount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_coupon);
        setTitleAndBackspace("选择优惠券");
        initView();
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycle_coupon);
        adapter = new SelectCouponAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The matching loop below needs this list whenever a "select" extra is present.
        list_yhq = (List<Discount>) getIntent().getSerializableExtra("data");
        discount = (Discount) getIntent().getSerializableExtra("select");
        if (discount != null) {
            int i = 0;
            for (Discount d : list_yhq) {
                // Matching is by CouponNo, so each list entry needs a non-null CouponNo. Every
                // entry with an equal number is checked, not just the first.
                if (d.CouponNo.equals(discount.CouponNo)) {
                    d.isCheck = true;
                    list_yhq.set(i, d);
                }
                i++;
            }
        }
        adapter.setData(list_yhq);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view, RecyclerView.ViewHolder vh) {
                adapter.check(position);
                view.findViewById(R.id.iv_1).setBackgroundResource(R.mipmap.bg_yhq_n1s);
                view.findViewById(R.id.iv_2).setBackgroundResource(R.mipmap.bg_yhq_n2s);
                // The result is set before the delayed finish, so it is already in place when the
                // activity closes.
                setResult(RESULT_OK, new Intent().putExtra("data", (Serializable) adapter.getItemData(position)));
                // The 500 ms delay keeps the selected look visible briefly before the activity
                // finishes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 500);
            }
        });
    }
}
