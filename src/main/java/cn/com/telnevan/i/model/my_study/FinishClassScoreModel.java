/*
 * Fetches a class's score summary and the score details of one module. Each parsed bean goes to
 * the LoadObjectListener's onSuccess when its Success flag is set; onFail is called otherwise and
 * on network errors.
 */
package cn.com.telnevan.i.model.my_study;

import android.support.annotation.Nullable;

import cn.com.telnevan.i.base.BaseModel;
import cn.com.telnevan.i.bean.my_study.FinishClassScore;
import cn.com.telnevan.i.bean.my_study.FinishClassScoreDetail;
import cn.com.telnevan.i.listener.LoadObjectListener;
import cn.com.telnevan.i.okhttp.JsonCallback;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;

import okhttp3.Call;
import okhttp3.Response;

public class FinishClassScoreModel extends BaseModel {

    public void getClassScoresData(int id, final LoadObjectListener<FinishClassScore> loadDataListener) {
        // For example, id 7 yields .../clazz/7/scores/json.
        String url = "https://api.studyhub.example/lms/home/my/clazz/%d/scores/json".replace("%d", "" + id);
        GetRequest quest = OkGo.<FinishClassScore>get(url);
        quest.tag(FinishClassScoreModel.this);
        quest.execute(new JsonCallback<FinishClassScore>(FinishClassScore.class) {
            @Override
            public void onSuccess(FinishClassScore bean, Call call, Response response) {
                // The Success flag alone decides which listener method runs.
                if (bean.Success) {

                    loadDataListener.onSuccess(bean);
                } else {
                    loadDataListener.onFail(response);
                }
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                e.printStackTrace();
                loadDataListener.onFail(response);
            }
        });

    }

    public void getclazzDetail(int id, int resId, final LoadObjectListener<FinishClassScoreDetail> loadDataListener) {
        // Two placeholders are replaced in turn, %d with id and then %r with resId. For example,
        // id 3 and resId 15 give .../clazz/3/score/module/details/15/json.
        String url = "https://api.studyhub.example/lms/home/my/clazz/%d/score/module/details/%r/json".replace("%d", "" + id).replace("%r", "" + resId);
        GetRequest quest = OkGo.<FinishClassScoreDetail>get(url);
        quest.tag(FinishClassScoreModel.this);
        quest.execute(new JsonCallback<FinishClassScoreDetail>(FinishClassScoreDetail.class) {
            @Override
            public void onSuccess(FinishClassScoreDetail detail, Call call, Response response) {
                if (!detail.Success) {
                    loadDataListener.onFail(response);
                } else {
                    loadDataListener.onSuccess(detail);
                }
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                e.printStackTrace();
                loadDataListener.onFail(response);
            }
        });

    }
}
