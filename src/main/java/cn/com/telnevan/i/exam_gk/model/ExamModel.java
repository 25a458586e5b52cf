/*
 * Does the exam module's network work through OkGo. Every request except the follow-up GET in
 * finishExam is tagged with this model, so BaseModel.onDestroy can cancel it. It starts a new exam
 * with a guard against overlapping starts, loads a paper, and submits it before fetching the
 * finished-result URLs. It also downloads videos and attachments to local files, fetches body
 * strings and exposes the result as an Observable. Outcomes go to a LoadObjectListener, and the
 * onSuccess and onFail argument lists differ from path to path.
 */
package cn.com.telnevan.i.exam_gk.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.com.telnevan.i.bean.my_study.exam.ExamRequestInfo;
import cn.com.telnevan.i.bean.my_study.exam.ExamResultDetail;
import cn.com.telnevan.i.bean.my_study.exam.FinishExamBean;
import cn.com.telnevan.i.exam_gk.bean.BaseBean;
import cn.com.telnevan.i.exam_gk.bean.ExamPaper;
import cn.com.telnevan.i.exam_gk.bean.ExamResult;
import cn.com.telnevan.i.listener.LoadObjectListener;
import cn.com.telnevan.i.okhttp.JsonCallback;
import cn.com.telnevan.i.okhttp.JsonConvert;
import cn.com.telnevan.i.utils.FileUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okrx.RxAdapter;
import com.orhanobut.logger.Logger;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

import rx.Observable;

public class ExamModel extends BaseModel {

    /**
     * Guard for loadNewExamPaper: false while a start request is in flight, and set back to true
     * in every callback path.
     */
    private boolean IS_OPEN_EXAM_END = true;

