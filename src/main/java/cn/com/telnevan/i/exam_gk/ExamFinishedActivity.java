/*
 * Screen shown after an exam is submitted. onCreate reads the launching intent's extras:
 * scoreSecret picks between the score views and a finish image, a non-empty scoreUrl triggers
 * showScore, and allowSeeResult reveals a button that opens ExamResultActivity with resultUrl and
 * exam_title. showScore fetches the score with OkGo and writes it, rounded to one decimal, into
 * tvScore, or shows an in-process message when the score is negative. The back key and the home
 * item both finish the activity.
 */
package cn.com.telnevan.i.exam_gk;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.telnevan.i.R;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.rey.material.widget.Button;

import java.text.DecimalFormat;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交卷成功、评分中、评分完成各界面
 * <p>
 */


public class ExamFinishedActivity extends ExamBaseActivity {
    private TextView tvScore, tvExam2;
    /**
     * Both come from intent extras in onCreate: scoreUrl is read only when scores are not hidden,
     * and resultUrl only when allowSeeResult is true.
     */
    private String resultUrl, scoreUrl;
    private TextView text;
    private ImageView imageFinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exam_finished);
        setTitleAndBackspace("交卷成功");
        tvScore = (TextView) findViewById(R.id.tv_exam_finished);
        tvExam2 = (TextView) findViewById(R.id.tv_exam2);
        text = (TextView) findViewById(R.id.text);
        imageFinish = (ImageView) findViewById(R.id.image_finish);
        Button bnViewResult = (Button) findViewById(R.id.bn_view_result);
        Button bnBack = (Button) findViewById(R.id.bn_exam_back);
        // getExtras is dereferenced directly, so the activity must be started with extras; missing
        // booleans read as false, which means scores are shown and the result button stays hidden.
        Bundle params = getIntent().getExtras();
        boolean scoreSecret = params.getBoolean("scoreSecret");//隐藏成绩的情况
        boolean allowSeeResult = params.getBoolean("allowSeeResult");
        if (!scoreSecret) {//未隐藏成绩和评分情况
            text.setVisibility(View.VISIBLE);
            tvScore.setVisibility(View.VISIBLE);
            tvExam2.setVisibility(View.VISIBLE);
            imageFinish.setVisibility(View.GONE);
            scoreUrl = params.getString("scoreUrl");
            // An empty or absent scoreUrl skips the request, leaving the score views visible with
            // their layout defaults.
            if (!TextUtils.isEmpty(scoreUrl)) {
                showScore();
            }
        } else {//隐藏成绩
            text.setVisibility(View.GONE);
            tvScore.setVisibility(View.GONE);
            tvExam2.setVisibility(View.GONE);
            imageFinish.setVisibility(View.VISIBLE);
        }
        // When false, the button keeps its layout visibility and gets no listener.
        if (allowSeeResult) {
            bnViewResult.setVisibility(View.VISIBLE);
            resultUrl = params.getString("resultUrl");
            bnViewResult.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), ExamResultActivity.class);
                    intent.putExtra(ExamResultActivity.URL, resultUrl);
                    // exam_title is read from the intent again at click time rather than cached in
                    // onCreate.
                    intent.putExtra(ExamResultActivity.EXAM_TITLE, getIntent().getExtras().getString("exam_title"));
                    startActivity(intent);
                }
            });
        }
        bnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
    }

    private void showScore() {
        showLoading();
        String url = scoreUrl;
        // The callback runs after onCreate has returned, so tvScore and tvExam2 change only once
        // the response arrives.
        OkGo.get(url).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // A missing success field throws JSONException and ends in the catch below
                    // with a toast.
                    boolean success = jsonObject.getBoolean("success");
                    // A false success falls through to closeLoading without a toast or any view
                    // change.
                    if (success) {
                        // The value's string form is parsed again as its own object, and score is
                        // read from that.
                        JSONObject jsonObject1 = new JSONObject(jsonObject.getString("userExam"));
                        float score = (float) jsonObject1.getDouble("score");
                        getResources().getString(R.string.empty_paper);
                        if (score >= 0) {
                            DecimalFormat df1 = new DecimalFormat("#####.#");
                            // Example: 87.46 times 10 is 874.6, which rounds to 875 and divides
                            // back to 87.5; the pattern drops a zero fraction, so 90.0 shows as
                            // 90.
                            String scoreView = df1.format(Math.round(score * 10f) / 10f);
                            tvScore.setText(scoreView);
                        } else {
                            // 负分表示仍在评分中
                            tvScore.setTextSize(50f);
                            tvScore.setText(R.string.in_process);
                            // tvExam2 is hidden only in this branch; a numeric score leaves it
                            // visible.
                            tvExam2.setVisibility(View.GONE);
                        }
                        // Returning here keeps the closeLoading after the try from running a
                        // second time.
                        closeLoading();
                        return;
                    }
                } catch (JSONException e) {
                    // Parse failures are logged and toasted, then reach the closeLoading after the
                    // try.
                    e.printStackTrace();
                    showToast(R.string.request_data_from_svr_fail);
                }
                closeLoading();
            }

            @Override
            public void onError(Call call,@Nullable  Response response,@Nullable  Exception e) {
                // After super runs, loading is closed and a failure toast shown; tvScore keeps
                // whatever text it had.
                super.onError(call, response, e);

                closeLoading();
                showToast(R.string.request_data_from_svr_fail);
            }
        });
    }

    private void showLoading() {
    }

    private void closeLoading() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity, but the superclass handler still runs and its result is
        // returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity; returning true for every key code consumes all key presses,
        // so none reach the superclass handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }

        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
