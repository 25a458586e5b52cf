/*
 * Sends question-search requests: a static keyword-tip lookup for a room, and a paged keyword
 * search over a class's questions. The paged search keeps clazzId, keyword, page size and page in
 * fields. requestKeywordSearch must therefore run before requestKeywordSearchNext, which reuses
 * those fields with the next page.
 */
package cn.com.telnevan.i.model;

import cn.com.telnevan.i.base.BaseModel;
import cn.com.telnevan.i.bean.QaSearchTips;
import cn.com.telnevan.i.bean.my_study.qa.QAModule;
import cn.com.telnevan.i.okhttp.JsonCallback;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.orhanobut.logger.Logger;

public class QaSearchModel extends BaseModel {
    public static final String TAG = "QaSearchModel";
    private int mPage = 1;
    public static int defaultCount = 10;
    /**
     * Copied from defaultCount when the model is created. Later changes to defaultCount reach only
     * searches made through the short overload.
     */
    private int mPageCount = defaultCount;
    private String mClazzId;
    private String mKeyword;

    /**
     * 直播间输入关键字搜索关键字提示词
     */
    public static void requestKeywordTips(String roomId, String keyword, JsonCallback<QaSearchTips> listener) {
        // keyword and roomId are placed into the query as given, and the full URL is logged under
        // TAG before sending.
        String url = String.format("https://apiedu.edu-edu.com/qa/home/room/questions/keywords?_keyword=%s&_roomId=%s", keyword, roomId);
        Logger.t(TAG).i(url);
        OkGo.<QaSearchTips>get(url)
                .execute(listener);
    }

    /**
     * 问题列表关键字搜索
     */
    public void requestKeywordSearch(String clazzId, String keyword, JsonCallback<QAModule> listener) {
        requestKeywordSearch(clazzId, defaultCount, keyword, listener);
    }

    /**
     * 问题列表关键字搜索
     */
    public void requestKeywordSearch(String clazzId, int count, String keyword, JsonCallback<QAModule> listener) {
        this.mClazzId = clazzId;
        // A new search always restarts at page 1 and replaces the stored terms. For example, count
        // 20 sends page 1 with limit 20, and each later Next call sends page 2, then 3, still with
        // limit 20.
        this.mPage = 1;
        this.mPageCount = count;
        this.mKeyword = keyword;
        OkGo.<QAModule>get("https://apiedu.edu-edu.com/QuestionRoom/QuestionRoom/QuestionList")
                .params("which", "")
                .params("clazzId", mClazzId)
                .params("keywords", mKeyword)
                .params("page", mPage)
                .params("limit", mPageCount)
                .execute(listener);
    }

    public void requestKeywordSearchNext(JsonCallback<QAModule> listener) {
        // The page advances before sending and is not stepped back here, whatever the outcome.
        mPage++;
        OkGo.<QAModule>get("https://apiedu.edu-edu.com/QuestionRoom/QuestionRoom/QuestionList")
                .params("which", "")
                .params("clazzId", mClazzId)
                .params("keywords", mKeyword)
                .params("page", mPage)
                .params("limit", mPageCount)
                .execute(listener);
    }
}
