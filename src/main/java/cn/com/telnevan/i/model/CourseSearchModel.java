/*
 * Backs course search with keyword suggestions, keyword search with a remembered keyword and page
 * counter, hot search terms, and a local search history. The history is read and written through a
 * DAO taken from the application's DaoSession. Each network call takes a JsonCallback from the
 * caller and hands it straight to OkGo, so parsing and error handling live in that callback.
 * refreshKeyword has to run before requestNextKeyword, because the next page reuses the stored
 * keyword and advances searchPage. History rows are matched by exact keyword and ordered by their
 * last-used time.
 */
package cn.com.telnevan.i.model;

import cn.com.telnevan.i.base.BaseApplication;
import cn.com.telnevan.i.base.BaseModel;
import cn.com.telnevan.i.bean.CourseKeywordHot;
import cn.com.telnevan.i.bean.CourseKeywordSearchResult;
import cn.com.telnevan.i.bean.CourseKeywordTitle;
import cn.com.telnevan.i.dao.CourseSearchHistory;
import cn.com.telnevan.i.gen.CourseSearchHistoryDao;
import cn.com.telnevan.i.okhttp.JsonCallback;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.orhanobut.logger.Logger;

import java.util.List;

public class CourseSearchModel extends BaseModel {

    /**
     * Page size of keyword suggestions, used by refreshKeywordTitle.
     */
    public static final int defaultTitleCount = 10;
    /**
     * Page size that requestKeyword passes for search results.
     */
    public static final int defaultSearchCount = 8;
    public static final int defaultHotCount = 8;
    /**
     * Page of the current keyword search, reset to 0 by refreshKeyword and incremented by
     * requestNextKeyword.
     */
    public int searchPage = 0;
    public String keyword = "";
    private CourseSearchHistoryDao historyDao;

    /**
     * The DAO comes from the application-wide DaoSession, so the application instance must exist
     * before a model is built.
     */
    public CourseSearchModel() {
        historyDao = BaseApplication.getInstance().getDaoSession()
                .getCourseSearchHistoryDao();
    }

    public void refreshKeywordTitle(String keyword, final JsonCallback<CourseKeywordTitle> jsonCallback) {
        // Always asks for the first page, index 0, of ten suggestions.
        requestKeywordTitle(keyword, defaultTitleCount, 0, jsonCallback);
    }



    /**
     * 关键字联想
     * @param keyword
     * @param pageSize
     * @param pageIndex
     * @param jsonCallback
     */
    private void requestKeywordTitle(String keyword, int pageSize, int pageIndex,
                                     final JsonCallback<CourseKeywordTitle> jsonCallback) {
        String productSystem = "b2b";

        // Passes "b2b" into the noproductSystem parameter and an empty string into productSystem.
        requestKeywordTitle(keyword, pageSize, pageIndex, productSystem, "", jsonCallback);
    }

    /**
     * 关键字联想
     * @param keyword
     * @param pageSize
     * @param pageIndex
     * @param noproductSystem
     * @param jsonCallback
     */
    private void requestKeywordTitle(String keyword, int pageSize, int pageIndex,
                                     String noproductSystem, String productSystem,
                                     final JsonCallback<CourseKeywordTitle> jsonCallback) {
        // Page index and size go into the path, and the two system values go into the query. For a
        // first suggestion call this gives a path ending
        // /0/10/json?productSystem=&noproductSystem=b2b. The keyword is added separately as a
        // request parameter.
        String url = String.format("https://api.learnhub.example/sale/" + "public/products/search/title/byKeyword" +
                        "/%d/%d/json?productSystem=%s&noproductSystem=%s",
                pageIndex, pageSize, productSystem, noproductSystem);

        Logger.i("Url: " + url);
        GetRequest request = OkGo.get(url);
        request.params("keyword", keyword);
        request.execute(jsonCallback);
    }

    public void refreshKeyword(String keyword, final JsonCallback<CourseKeywordSearchResult> jsonCallback) {
        this.keyword = keyword;
        // A new keyword restarts paging, so this first request uses page 0.
        searchPage = 0;
        requestKeyword(keyword, searchPage, jsonCallback);
    }

