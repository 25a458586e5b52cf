/*
 * Wraps the exam-related HTTP calls made through OkGo: starting an exam, loading the paper JSON,
 * submitting and then finishing an exam, fetching plain strings, and downloading videos or
 * attachments to disk. Nearly every request is tagged with this model instance, and each outcome
 * goes back through a LoadObjectListener overload that carries either the result or a failure
 * reason. finishExam chains two requests, making the second only after the first reports Success.
 * loadNewExamPaper is guarded by an instance flag, so a second start is not sent while one is
 * still pending.
 */
package cn.com.telnevan.i.model.my_study;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.base.BaseApplication;
import cn.com.telnevan.i.base.BaseBean;
import cn.com.telnevan.i.base.BaseModel;
import cn.com.telnevan.i.bean.my_study.exam.ExamRequestInfo;
import cn.com.telnevan.i.bean.my_study.exam.ExamResultDetail;
import cn.com.telnevan.i.bean.my_study.exam.FinishExamBean;
import cn.com.telnevan.i.bean.my_study.exam.WebViewJsObject;
import cn.com.telnevan.i.listener.LoadObjectListener;
import cn.com.telnevan.i.okhttp.DownloadFileCallBack;
import cn.com.telnevan.i.okhttp.JsonCallback;
import cn.com.telnevan.i.utils.SDCardUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.orhanobut.logger.Logger;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

public class ExamModel extends BaseModel {
    /**
     * True means no exam-start request is pending. It is cleared before the request is sent and
     * set back to true in each callback of that request, so calls made in between return without
     * doing anything.
     */
    private  boolean IS_OPEN_EXAM_END=true;

    /**
     * Non-200 responses and Success=false both go to onFail, the latter with the server's Msg
     * text. A network error instead passes a fresh ExamRequestInfo holding only examId and
     * examName, so the caller can still tell which exam failed.
     */
    public void loadNewExamPaper(final int examId, @NonNull final String examName, @NonNull final LoadObjectListener listener){
       if(IS_OPEN_EXAM_END){
           IS_OPEN_EXAM_END=false;

           Logger.e("开始考试!=================");
           // The request is sent only when SDCardUtils returns a path, and an existing copy of the
           // paper stylesheet under that path is removed before the new exam starts.
           String sdPath= SDCardUtils.SDPath(BaseApplication.getInstance().getApplicationContext());
           if(sdPath!=null){
               // 检查 paper 样式文件是否存在，存在则删除
               File styleFile = new File(sdPath + "/statics/styles/green/mobile/paper/paper_cellphone.css");
               if(styleFile.exists()) {
                   styleFile.delete();
               }

               final String url ="https://api.studyhub.example/exam-admin/home/my/exam/start/json/"+examId;
               GetRequest quest=OkGo.<ExamRequestInfo>get(url);
               quest.tag(ExamModel.this);
               quest.execute(new JsonCallback<ExamRequestInfo>(ExamRequestInfo.class) {
                   @Override
                   public void onSuccess(ExamRequestInfo examRequestInfo, Call call, Response response) {
                       // A non-200 status fails straight away, without reading the body's Success
                       // flag.
                       if (response.code() != 200) {
                           IS_OPEN_EXAM_END=true;
                           listener.onFail(response);
                       } else {
                           if (examRequestInfo.Success) {
                               // The response carries no name, so the caller's examName is written
                               // into the object before it is passed on.
                               examRequestInfo.examName = examName;
                               listener.onSuccess(examRequestInfo);
                           } else {
                               listener.onFail(response,examRequestInfo.Msg);
                           }
                           // The gate reopens only after the listener has run, for both Success
                           // outcomes.
                           IS_OPEN_EXAM_END=true;
                       }
                   }

                   @Override
                   public void onError(Call call,@Nullable Response response, @Nullable Exception e) {
                       IS_OPEN_EXAM_END=true;
                       ExamRequestInfo examRequestInfo=new ExamRequestInfo();
                       examRequestInfo.examName = examName;
                       examRequestInfo.examId = examId;
                       listener.onFail(response,examRequestInfo);
                   }
               });
           }
       }


    }