    /**
     * 开始新考试
     */
    public void loadNewExamPaper(String url, @NonNull final String examName, @NonNull final LoadObjectListener listener) {
        // A call made while the guard is false does nothing and never reaches the listener.
        if (IS_OPEN_EXAM_END) {
            IS_OPEN_EXAM_END = false;
            Logger.e("开始考试!=================");
            GetRequest quest = OkGo.get(url);
            quest.tag(this);
            quest.execute(new JsonCallback<ExamRequestInfo>(ExamRequestInfo.class) {
                @Override
                public void onSuccess(ExamRequestInfo examPaper, Call call, Response response) {
                    // A non-200 status fails with only the response, before the body's success
                    // flag is read.
                    if (response.code() != 200) {
                        IS_OPEN_EXAM_END = true;
                        listener.onFail(response);
                    } else {
                        if (examPaper.success) {
                            // The caller's examName is copied onto the reply, so the listener
                            // receives it with the request info.
                            examPaper.examName = examName;
                            listener.onSuccess(examPaper);
                        } else {
                            // A server-side failure passes the reply's errMsg.
                            listener.onFail(response, examPaper.errMsg);
                        }
                        // The reset comes after the listener has run, so a new start requested
                        // from inside that listener is still skipped.
                        IS_OPEN_EXAM_END = true;
                    }
                }

                @Override
                public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                    super.onError(call, response, e);
                    IS_OPEN_EXAM_END = true;
                    // On transport errors the listener gets a new ExamRequestInfo whose only field
                    // set here is examName.
                    ExamRequestInfo info = new ExamRequestInfo();
                    info.examName = examName;
                    listener.onFail(response, info);
                }
            });
        }
    }

    /**
     * Saves the remote file at localFile, splitting directory and name as BaseModel.onDownLoadFile
     * does. The listener may be null and is checked before use.
     */
    public void downloadVideo(@NonNull String remotePath, @NonNull String localFile, final LoadObjectListener<File> listener) {
        GetRequest quest = OkGo.get(remotePath);
        quest.tag(this);
        String temp_name = FileUtils.getFilename(localFile);
        String dir = localFile.substring(0, localFile.length() - temp_name.length());
        quest.execute(new FileCallback(dir, temp_name) {
            @Override
            public void onSuccess(File file, Call call, Response response) {
                if (listener != null) {
                    if (file == null) {
                        listener.onFail(response);
                    } else {
                        listener.onSuccess(file);
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    /**
     * 读取考卷接口
     *
     * @param examUrl 考试地址url
     */
    public void loadExamPaper(@NonNull String examUrl,final Integer type,
                              final ExamResultDetail ua,
                              @NonNull final LoadObjectListener listener) {
        GetRequest quest = OkGo.get(examUrl);
        Logger.e("读取考卷内容============================");
        quest.tag(this);
        quest.execute(new JsonCallback<ExamPaper>() {
            @Override
            public void onSuccess(ExamPaper examPaper, Call call, Response response) {
                // The try also catches exceptions from a null examPaper or thrown by
                // listener.onSuccess, and turns them into onFail with a fixed message.
                try {
                    if (examPaper.success) {
                        // type replaces the parsed value only when the caller supplies one. ua
                        // passes through unchanged as the second onSuccess argument.
                        if(type != null)
                        examPaper.type = type;
                        listener.onSuccess(examPaper, ua);
                    } else {
                        listener.onFail(response, examPaper.errMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFail(response, "未知错误");
                }
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                // Transport errors call onFail with only the response.
                listener.onFail(response);
            }
        });
    }

    //交卷
    public void finishExam(@NonNull final ExamPaper examPaper, boolean showDialog, final @NonNull LoadObjectListener<FinishExamBean>
            loadObjectListener) {
        // Builds the submit URL from context and userExam.userExamId, so userExam must be set or
        // this line throws before any request is made.
        PostRequest post = OkGo.post(examPaper.context + "/student/exam/submit/" + examPaper.userExam.userExamId);
        post.tag(this);
        // The score is sent as the Float's string, so 85.5f becomes "85.5".
        if (examPaper.totalScore != null) {
            post.params("score", "" + (examPaper.totalScore));
        }
        post.execute(new JsonCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean, Call call, Response response) {
                // Only after a successful submit does a second request fetch the finished-result
                // JSON for the same userExamId.
                if (bean != null && bean.success) {
                    String url = examPaper.context + "/student/exam/finished/json/" + examPaper.userExam.userExamId;
                    // This follow-up GET carries no tag, so BaseModel.onDestroy does not cancel
                    // it.
                    OkGo.get(url).execute(new JsonCallback<FinishExamBean>() {

                        @Override
                        public void onSuccess(FinishExamBean finishExamBean, Call call, Response response) {
                            if (finishExamBean != null && finishExamBean.success) {
                                // Relative URLs get context prefixed, so a resultUrl of /r/1
                                // becomes context plus /r/1. Anything starting with http, https
                                // included, is kept as is.
                                if (!finishExamBean.resultUrl.startsWith("http")) {
                                    finishExamBean.resultUrl = examPaper.context + finishExamBean.resultUrl;
                                }
                                if (!finishExamBean.scoreUrl.startsWith("http")) {
                                    finishExamBean.scoreUrl = examPaper.context + finishExamBean.scoreUrl;
                                }
                                loadObjectListener.onSuccess(finishExamBean);
                            } else {
                                // A missing or unsuccessful finished reply fails with the flag
                                // false.
                                loadObjectListener.onFail(response, false);
                            }
                        }

                        @Override
                        public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                            super.onError(call, response, e);
                            loadObjectListener.onFail(response, false);
                        }
                    });
                } else {
                    // The flag is true only here, where the submit reply itself was null or
                    // unsuccessful. This path alone adds errMsg, which is null when there is no
                    // body.
                    loadObjectListener.onFail(response, true, bean != null ? bean.errMsg : null);
                }
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                // Submit transport errors report false, as both failures of the follow-up request
                // do.
                loadObjectListener.onFail(response, false);
            }
        });
    }

    //获取数据
    public void loadData4String(final @NonNull String url, final @NonNull LoadObjectListener<String> loadObjectListener) {
        // Delivers the body as a String only for status 200 with a non-null value. Anything else
        // fails with just the response.
        GetRequest quest = OkGo.get(url);
        quest.tag(this);
        quest.execute(new JsonCallback<String>() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                if (response.code() == 200 && s != null) {
                    loadObjectListener.onSuccess(s);
                } else {
                    loadObjectListener.onFail(response);
                }
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                loadObjectListener.onFail(response);
            }
        });
    }

    /**
     * Downloads an attachment the same way as downloadVideo, but success also needs status 200,
     * and failures go to onFail with the response.
     */
    public void downloadAttachFile(@NonNull String remotePath, @NonNull String localFile, final @NonNull LoadObjectListener<File> loadObjectListener) {
        GetRequest quest = OkGo.get(remotePath);
        quest.tag(this);
        String temp_name = FileUtils.getFilename(localFile);
        String dir = localFile.substring(0, localFile.length() - temp_name.length());
        quest.execute(new FileCallback(dir, temp_name) {
            @Override
            public void onSuccess(File file, Call call, Response response) {
                if (response.code() == 200 && file != null) {
                    loadObjectListener.onSuccess(file);
                } else {
                    loadObjectListener.onFail(response);
                }
            }
        });
    }

    /**
     * Same Observable pattern as ExamCourseListModel, parsing the body into ExamResult, and tagged
     * for cancellation by onDestroy.
     */
    public Observable<ExamResult> loadResult(String url) {
        GetRequest quest = OkGo.get(url);
        quest.tag(this);
        return quest.getCall(new JsonConvert<ExamResult>() {
                             },
                RxAdapter.<ExamResult>create());
    }
}
