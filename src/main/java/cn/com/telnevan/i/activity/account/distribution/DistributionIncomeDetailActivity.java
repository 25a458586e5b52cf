/*
 * Shows one distribution income record. onCreate binds the views and asks IncomeDetailModel for
 * the record named by the income_id extra. On success, showDetail fills the text views and lists
 * the order's courses; on failure, a toast appears. onDestroy passes the destroy call on to the
 * model.
 */
package cn.com.telnevan.i.activity.account.distribution;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.base.BaseActivity;
import cn.com.telnevan.i.bean.my_account.distribution.IncomeDetail;
import cn.com.telnevan.i.listener.LoadObjectListener;
import cn.com.telnevan.i.model.distribution.IncomeDetailModel;
import cn.com.telnevan.i.utils.AppUtils;
import cn.com.telnevan.i.utils.MathUtils;

import okhttp3.Response;

/**
 * 收益订单详情
 */
public class DistributionIncomeDetailActivity extends BaseActivity {

    @BindView(R.id.text_income)
    TextView text_income;
    @BindView(R.id.text_state)
    TextView text_state;
    @BindView(R.id.tv_user)
    TextView tv_user;
    @BindView(R.id.create_time)
    TextView create_time;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.tv_des)
    TextView tv_des;
    @BindView(R.id.linear)
    LinearLayout linear;

    /**
     * One model exists per screen, and its onDestroy is called from this activity's onDestroy.
     */
    private IncomeDetailModel model = new IncomeDetailModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_detail);
        ButterKnife.bind(this);
        setTitleAndBackspace("收益详情");
        model.getIncomeDetail(getIntent().getStringExtra("income_id"), new LoadObjectListener<IncomeDetail>() {
            @Override
            public void onSuccess(IncomeDetail detail, Object... args) {
                showDetail(detail);
            }

            @Override
            public void onFail(Response response, Object... args) {
                showToast(R.string.load_error_msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        model.onDestroy();
        super.onDestroy();
    }

    private void showDetail(IncomeDetail detail) {
        // The percent is multiplied by 100 and rounded: 0.125 becomes round(12.5) = 13, so the
        // line ends with "（13%）".
        text_income.setText("收益：" + MathUtils.formatCommaAnd2Point(detail.income) + " 元（" + Math.round(detail.percent * 100) + "%）");
        text_state.setText(detail.statusName);
        tv_user.setText(detail.user);
        create_time.setText(AppUtils.formatTime(detail.createTime));
        // The order total and the amount actually paid share one line, followed by the order
        // status name in brackets.
        tv_price.setText("订单金额：" + MathUtils.formatCommaAnd2Point(detail.totalPrice) + " 元，实付："
                + MathUtils.formatCommaAnd2Point(detail.actualPay) + " 元（" + detail.orderStatusName + "）");
        tv_des.setText(detail.tip);
        // A null course list leaves the layout unchanged. Otherwise each course adds one plain
        // TextView to linear, in list order.
        if (detail.courses != null) {
            for (IncomeDetail.CoursesBean course : detail.courses) {
                TextView textView = new TextView(this);
                // A cancelled course keeps its name and gets a cancelled suffix.
                textView.setText(course.isCanceled ? course.courseName + "（已取消）" : course.courseName);
                linear.addView(textView);
            }
        }
    }
}