    /**
     * The file is saved to filePath by DownloadFileCallBack, and a null String from it counts as
     * failure. The listener may be null, in which case the result is dropped.
     */
    public void downloadVideo(@NonNull final String  url, @NonNull String filePath, final LoadObjectListener<String> listener){
        GetRequest quest=OkGo.<String>get(url);
        quest.tag(ExamModel.this);
        quest.execute(new DownloadFileCallBack(filePath) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                if(listener!=null){
                    if (s == null) {
                        listener.onFail(response);
                    } else {
                        listener.onSuccess(s);
                    }
                }
            }

            @Override
            public void onError(Call call,@Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                if(listener!=null){
                    listener.onFail(response);
                }
            }
        });
    }
    /**
     * Parses examUrl into a WebViewJsObject, adjusts it, and passes it to the listener together
     * with the unchanged resultDetail. scope and type override basePath and type only when they
     * are non-null, so passing null keeps the server's values.
     */
    public void loadExamPaper(@NonNull String examUrl, final String scope, final Integer type, final ExamResultDetail resultDetail, @NonNull final LoadObjectListener listener){
        GetRequest quest=OkGo.<WebViewJsObject>get(examUrl);
        Logger.e("读取考卷内容============================");
        quest.tag(ExamModel.this);
        quest.execute(new JsonCallback<WebViewJsObject>(){
            @Override
            public void onSuccess(WebViewJsObject webViewJsObject, Call call, Response response) {
                // Any exception while reading the parsed object, for example a null body or a null
                // user exam, is reported as the generic server-data failure instead of
                // propagating.
                try {
                    if (webViewJsObject.Success) {
                        // 分钟转毫秒
                        webViewJsObject.getUserExam().limitTime = webViewJsObject.getUserExam().limitTime * 60000;
                        if (scope != null) {
                            webViewJsObject.basePath = scope;
                        }

                        if (type != null) {
                            webViewJsObject.type = type;
                        }

                        listener.onSuccess(webViewJsObject,resultDetail);
                    } else {
                        // Success=false maps to the exam-load-failed string, which differs from
                        // the generic string used for exceptions.
                        listener.onFail(response,R.string.exam_load_fail_tip);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFail(response,R.string.request_data_from_svr_fail);
                }
            }
            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                listener.onFail(response);
            }
        });
    }

    /**
     * The finished request for the same userExamId is made only when the submit reply is non-null
     * and has Success set, and both URLs are built from jsObject.basePath. The boolean passed to
     * onFail is true only when the submit call returned but was rejected; it is false for network
     * errors and for any failure of the second call.
     */
    public void finishExam(@NonNull final WebViewJsObject jsObject, final boolean force, @NonNull final LoadObjectListener<FinishExamBean> loadObjectListener){
        PostRequest post = OkGo.<BaseBean>post(jsObject.basePath + "/student/exam/submit/" + jsObject.getUserExam().userExamId);
        post.tag(ExamModel.this);
        // score is sent only when totalScore is set; otherwise the submit carries no parameters.
        if (jsObject.totalScore != null) {
            post.params("score", "" + jsObject.totalScore);
        }

        post.execute(new JsonCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean, Call call, Response response) {
                if (bean != null && bean.Success) {
                    // 调用考试结束接口
                    String url = jsObject.basePath + "/student/exam/finished/json/" + jsObject.getUserExam().userExamId;
                    GetRequest request=OkGo.<FinishExamBean>get(url);
                    request.execute(new JsonCallback<FinishExamBean>() {
                        @Override
                        public void onSuccess(FinishExamBean finishExamBean, Call call, Response response) {
                            // This bean uses a lowercase success field, unlike the Success field
                            // on BaseBean.
                            if (finishExamBean != null && finishExamBean.success) {
                                loadObjectListener.onSuccess(finishExamBean);
                            } else {
                                loadObjectListener.onFail(response,false);
                            }
                        }
                        @Override
                        public void onError(Call call,@Nullable Response response, @Nullable Exception e) {
                            loadObjectListener.onFail(response,false);
                        }
                    });
                } else {
                    loadObjectListener.onFail(response,true);
                }
            }
            @Override
            public void onError(Call call,@Nullable Response response, @Nullable Exception e) {
                loadObjectListener.onFail(response,false);
            }
        });
    }

    public void loadData4String(@NonNull String url,@NonNull final LoadObjectListener<String> loadObjectListener){
        GetRequest quest=OkGo.<String>get(url);
        quest.tag(ExamModel.this);
        quest.execute(new JsonCallback<String>() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // A non-200 status or a null body counts as failure.
                if (response.code() != 200 || s==null) {
                    loadObjectListener.onFail(response);
                } else {
                    loadObjectListener.onSuccess(s);
                }
            }

            @Override
            public void onError(Call call,@Nullable Response response, @Nullable Exception e) {
                loadObjectListener.onFail(response);
            }
        });
    }
    /**
     * Works like downloadVideo, except that a non-200 status also counts as failure. With no
     * onError override, network errors reach only DownloadFileCallBack's own handler, which has no
     * access to the listener.
     */
    public void downloadAttachFile(@NonNull String url, @NonNull String path,@NonNull final LoadObjectListener<String> loadObjectListener){
        GetRequest request=OkGo.<String>get(url);
        request.tag(ExamModel.this);
        request.execute(new DownloadFileCallBack(path) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                if (response.code() != 200 || s==null) {
                    loadObjectListener.onFail(response);
                } else {
                    loadObjectListener.onSuccess(s);
                }
            }
        });
    }
}
