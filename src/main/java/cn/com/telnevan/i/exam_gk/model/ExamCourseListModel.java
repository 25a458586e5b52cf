/*
 * Exposes two tagged GET requests as RxJava Observables: one parses the exam record list into
 * ExamRecord, and one returns the raw body string.
 */
package cn.com.telnevan.i.exam_gk.model;

import cn.com.telnevan.i.exam_gk.bean.ExamRecord;
import cn.com.telnevan.i.okhttp.JsonConvert;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okrx.RxAdapter;

import rx.Observable;

public class ExamCourseListModel extends BaseModel {
    /**
     * The empty anonymous JsonConvert subclass keeps ExamRecord in its generic superclass
     * signature. The tag lets onDestroy cancel the call.
     */
    public Observable<ExamRecord> loadtestUrl(String url) {
        GetRequest quest = OkGo.get(url);
        quest.tag(this);
        return quest.getCall(new JsonConvert<ExamRecord>() {
                             },
                RxAdapter.<ExamRecord>create());
    }

    public Observable<String> startExam(String url) {
        GetRequest quest = OkGo.get(url);
        quest.tag(this);
        return quest.getCall(new StringConvert() {
                             },
                RxAdapter.<String>create());
    }
}