    public void requestNextKeyword(final JsonCallback<CourseKeywordSearchResult> jsonCallback) {
        // The page is incremented before the request, so after refreshKeyword the first call asks
        // for page 1 and the next for page 2.
        searchPage++;
        requestKeyword(keyword, searchPage, jsonCallback);
    }

    /**
     * 关键字搜索
     * @param keyword
     * @param page
     * @param jsonCallback
     */
    private void requestKeyword(String keyword, int page, final JsonCallback<CourseKeywordSearchResult> jsonCallback) {
        String productSystem = "b2b";
        requestKeyword(keyword, defaultSearchCount, page, productSystem, "", jsonCallback);
    }

    /**
     * 关键字搜索
     * @param keyword
     * @param pageSize
     * @param pageIndex
     * @param noproductSystem
     * @param jsonCallback
     */
    private void requestKeyword(String keyword, int pageSize, int pageIndex,
                                String noproductSystem,String productSystem,
                                final JsonCallback<CourseKeywordSearchResult> jsonCallback) {
        String url = "https://api.learnhub.example/APP/CourseCentres/"+"GetClassGradeByKeyWord";

        GetRequest request = OkGo.get(url);
        request.params("keyword", keyword);

        // 分页参数固定
        request.params("page",1);
        request.params("limit",9999);
        request.execute(jsonCallback);
    }


    public void refreshHotSearch(final JsonCallback<CourseKeywordHot> jsonCallback) {
        requestHotSearch(jsonCallback);
    }

    private void requestHotSearch(final JsonCallback<CourseKeywordHot> jsonCallback) {
        String url = "https://api.learnhub.example/HomePage/HomePage/"+"GetHotSearchKeyWords";

        // The request has no parameters and no tag; the caller's callback does all parsing and
        // error handling.
        OkGo.get(url).execute(jsonCallback);
    }

    public void addHistory(String keyword) {
        // If a row for this exact keyword exists, only its lastTime is refreshed. Repeating a
        // search therefore moves the keyword to the top of queryAllHistory without adding a second
        // row.
        List<CourseSearchHistory> courseSearchHistoryList = queryHistory(keyword);
        if (courseSearchHistoryList != null && courseSearchHistoryList.size() > 0) {
            CourseSearchHistory courseSearchHistory = courseSearchHistoryList.get(0);
            courseSearchHistory.setLastTime(System.currentTimeMillis());
            // 更新
            historyDao.update(courseSearchHistory);
        } else {
            CourseSearchHistory courseSearchHistory = new CourseSearchHistory();
            courseSearchHistory.setKeyword(keyword);
            courseSearchHistory.setLastTime(System.currentTimeMillis());
            // 插入
            historyDao.insert(courseSearchHistory);
        }
    }

    public void deleteHistory(String keyword) {
        // Only the first matching row is removed; a keyword that was never stored is ignored.
        List<CourseSearchHistory> courseSearchHistoryList = queryHistory(keyword);
        if (courseSearchHistoryList != null && courseSearchHistoryList.size() > 0) {
            CourseSearchHistory courseSearchHistory = courseSearchHistoryList.get(0);
            // 删除
            historyDao.delete(courseSearchHistory);
        }
    }

    public void deleteAllHistory() {
        historyDao.deleteAll();
    }

    /**
     * Returns at most top rows, newest lastTime first. For example, top 5 with 8 stored keywords
     * gives the 5 most recently searched.
     */
    public List<CourseSearchHistory> queryAllHistory(int top) {
        List<CourseSearchHistory> list = historyDao.queryBuilder().orderDesc(CourseSearchHistoryDao.Properties.LastTime)
                .limit(top).build().list();
        return list;
    }

    /**
     * Exact match on the keyword column; an empty list means the keyword has no history row.
     */
    public List<CourseSearchHistory> queryHistory(String keyword) {
        List<CourseSearchHistory> list = historyDao.queryBuilder().where(CourseSearchHistoryDao.Properties.Keyword.eq(keyword))
                .build().list();
        return list;
    }
}
