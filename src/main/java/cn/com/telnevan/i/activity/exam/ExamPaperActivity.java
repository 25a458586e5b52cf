/*
 * Runs a timed exam inside WebViews by chaining presenter requests: the exam descriptor, then the
 * paper HTML, then the correct answers when the client grades, then the user's saved answers, and
 * only after that it shows a question and starts the countdown. The page calls the
 * @JavascriptInterface methods, chiefly SaveItem, which updates userAnswers and uploads the
 * previously edited answer. When the app is offline or an upload fails, answers go to a local DAO
 * queue instead. Submitting uploads the pending answer and then each queued row, one at a time,
 * through saveAnswer; finishExam then asks the presenter to close the exam, and its result opens
 * the finished screen. jsObject, userAnswers, hasLoading and the timer are shared by these paths,
 * so jsObject must be set by loadExamPaperResult before most other methods run.
 */
package cn.com.telnevan.i.activity.exam;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.adapter.my_study.QuestionInfoAdapter;
import cn.com.telnevan.i.base.BaseApplication;
import cn.com.telnevan.i.base.BaseBean;
import cn.com.telnevan.i.bean.my_account.Userinfo;
import cn.com.telnevan.i.bean.my_study.exam.ExamResultDetail;
import cn.com.telnevan.i.bean.my_study.exam.FinishExamBean;
import cn.com.telnevan.i.bean.my_study.exam.QuestionInfo;
import cn.com.telnevan.i.bean.my_study.exam.WebViewJsObject;
import cn.com.telnevan.i.contract.ExamContract;
import cn.com.telnevan.i.dao.ExamResultDetailDao;
import cn.com.telnevan.i.dao.ExamResultDetailDaoImpl;
import cn.com.telnevan.i.exam_gk.ExamFinishedActivity;
import cn.com.telnevan.i.okhttp.JsonCallback;
import cn.com.telnevan.i.presenter.my_study.exam.ExamPresenter;
import cn.com.telnevan.i.utils.DialogUtils;
import cn.com.telnevan.i.utils.SDCardUtils;
import cn.com.telnevan.i.utils.ToastUtils;
import cn.com.telnevan.i.view.MenuTextView;
import cn.com.telnevan.i.view.my_study.exam.KeyboardLayout;
import cn.com.telnevan.i.view.my_study.exam.MyGridView;
import cn.com.telnevan.i.view.my_study.exam.SplitView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.orhanobut.logger.Logger;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 考试试题页面 Activity
 */
public class ExamPaperActivity extends PaperBaseActivity implements ExamContract.View,QuestionInfoAdapter.QuestionInfoAdapterCallback {
	

	/**
	 * Remaining exam seconds. It is -1 until initUserAnswersResult sets it from leftTime, and
	 * timerTasker then lowers it by one per tick; onResume runs the timed-out submit only when it
	 * is exactly 0.
	 */
	private int leftSeconds = -1;
	
	private TextView tv_exam_timer;
	
	/**
	 * Set true by the first getUserAnswer call from the page. Before that, back and the toolbar
	 * arrow leave at once; afterwards they ask whether to submit.
	 */
	private boolean examStarted = false;
	
	/**
	 * Correct answers keyed by question id, filled by loadExamAnswerResult only for client-judged
	 * exams. While it is null, countTotalScore returns 0 and saveAnswer sends no right or score
	 * fields.
	 */
	private LongSparseArray<AnswerObject> rightAnswers = null;
	
	/**
	 * Passed to navQuestions as the width of each item in the question grid.
	 */
	private int itemWidth;
	
	private String examName;
	
	/**
	 * Copy of the answer from the latest save request that got an HTTP reply, whether or not the
	 * server reported success. onServiceError uses it for retries, and finishExamFail uses it for
	 * its offline-save choice.
	 */
	private ExamResultDetail last;
	
	/**
	 * Local queue of answers that could not be uploaded. Rows are listed by user exam id, deleted
	 * after a successful upload and replayed by submitPaper.
	 */
	private ExamResultDetailDao detailDao;
	
	private String examUrl;
	
	/**
	 * Becomes true once an exam descriptor has loaded. While it is false, onServiceError closes
	 * the activity instead of offering a retry.
	 */
	private boolean loadexampaper_success;
	
	/**
	 * Exam descriptor returned by the presenter, also used as shared state: base path, online
	 * flag, the answer being edited (qId, psqId, answer, lastUserSaveAnswer) and the offline
	 * queue.
	 */
	private WebViewJsObject jsObject;
	
	/**
	 * Assigned only in setPresenter. onCreate hands it to setParentPresenter right after
	 * constructing ExamPresenter with this view.
	 */
	private ExamContract.Presenter mPresenter1;
	
	/**
	 * 用户答案，key为题目id，value为包含answer与file的JSON字符串。
	 */
	private LongSparseArray<String> userAnswers;

	/**
	 * Lets the first keyboard callback with state -2 pass without saving; only later ones trigger
	 * save.
	 */
	boolean FirstTime = true;

	/**
	 * 已上传附件，key为题目id，value为附件路径。
	 */
	private Map<String, String> hasLoading = new HashMap<>();

	/**
	 * Reads the exam name, url and scope from the intent and binds the views. It then loads the
	 * exam at once if this account has already seen the intro popup or the device is a tablet.
	 * Otherwise popupHandler shows the popup after one second, and the popup's button starts the
	 * load.
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splitview_paper);
		examName = getIntent().getStringExtra("examName");
		setTitleAndBackspace(examName);
		examUrl=getIntent().getStringExtra("url");
		scope = getIntent().getStringExtra("scope");
		getIntent().getIntExtra("examId", 0);
		new ExamPresenter(this);
		setParentPresenter(mPresenter1);
		mSplitView= (SplitView) findViewById(R.id.split_view);
		wv_examContent = (WebView) findViewById(R.id.wv_exam_content);
		wv_subContent  = (WebView) findViewById(R.id.wv_sub_ontent);
		tv_subBar  = (TextView) findViewById(R.id.tv_sub_bar);
		tv_play= (TextView) findViewById(R.id.tv_play_show);
		tv_exam_timer = (TextView) findViewById(R.id.tv_exam_timer);
		toolbar.inflateMenu(R.menu.menu_take_exam);
		detailDao = new ExamResultDetailDaoImpl(this);
		// The user's id keys the per-account flag in the "userexam" preferences.
		String accountId = ((Userinfo)BaseApplication.getInstance().getUserData()).id;
		if (userHasExamed(accountId) || isPad()) {
			loadExamPaper(examUrl,scope,0,null);
		} else {
			popupHandler.sendEmptyMessageDelayed(0, 1000);
		}
		String device_model = Build.MODEL;
		// Only models whose lowercased name starts with "mi 2" pass this test; for them both
		// WebViews render with software layers.
		if (device_model != null && (device_model.toLowerCase().startsWith("mi") && device_model.toLowerCase().startsWith("mi 2") )){
			wv_examContent.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			wv_subContent.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		wv_subContent.setVisibility(View.GONE);
		tv_subBar.setVisibility(View.GONE);
		initCLickEvent();
	}

	/**
	 * Must run after inflateMenu in onCreate, because it reads the action views of menu_nav and
	 * menu_submit. It binds those two items, the navigation arrow and the keyboard listener.
	 */
	private void initCLickEvent() {
		MenuTextView menu_nav  = (MenuTextView)toolbar.getMenu().findItem(R.id.menu_nav).getActionView();
		menu_nav.setMenuTextView(getString(R.string.icon_menu), new MenuTextView.MenuTextViewListener() {
			@Override
			public void onClickAnim(View v) {
				navQuestions(itemWidth);
			}
		});
		MenuTextView menu_submit  = (MenuTextView)toolbar.getMenu().findItem(R.id.menu_submit).getActionView();
		menu_submit.setMenuTextView(getString(R.string.icon_submit), new MenuTextView.MenuTextViewListener() {
			@Override
			public void onClickAnim(View v) {
				save();
				checkSubmitPaper();
			}
		});
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Once the page has asked for an answer, the arrow opens the submit check. Before
				// that it returns RESULT_CODE_REFRESH_EXAM, stops the timer and closes.
				if (examStarted) {
					checkSubmitPaper();
				} else {
					setResult(RESULT_CODE_REFRESH_EXAM);
					Logger.e("退出了-----------toolbar.setNavigationOnClickListener--------------");
					removeTimeTasker();
					resetTimer();
					finish();
				}
			}
		});


		KeyboardLayout mainView = (KeyboardLayout)findViewById(R.id.keyboardLayout);
		if (mainView != null) {
			mainView.setOnKeyBoardStateChangeListener(new KeyboardLayout.OnKeyBoardStateChangeListener() {
				@Override
				public void onKeyBoardStateChange(int state) {
					//键盘状态为-2时保存当前答案，首次回调除外
					if(state==-2){
						if (FirstTime) {
							FirstTime=false;
						} else {
							save();
						}
					}
				}
			});
		}
	}

	/**
	 * The type tells loadExamPaperResult what to do once the descriptor arrives: 0 loads the
	 * paper, 1 saves ua, 2 saves ua as a final save and 3 finishes the exam. onServiceError reuses
	 * codes 1 to 3 to retry after reloading.
	 */
	private void loadExamPaper(String url, String scope, int type, ExamResultDetail ua) {
		showLoading();
		mPresenter1.loadExamPaper(url,scope,type,ua);
	}

	/**
	 * Runs when the countdown reaches zero, from timerTasker or onResume. It saves the current
	 * input and submits with force set, so a failed upload closes the activity instead of
	 * prompting the user.
	 */
	private void TimeOverSubmitPager() {
		Logger.e("timerTasker------leftSeconds <= 0--------------------");
		save();
		submitPaper(true);
	}

	private void loadPaper(String paperUrl, String scope) {
		mPresenter1.loadPaper(paperUrl,scope);
	}

	/**
	 * Reads this account's flag from "userexam"; it is false when the flag is absent or any
	 * exception occurs.
	 */
	private boolean userHasExamed(String accountId) {
		boolean hasExamed = false;
		Logger.w(accountId);
		try {
			SharedPreferences sp = getSharedPreferences("userexam", MODE_PRIVATE);
			hasExamed = sp.getBoolean(accountId, false);
		} catch (Exception e ) {
			e.printStackTrace();
			Logger.e(e.getMessage());
		}
		return hasExamed;
	}

	/**
	 * Marks this account so the intro popup is skipped next time; commit writes the change
	 * synchronously.
	 */
	private void setUserExamed(String accountId) {
		Logger.w(accountId);
		try {
			SharedPreferences sp = getSharedPreferences("userexam", MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean(accountId, true);
			editor.commit();
		} catch (Exception e ) {
			e.printStackTrace();
			Logger.e(e.getMessage());
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler popupHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
				case 0: {
					ViewGroup mView = (ViewGroup) getLayoutInflater().inflate(R.layout.exam_paper_popup, null);
					final PopupWindow popup = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
					ImageView btn = (ImageView)mView.findViewById(R.id.popup_image3);
					btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							loadExamPaper(examUrl,scope,0,null);
							setUserExamed(((Userinfo)BaseApplication.getInstance().getUserData()).id);
							popup.dismiss();
						}
					});
					popup.showAtLocation(wv_examContent, Gravity.CENTER, 0, 0);
				}
					break;
				default:
					break;
			}
		}
	};

	/**
	 * For client-judged exams the correct answers are fetched first, and loadExamAnswerResult then
	 * calls initUserAnswers. Otherwise the user answers are fetched directly. Either way the chain
	 * ends in initUserAnswersResult.
	 */
	private void loadExamAnswer() {
		if(jsObject.getUserExam().clientJudge){
			String url = jsObject.basePath + "/student/exam/answer/" + jsObject.getUserExam().userExamId;
			mPresenter1.loadExamAnswer(url);
		} else {
			initUserAnswers();
		}
	}

	private void initUserAnswers() {
		String url = jsObject.basePath + "/student/exam/myanswer/list/" + jsObject.getUserExam().userExamId;
		mPresenter1.initUserAnswers(url);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Closes the question grid dialog when the configuration changes, for example on rotation.
		if(qDialog != null && qDialog.isShowing()) {
			qDialog.dismiss();
		}
	}

	@Override
	protected void setAdpater(int itemWidth, MyGridView mGridView,
							  ArrayList<QuestionInfo> questions) {
		// Passes this activity's userAnswers and itself as the callback, so a tap on a grid item
		// comes back through onQuestionInfoClick.
		QuestionInfoAdapter qAdapter = new QuestionInfoAdapter(ExamPaperActivity.this, itemWidth, userAnswers, questions, this);
		mGridView.setAdapter(qAdapter);
	}

	/**
	 * While the exam runs, back is consumed. If the WebView is on about:blank it opens the submit
	 * check; otherwise it reloads the paper, the whole HTML on tablets and the current question on
	 * phones. Before the exam starts it closes with the refresh result and still falls through to
	 * super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (this.examStarted) {
				if (jsObject.isTablet()) {
					if (wv_examContent.getUrl().contains("about:blank")) {
						checkSubmitPaper();
					} else {
						wv_examContent.loadDataWithBaseURL(paperUrl, paperHtml, "text/html", "UTF-8", null);
					}
				} else {
					if (wv_examContent.getUrl().contains("about:blank")) {
						checkSubmitPaper();
					} else {
						setWebViewContent(paperUrl,curQuestion);
					}
				}
				return true;
			} else {
				setResult(RESULT_CODE_REFRESH_EXAM);
				Logger.e("退出了---------------onKeyDown(++++setResult(RESULT_CODE_REFRESH_EXAM---");
				removeTimeTasker();
				resetTimer();
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@JavascriptInterface
	public boolean isEnterExam() {
		return true;
	}

	@JavascriptInterface
	public boolean isTablet() {
		return jsObject.isTablet();
	}

	@JavascriptInterface
	public boolean hasPainerApp() {
		// Delegates to querySupportIntent, which returns false.
		return querySupportIntent();
	}

	@JavascriptInterface
	public void enterPainterApp(String id) {

	}

	@SuppressWarnings("unused")
	@JavascriptInterface
	public void viewAttachImage(String url, String qid) {
		if (url.startsWith("http://")) {
			String scopePrefix = scope.replace("/exam", "");
			url = url.replace(scopePrefix, "");
		}
		if (url.startsWith("/exam/")) {
			url = url.substring(5);
			url = SDCardUtils.SDPath(this, "exam") + url;
			int eqIndex = url.indexOf("=");
			int lastSlash = url.lastIndexOf("/");
			// Strips the part only when "=" lies after the last slash, i.e. inside the file-name
			// segment; replace removes every occurrence of that text.
			if (url.indexOf("=") > 0 && eqIndex > lastSlash) {
				String part = url.substring(lastSlash + 1, eqIndex + 1);
				url = url.replace(part, "");
			}
		}
		pushSingleImagePopupWindow(url, qid);
	}

	@SuppressWarnings("unused")
	@JavascriptInterface
	public void playExamAudio(String url) {
		String fullUrl = paperUrl.substring(0, paperUrl.lastIndexOf("/") + 1) + url;
		if (fullUrl.endsWith(".mp3") || fullUrl.endsWith(".m4a")) {
			String filePath = dirName + fullUrl.replace(scope, "");
			File file = new File(filePath);
			if(file.exists()) {
				startMediaPlayer(filePath);
			} else {
				mPresenter1.downloadVideo(fullUrl,filePath,true);
			}
		}
	}

	@SuppressWarnings("unused")
	@JavascriptInterface
	public void downloadAttachFile(String url,String name) {
		// Relative "/exam..." URLs are prefixed with the scope minus "/exam". The file goes to the
		// SD exam folder under the given name, and nothing happens when SDPath returns null.
		if (url.startsWith("/exam")) {
			String scopePrefix = scope.replace("/exam", "");
			url = scopePrefix + url;
		}
		String path = SDCardUtils.SDPath(this, "exam");
		if (path != null) {
			path += name;
			mPresenter1.downloadAttachFile(url,path);
		}
	}

	@SuppressWarnings("unused")
	@JavascriptInterface
	public void setTop(int top) {
		this.top = top;
	}

	/**
	 * 检查试卷的答题状态，给出提示
	 */
	public void checkSubmitPaper() {
		int remainNum = 0;
		if (this.qsNum > 0) {
			if (this.userAnswers != null) {
				remainNum = this.qsNum - this.userAnswers.size();
			} else {
				remainNum = this.qsNum;
			}
		}
		DialogUtils.showDialog(getSupportFragmentManager(), "提醒", remainNum > 0 ? "还有" + remainNum + "道题目未作答，继续提交？" : "确认提交试卷吗？", null, null, new DialogUtils.DialogListener() {

			@Override
			public void onPositiveActionClicked(SimpleDialog.Builder builder) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						submitPaper(false);
					}
				});
			}

			@Override
			public void onNegativeActionClicked() {
			}
		});
	}

	/**
	 * Closes the grid dialog and refreshes the offline queue. If no answer is pending, the first
	 * queued row stands in for it. A pending answer with text starts the final-save chain in
	 * saveAnswer, which ends in finishExam; otherwise finishExam runs directly. force is true only
	 * for the timed-out submit.
	 */
	public void submitPaper(boolean force) {
		Logger.e("submitPaper-------------force-------------"+ force);
		if (qDialog != null && qDialog.isShowing()) {
			qDialog.dismiss();
		}
		// Reloaded from the DAO so the final chain also sees rows stored since the page loaded.
		jsObject.offlineAnswers = this.detailDao.listAnswerByUserExamId(jsObject.getUserExam().userExamId, false);
		if (jsObject.lastUserSaveAnswer == null && jsObject.offlineAnswers.size() > 0) {
			jsObject.lastUserSaveAnswer = jsObject.offlineAnswers.get(0);
		}
		if (jsObject.lastUserSaveAnswer != null && !TextUtils.isEmpty(jsObject.lastUserSaveAnswer.getAnswer())) {
			saveAnswer(jsObject.lastUserSaveAnswer, true, force);
		} else {
			finishExam(force);
		}
	}

	/**
	 * Client-judged exams get their total computed locally before the request. The countdown is
	 * removed first so it cannot trigger another timed-out submit while the presenter call is in
	 * flight.
	 */
	private void finishExam(boolean force) {
		Logger.e("finishExam--------------------------");
		if (jsObject.getUserExam().clientJudge) {
			jsObject.totalScore = countTotalScore();
		}
		removeTimeTasker();
		mPresenter1.finishExam(jsObject,force);
	}
	
	/**
	 * Sums countAnswerScore over every entry in userAnswers; the result is 0 when either map is
	 * null.
	 */
	private float countTotalScore() {
		float score = 0;
		if (this.rightAnswers != null) {
			if (this.userAnswers != null) {
				for (int i = 0; i < this.userAnswers.size(); i++) {
					long questionId = this.userAnswers.keyAt(i);
					String userAnswer = this.userAnswers.get(questionId);
					score += countAnswerScore(this.rightAnswers.get(questionId), userAnswer);
				}
			}
		}
		return score;
	}
	
	private float countAnswerScore(AnswerObject ao, String userAnswer) {
		float score = 0;		//单选、多选以外的题型无法客观评分，
		int type = ao.getType();//分数计0分
		// Type 1 needs an exact string match. Type 2 needs equal length, and removing each of the
		// user's letters from the correct answer must leave nothing. Example: correct "ACD", user
		// "DCA" leaves "" and gets full score; user "ACC" leaves "D" and gets 0.
		if (type==1 || type ==2) {
			String rightAnswer = ao.getAnswer();
			if (type == 1) { /*单选题*/
				if (rightAnswer.equals(userAnswer)) {
					score = ao.getScore();
				}
			} else { /*多选题*/
				boolean right = false;
				if (rightAnswer.length() == userAnswer.length()) {
					for (int i = 0; i < userAnswer.length(); i++) {
						rightAnswer = rightAnswer.replace(""+userAnswer.charAt(i), "");
					}
					if (rightAnswer.length() == 0) {
						right = true;
					}
				}
				if (right) {
					score = ao.getScore();
				}
			}
		}
		return score;
	}
	
	/**
	 * Online, or for a final save, it posts the answer to the server; otherwise it only writes the
	 * answer to the local queue. A successful reply removes the answer's row from the queue and,
	 * during a final save, moves on to the next row. A server-side failure closes the activity
	 * when forced; otherwise it queues the answer and shows the service dialog. A network error
	 * still finishes the exam when forced; otherwise it queues the answer and shows the network
	 * dialog.
	 */
	private void saveAnswer(final ExamResultDetail ua, final boolean finalSave, boolean force) {
		if (ua != null) {
			if (jsObject.online || finalSave) {
				if(jsObject.getUserExam().clientJudge && rightAnswers != null){
					AnswerObject ao = rightAnswers.get(ua.getQuestionId());
					if (ao != null) {
						float score = countAnswerScore(ao, ua.getAnswer());
						ua.setScore(score);
						// right is true exactly when the full points for the question were
						// awarded.
						if (score == ao.getScore()) {
							ua.setRight(true);
						} else {
							ua.setRight(false);
						}
					}
				}
				String url = jsObject.basePath + "/student/exam/myanswer/save/" + jsObject.getUserExam().userExamId + "/" + ua.getQuestionId();
				PostRequest post = OkGo.post(url)
						.params("psqId", ua.getPaperSuitQuestionId()+"", new boolean[0])
						.params("answer", ua.getAnswer(), new boolean[0]);
				if (ua.getRight() != null) {
					post.params("right", ua.getRight()+"", new boolean[0]);
				}
				if (ua.getScore() != null) {
					post.params("score", ua.getScore()+"", new boolean[0]);
				}
				// Sends the attachment path recorded in hasLoading for this question, or an empty
				// string, so the attach field is always present.
				String key = ua.getQuestionId() +"";
				if (hasLoading.containsKey(key) && !TextUtils.isEmpty(hasLoading.get(key))) {
					post.params("attach", hasLoading.get(key), new boolean[0]);
				} else {
					post.params("attach", "", new boolean[0]);
				}
				// The callbacks work on this copy because ua may be jsObject.lastUserSaveAnswer.
				// SaveItem overwrites that object's fields right after calling saveAnswer, while
				// the request is still in flight.
				final ExamResultDetail savedAnswer = new ExamResultDetail();
				savedAnswer.setAnswer(ua.getAnswer());
				savedAnswer.setId(ua.getId());
				savedAnswer.setQuestionId(ua.getQuestionId());
				savedAnswer.setRight(ua.getRight());
				savedAnswer.setScore(ua.getScore());
				savedAnswer.setUserExamId(ua.getUserExamId());
				savedAnswer.setPaperSuitQuestionId(ua.getPaperSuitQuestionId());
				post.execute(new JsonCallback<BaseBean>(BaseBean.class) {

					@Override
					public void onSuccess(BaseBean bean, Call call, Response response) {
						closeLoading();
						ExamPaperActivity.this.last=savedAnswer;
						if (jsObject.lastUserSaveAnswer == null) {
							jsObject.lastUserSaveAnswer = new ExamResultDetail();
						}
						// Points lastUserSaveAnswer at the question the page last reported, so a
						// later SaveItem or submit uses the current input rather than the one just
						// saved.
						if (jsObject.qId != 0) {
							jsObject.lastUserSaveAnswer.setQuestionId(jsObject.qId);
							jsObject.lastUserSaveAnswer.setPaperSuitQuestionId(jsObject.psqId);
							jsObject.lastUserSaveAnswer.setAnswer(jsObject.answer);
							jsObject.lastUserSaveAnswer.setUserExamId(jsObject.getUserExam().userExamId);
						}
						if (bean.Success) {
							if(jsObject.offlineAnswers!=null && jsObject.offlineAnswers.size()>0){
								detailDao.delete(savedAnswer.getUserExamId(), savedAnswer.getQuestionId());
								jsObject.offlineAnswers=detailDao.listAnswerByUserExamId(jsObject.getUserExam().userExamId,false);
							}
							// Each success during a final save removes one queued row and recurses
							// until the queue is empty, then finishes. For example, three queued
							// rows lead to three posts and then finishExam.
							if (finalSave) {
								if (jsObject.offlineAnswers != null && jsObject.offlineAnswers.size() > 0) {
									saveAnswer(jsObject.offlineAnswers.get(0),true,force);
								} else {
									finishExam(force);
								}
							}
						} else {  //服务器请求成功，但服务器端发生异常
							// A forced save means time is up, so the activity closes without
							// offering a retry.
							if (force) {
								Logger.e("倒计时强制结束!!!!!!!!!!!!!!!!!!!!!!!!!!!1");
								removeTimeTasker();
								resetTimer();
								finish();
							} else {
								detailDao.saveOrUpdateAnswer(jsObject.getUserExam().userExamId,savedAnswer.getPaperSuitQuestionId(), savedAnswer.getQuestionId(), savedAnswer.getAnswer(), false);
								onServiceError(jsObject, finalSave ? "finalSave" : "save", last);
							}
						}
					}

					@Override
					public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
						// When forced, the exam is finished even though this answer did not reach
						// the server.
						if(force){
							finishExam(true);
						}else{
							detailDao.saveOrUpdateAnswer(jsObject.getUserExam().userExamId,savedAnswer.getPaperSuitQuestionId(), savedAnswer.getQuestionId(), savedAnswer.getAnswer(), false);
							onNetworkError(finalSave ? "finalSave" : "save");

						}
					}
				});
			} else {
				// In offline mode the answer waits in the local queue until the final submit.
				detailDao.saveOrUpdateAnswer(jsObject.getUserExam().userExamId,ua.getPaperSuitQuestionId(), ua.getQuestionId(), ua.getAnswer(), false);
			}
		}
	}

	@JavascriptInterface
	public void SaveItem(String qId1, String psqId1, String answer) {
		jsObject.qId = Long.parseLong(qId1);
		jsObject.psqId = Long.parseLong(psqId1);
		jsObject.answer = answer;
		if (jsObject.qId != 0) {
			if (TextUtils.isEmpty(answer)) {
				this.userAnswers.remove(jsObject.qId);
			} else {
				if (hasLoading.containsKey(qId1)) {
					putUserAnswer(jsObject.qId, answer, hasLoading.get(qId1));
				} else {
					putUserAnswer(jsObject.qId, answer, "");
				}
			}
		}
		if (jsObject.lastUserSaveAnswer != null && jsObject.lastUserSaveAnswer.getQuestionId() != jsObject.qId) {
			saveAnswer(jsObject.lastUserSaveAnswer, false, false);
		}
		if (jsObject.lastUserSaveAnswer == null) {
			jsObject.lastUserSaveAnswer = new ExamResultDetail();
		}
		if (jsObject.qId != 0) {
			jsObject.lastUserSaveAnswer.setQuestionId(jsObject.qId);
			jsObject.lastUserSaveAnswer.setPaperSuitQuestionId(jsObject.psqId);
			jsObject.lastUserSaveAnswer.setAnswer(answer);
			jsObject.lastUserSaveAnswer.setUserExamId(jsObject.getUserExam().userExamId);
		}
	}


	/**
	 * Request 0 is the finished screen opened by finishExamResult; whatever it returns closes this
	 * activity with the refresh result. Request 101 with RESULT_OK passes the picked file path to
	 * submitAttach.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == 0) {
				setResult(RESULT_CODE_REFRESH_EXAM);
			Logger.e("退出了-----------if (requestCode == 0)--------------");
			finish();
		} else if (requestCode == 101 && resultCode == RESULT_OK) {
			String filePath = intent.getStringExtra("file.path.single");
			submitAttach(filePath);
		}
	}

	/**
	 * The message grows for finalSave and submit, and again when the exam allows resuming. Before
	 * any paper has loaded it only shows a toast and closes. Otherwise it shows a non-cancelable
	 * dialog whose retry reloads the descriptor with code 1, 2 or 3 and the exam answer, so
	 * loadExamPaperResult repeats the save or finish. The dialog is skipped after
	 * onSaveInstanceState, because showing a fragment then raises IllegalStateException.
	 */
	private void onServiceError(final WebViewJsObject jsObject, String when, final ExamResultDetail exam){
		String msg = "网络服务发生错误！";
		if (when.equals("finalSave") || when.equals("submit")) {
			msg += "已答题目的答案暂存在客户端中！";
			if (jsObject.getUserExam().suspendContinue) {
				msg += "该考试支持续考，您可以选择\"退出\"后，通过\"继续考试\"功能重新提交！";
			}
		}
		if(!loadexampaper_success){
			ToastUtils.showToast(this, R.string.request_data_from_svr_suspend);
			removeTimeTasker();
			resetTimer();
			Logger.e("退出了-----------if (!loadexampaper_success) {)--------------");
			finish();
		}else{
			final	String tip=msg;
			if(wv_examContent!=null){
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (!isSaveInstanceState) {
							try {
								SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
									@Override
									public void onPositiveActionClicked(DialogFragment fragment) {
										super.onPositiveActionClicked(fragment);
										if (when.equals("save")) {
											loadExamPaper(examUrl, scope, 1, exam);
										} else if (when.equals("finalSave")) {
											loadExamPaper(examUrl, scope, 2, exam);
										} else if (when.equals("submit")) {
											loadExamPaper(examUrl, scope, 3, exam);
										}
									}

									@Override
									public void onNegativeActionClicked(DialogFragment fragment) {
										super.onNegativeActionClicked(fragment);
										if (!when.equals("save")) {
											Logger.e("退出了-----------when.equals(\"finalSave\")--------------");
											removeTimeTasker();
											resetTimer();
											finish();
										}
									}
								};
								builder.title("提醒");
								builder.message(tip);
								builder.positiveAction(getString(R.string.retry_label));
								builder.negativeAction(getString(R.string.str_cancel));
								// For "save" the negative button is labelled cancel and only
								// closes the dialog; for other cases it is labelled exit and
								// closes the activity.
								if (!when.equals("save")) {
									builder.negativeAction(getString(R.string.exit_label));
								}
								DialogFragment dialogFragment = DialogFragment.newInstance(builder);
								dialogFragment.setCancelable(false);
								dialogFragment.show(getSupportFragmentManager(), null);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});

			}

		}

	
	}
	
	/**
	 * For "save", OK sets jsObject.online to false, so later saveAnswer calls only queue locally,
	 * and the retry button uploads the pending answer again. For other cases, retry repeats the
	 * final save or the finish, and exit closes with the refresh result.
	 */
	private void onNetworkError(final String when) {
		String msg;
		if (when.equals("save")) {
			msg = "连接网络失败， 您是否进入离线考试模式？";
		} else {
			msg = "连接网络失败！";
			msg += "您回答的问题已被暂存在客户端中，请检查您的网络条件后重试！";
			if (jsObject.getUserExam().suspendContinue) {
				msg += "该考试支持续考，您也可以选择\"退出\"后，通过\"继续考试\"功能重新提交！";
			}
		}
		final	String tip=msg;
		if(wv_examContent!=null){
		runOnUiThread(new Runnable() {
			  @Override
			  public void run() {
					if(!isSaveInstanceState) {
						try {
							SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
								@Override
								public void onPositiveActionClicked(DialogFragment fragment) {
									super.onPositiveActionClicked(fragment);
									if ("save".equals(when)) {
										jsObject.online = false;
									} else if ("finalSave".equals(when)) {
										saveAnswer(jsObject.lastUserSaveAnswer, true, false);
									} else if ("submit".equals(when)) {
										finishExam(false);
									}
								}

								@Override
								public void onNegativeActionClicked(DialogFragment fragment) {
									super.onNegativeActionClicked(fragment);
									if (when.equals("save")) {
										saveAnswer(jsObject.lastUserSaveAnswer, false, false);
									} else {
											setResult(RESULT_CODE_REFRESH_EXAM);
										Logger.e("退出了-----------setResult(RESULT_CODE_REFRESH_EXAM)--------------");
										removeTimeTasker();
										resetTimer();
										finish();
									}
								}
							};
							builder.title("提醒");
							builder.message(tip);
							if (when.equals("save")) {
								builder.positiveAction(getString(R.string.str_ok));
								builder.negativeAction(getString(R.string.retry_label));
							} else {
								builder.positiveAction(getString(R.string.retry_label));
								builder.negativeAction(getString(R.string.exit_label));
							}
							DialogFragment dialogFragment = DialogFragment.newInstance(builder);
							dialogFragment.setCancelable(false);
							dialogFragment.show(getSupportFragmentManager(), null);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
			  }
		  });
		}

	}

	@SuppressWarnings("unused")
	@JavascriptInterface
	public void toastInfo(final String msg) {
		ToastUtils.showToast(msg);
	}
	
	@SuppressLint("UseValueOf")
	@SuppressWarnings("unchecked")
	@JavascriptInterface
	public String getUserAnswer(String questionId) {
		this.examStarted = true;
		String answer;
		if (userAnswers == null) {
			answer = null;
        } else {
			answer = userAnswers.get(new Long(questionId));
			if (!TextUtils.isEmpty(answer) && !"null".equals(answer)) {
				Map<String,Object> json = (Map<String, Object>) JSON.parse(answer);
				String file = "" + json.get("file");
				if (!TextUtils.isEmpty(file) && !"null".equals(file)) {
					hasLoading.put(questionId, file);
				}
			}
		}
		return answer;
	}
	
	@Override
	protected void onStop() {
		// Stops any page load in the exam WebView when the activity leaves the screen.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				wv_examContent.stopLoading();
			}
		});
		super.onStop();
	}


	@Override
	public void onResume() {
		// Re-initialises the WebView settings and clears isSaveInstanceState so dialogs may be
		// shown again. A leftSeconds of exactly 0 reruns the timed-out submit; -1, meaning no
		// countdown, does not.
		super.onResume();
		super.InitWvParams();
		isSaveInstanceState = false;
		if (leftSeconds == 0) {
			TimeOverSubmitPager();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Disables JavaScript through the inherited helper while the activity is paused.
		super.setJavaScriptEnabled2False();
	}

	/**
	 * True between onSaveInstanceState and the next onResume; both error dialogs check it before
	 * showing a fragment.
	 */
	private boolean isSaveInstanceState = false;
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		isSaveInstanceState = true;
		super.onSaveInstanceState(outState);
	}

	private void submitAttach(String filePath) {
	}
	
	/**
	 * Returns false, so loadPaperResult never injects the photo button and hasPainerApp reports
	 * false.
	 */
	private boolean querySupportIntent() {
		return false;
	}
	
	/**
	 * 弹出显示单张附件图片的对话框
	 * @param url 图片本地路径
	 * @param qid 题目id
	 */
	@SuppressLint("RtlHardcoded")
	public void pushSingleImagePopupWindow(String url,final String qid) {
		final String id = "q_" + qid;
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.popup_view_attach_single_image_exam);
		dialog.setCanceledOnTouchOutside(false);
		Window win = dialog.getWindow();
		win.setGravity(Gravity.RIGHT);//此处可以设置dialog显示的位置
		/*以下是设置宽度和样式的代码*/
		WindowManager.LayoutParams layoutParams = win.getAttributes();
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
		layoutParams.dimAmount = 0.5f;
		ImageView image = (ImageView) dialog.findViewById(R.id.img);
		// BitmapFactory.decodeFile returns null for a path it cannot read, which leaves the image
		// view empty.
		image.setImageBitmap(BitmapFactory.decodeFile(url));
		dialog.findViewById(R.id.relativeLayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.findViewById(R.id.img_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(!isPad()){
							if(!curQuestion.isComplex()){
								wv_examContent.loadUrl("javascript:__uploadedCallBack('" + qid + "')");
							}else{
								wv_subContent.loadUrl("javascript:__uploadedCallBack('" + qid + "')");
							}
							hasLoading.remove(qid);
						}else{
							wv_examContent.loadUrl("javascript:__uploadedCallBack('" + id + "')");
							hasLoading.remove(qid);
						}
						dialog.cancel();
					}
				});
			}
		});
		dialog.show();
	}

	/**
	 * Stores the answer as text of the form {"answer":"A","file":""}. getUserAnswer parses the
	 * file field back out, and checkSubmitPaper counts these entries as answered questions.
	 */
	private void putUserAnswer(long qId, String answer, String file) {
		StringBuffer paperAnswerStr = new StringBuffer();
		paperAnswerStr.append("{\"answer\":\"").append(answer).append("\",");
		paperAnswerStr.append("\"file\":\"").append(file).append("\"}");
		userAnswers.put(qId, paperAnswerStr.toString());
	}
	
	@Override
	public void showLoading() {
		DialogUtils.showLoadingDialog(this);
	}

	@Override
	public void closeLoading() {
		DialogUtils.disMissLoadingDialog();
	}

	/**
	 * Stores the descriptor, marks it as tablet or phone, and flags that a paper has loaded. The
	 * branches on jsObject.type match loadExamPaper's codes: 0 loads the paper, 1 and 2 save ua (2
	 * as a final save), and 3 finishes the exam.
	 */
	@Override
	public void loadExamPaperResult(WebViewJsObject jsObject,ExamResultDetail ua) {
		jsObject.setTablet(isPad());
		loadexampaper_success=true;
		ExamPaperActivity.this.jsObject = jsObject;
		paperUrl = jsObject.url;
		if(jsObject.type==0){
			Logger.e("0的时候读取考卷内容-------------------");
			loadPaper(paperUrl, scope);
		}else if(jsObject.type==1){
			Logger.e("保存答案-------------------");
			saveAnswer(ua, false, false);
		}else if(jsObject.type==2){
			Logger.e("保存答案,最后一次-------------------");
			saveAnswer(ua, true, false);
		}else if(jsObject.type==3){
			Logger.e("完成考卷-------------------");
			finishExam(false);
		}
	}

	@Override
	public void loadExamPaperFail(String examUrl, String scope) {
		DialogUtils.showDialog(getSupportFragmentManager(), "提醒",
				getString(R.string.request_paper_fail),
				getString(R.string.retry_label), getString(R.string.exit_label), new DialogUtils.DialogListener() {
					@Override
					public void onPositiveActionClicked(SimpleDialog.Builder builder) {
						ExamPaperActivity.this.loadExamPaper(examUrl, scope,0,null);
					}

					@Override
					public void onNegativeActionClicked() {
						setResult(RESULT_CODE_REFRESH_EXAM);
						Logger.e("退出了-----------loadExamPaperFail--------------");
						removeTimeTasker();
						resetTimer();
						finish();
					}
		});
	}
	
	@Override
	public void loadPaperResult(String html) {
		if (!TextUtils.isEmpty(html)) {
			try {
				paperHtml = html;
				// indexOf above 0 requires the textarea marker to occur after the first character
				// of the HTML.
				if (paperHtml.indexOf("ui-question-textarea") > 0) {
					if (querySupportIntent()) {
						if (!isPad()) {
							int subjAnswerType = jsObject.getUserExam().subjAnswerType;
							if ((subjAnswerType & 1) == 1) {
								paperHtml = paperHtml.replace("</textarea>", "</textarea> <button id=\"btn_open_painter\"><span>添加照片</span></button> <p style='font-size:14px;color:#ec8580;'>答题需要画图或者写计算过程的可在纸上完成，拍照成一张图上传。如需删除图片，可点击图片，右上角删除</p>");
							}
						}
					}
				}
				downloadAudios();
				if(paperHtml!=null){
					parseQuestionGroup(paperHtml);
				}
				loadExamAnswer();
			} catch (Exception e) {
				e.printStackTrace();
				closeLoading();
				ToastUtils.showToast(this, R.string.request_data_from_svr_fail);
			}
		} 
	}
	

	@Override
	public void loadPaperFail(String paperUrl, String scope) {
		DialogUtils.showDialog(getSupportFragmentManager(), getResources().getString(R.string.note), getString(R.string.request_paper_fail),
				getString(R.string.retry_label), getString(R.string.exit_label),
				new DialogUtils.DialogListener() {
					@Override
					public void onPositiveActionClicked(SimpleDialog.Builder builder) {
						ExamPaperActivity.this.loadPaper(paperUrl, scope);
				}
	
				@Override
				public void onNegativeActionClicked() {
					setResult(RESULT_CODE_REFRESH_EXAM);
					removeTimeTasker();
					resetTimer();
					finish();
				}
		});
	}	


	@Override
	public void finishExamResult(FinishExamBean bean) {
		try {
			Logger.e("finishExamResult!!!--------------------------");

			Intent intent = new Intent(ExamPaperActivity.this, ExamFinishedActivity.class);
			intent.putExtra("scope", scope);
			intent.putExtra("examName", examName);
			intent.putExtra("scoreSecret", bean.userExam.scoreSecret);
			intent.putExtra("allowSeeResult", bean.userExam.allowSeeResult);
			if (!bean.userExam.scoreSecret) {
				intent.putExtra("scoreUrl", bean.scoreUrl);
			}
			if (bean.userExam.allowSeeResult) {
				intent.putExtra("resultUrl", bean.resultUrl);
			}
			ExamPaperActivity.this.startActivityForResult(intent, 0);
			resetTimer();
		} catch (Exception e) {
			try{
				if (bean != null && !TextUtils.isEmpty(bean.errMsg)) {
					ToastUtils.showToastInUIQueue(bean.errMsg);
				}else{
					ToastUtils.showToast(ExamPaperActivity.this, R.string.request_data_from_svr_fail);
				}
			}catch (Exception ex){
				ex.printStackTrace();
			}
		}
	}


	@Override
	public void finishExamFail(WebViewJsObject jsObject) {
		Logger.e("finishExamFail--------------------------");

		DialogUtils.showDialog(getSupportFragmentManager(), "提醒", "访问服务器失败", "重试", "离线保存", new DialogUtils.DialogListener() {
            @Override
            public void onPositiveActionClicked(SimpleDialog.Builder builder) {
                submitPaper(false);
                removeTimeTasker();
            }

            @Override
            public void onNegativeActionClicked() {
                saveAnswer(last, true, false);
                removeTimeTasker();
                resetTimer();
                ExamPaperActivity.this.finish();
            }
        });

	}

	@Override
	public void onServiceError(WebViewJsObject jsObject, String submit, Object error) {
		onServiceError(jsObject, submit, null);
	}

	@Override
	public void loadExamAnswerResult(String result) {
		try {
			JSONObject jsonObj = new JSONObject(result);
			if (jsonObj.getBoolean("success")){
				rightAnswers = new LongSparseArray<>();
				JSONArray paperAnswers = jsonObj.getJSONArray("answers");
				int len = paperAnswers.length();
				for (int i = 0; i < len; i++ ) {
					JSONObject paperAnswer = (JSONObject)paperAnswers.get(i);
					long questionId = paperAnswer.getLong("questionId");
					int type = paperAnswer.getInt("type");
					String answer = paperAnswer.getString("answer");
					float score = (float) paperAnswer.getDouble("score");
					rightAnswers.put(questionId,new AnswerObject(questionId,type,answer,score));
				}
				initUserAnswers();
			} else {
				closeLoading();
				showToast(R.string.request_data_from_svr_fail);
			}
		} catch (JSONException e) {
			closeLoading();
			showToast(e.getMessage());
			e.printStackTrace();
		}
	}

	@Override
	public void initUserAnswersResult(String result) {
		this.userAnswers = new LongSparseArray<>();
		try {
			long lastQId = 0;
			JSONObject jsonObj = new JSONObject(result);
			if (jsonObj.getBoolean("success")) {
				JSONArray myAnswers = jsonObj.getJSONArray("answers");
				int len = 0;
				if (myAnswers != null) {
					len = myAnswers.length();
					for (int i = 0; i < len; i++) {
						JSONObject myAnswer = (JSONObject) myAnswers.get(i);
						long questionId = myAnswer.getLong("id");
						// Removes p and span tags in either case, with their attributes: "<p
						// class='x'>A</p>" becomes "A", and replaceCommas is then applied.
						String answer = ExamBaseActivity.AnswerUtils.replaceCommas(myAnswer.getString("answer").replaceAll("</?(p|P|span|SPAN)[^>]*>", ""));
						String file = myAnswer.getString("file");
						if (i == len - 1) {
							lastQId = questionId;
						}
						putUserAnswer(questionId, answer, file);
					}
				}
				// Local rows are added after the server answers, so they win for the same
				// question, and their file field is empty.
				List<ExamResultDetail> ers = detailDao.listAnswerByUserExamId(jsObject.getUserExam().userExamId, null);
				int i = len + ers.size();
				for (ExamResultDetail er: ers) {
					lastQId = er.getQuestionId();
					putUserAnswer(er.getQuestionId(), er.getAnswer(), "");
				}
				QuestionInfo lastQuestion;
				if (lastQId == 0) {
					lastQuestion = qList.get(0);
				} else {
					lastQuestion = qMap.get(lastQId);
				}
				QuestionInfo showQuestion = lastQuestion;
				if(!jsObject.isTablet()){
					if(showQuestion.isComplex()){
						// Complex questions tell the split view the timer's layout height.
						mSplitView.timerHeight=tv_exam_timer.getLayoutParams().height;
					}
					showQuestion(showQuestion);
				}else{
					ExamPaperActivity.this.wv_examContent.loadDataWithBaseURL(paperUrl, paperHtml, "text/html", "UTF-8", null);
				}
				// leftTime is in milliseconds and integer division drops the remainder: 1,800,000
				// gives 1800 seconds, shown as 29:59 after the first tick.
				if (jsObject.getUserExam().limitTime > 0) {
					leftSeconds = (int)(ExamPaperActivity.this.jsObject.getUserExam().leftTime / 1000);
					this.tv_exam_timer.setVisibility(View.VISIBLE);
					timerHandler.postDelayed(timerTasker, 1000);
				} else {
					this.tv_exam_timer = null;
				}
			} else {
				showToast(R.string.request_data_from_svr_fail);
			}
			closeLoading();
		} catch (Exception e) {
			closeLoading();
			showToast(e.getMessage());
		}
	}

	@Override
	public void onQuestionInfoClick(QuestionInfo qInfo) {
		qDialog.cancel();
		qDialog.dismiss();
		if(!jsObject.isTablet()){
			if(textarea){
				save();
			}
			showQuestion(qInfo);
		}else{

			if (wv_examContent.getUrl().contains("about:blank")) {
				wv_examContent.loadUrl("javascript:__ShowQuestionById(" + qInfo.getId() + ")");
			} else {
				wv_examContent.loadDataWithBaseURL(paperUrl, paperHtml, "text/html", "UTF-8", null);
				wv_examContent.loadUrl("javascript:__ShowQuestionById(" + qInfo.getId() + ")");
			}
		}
	}
	
	/**
	 * Runs timerTasker once a second; removeTimeTasker removes the pending task and drops this
	 * handler.
	 */
	private Handler timerHandler = new Handler();
	
	
	/**
	 * 倒计时任务，每秒刷新剩余时间，时间到则自动提交试卷。
	 */
	private Runnable timerTasker = new Runnable() {
		
		// Makes sure the primary background is applied only once while more than 300 seconds
		// remain.
		private boolean initSet = false;
		
		// Makes sure the primary background is applied only once on entering the last 300 seconds.
		private boolean alertSet = false;
		
		@Override
		public void run() {
			// Decrements before drawing, so the first display is one second below the starting
			// value. At zero or below it submits and does not reschedule.
			ExamPaperActivity.this.leftSeconds--;
			if (ExamPaperActivity.this.leftSeconds <= 0) {
				TimeOverSubmitPager();
			} else {
				// At exactly 300 seconds (5:00) the background turns primary. From 299 seconds min
				// is 4, so it turns orange, and from 30 seconds it is red; a toast warns at 3
				// seconds.
				if(ExamPaperActivity.this.leftSeconds<=300){
					if (!alertSet) {
						tv_exam_timer.setBackgroundColor(getResources().getColor(R.color.primary));
						alertSet = true;
					}
					if (ExamPaperActivity.this.leftSeconds == 3) {
						ToastUtils.showToastInUIQueue("考试时间已到，将自动提交试卷");
					}
				}else{
					if (!initSet) {
						Logger.e("timerTasker------!initSet--------------------" + initSet);
						tv_exam_timer.setBackgroundColor(getResources().getColor(R.color.primary));
						initSet = true;
					}
				}
				// Formats as minutes and zero-padded seconds: 125 gives "2:05" and 600 gives
				// "10:00".
				int min = ExamPaperActivity.this.leftSeconds/60;
				int sec = ExamPaperActivity.this.leftSeconds%60;
				if (sec<10) {
					ExamPaperActivity.this.tv_exam_timer.setText(min+":0"+sec);
				} else {
					ExamPaperActivity.this.tv_exam_timer.setText(min+":"+sec);
				}

				if (ExamPaperActivity.this.leftSeconds<=30) {
					tv_exam_timer.setBackgroundColor(getResources().getColor(R.color.text_red));
				} else if(min<=4) {
					tv_exam_timer.setBackgroundColor(getResources().getColor(R.color.text_org));
				}
				timerHandler.postDelayed(this, 1000);

				// Keeps the play label 5 pixels above the timer's current height.
				int bottom=tv_exam_timer.getHeight()+5;//距离倒计时的底边距
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ExamPaperActivity.this.tv_play.getLayoutParams();
				lp.setMargins(0,0,10,bottom);
				ExamPaperActivity.this.tv_play.setLayoutParams(lp);
			}
			Logger.e(ExamPaperActivity.this.leftSeconds + "");
		}
	};
	
	@Override
	public void setPresenter(ExamContract.Presenter presenter) {
		mPresenter1 = presenter;
	}
	
	@Override
	protected void onDestroy() {
		try {
			if(mPresenter1!=null){
				mPresenter1.onDestroy();
			}
			closeLoading();
			if(this.mSplitView!=null){
				this.mSplitView.removeView(this.wv_examContent);
				this.mSplitView.removeView(this.wv_subContent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
	
	/**
	 * Posted through runOnUiThread, which runs at once when already on the UI thread. The null
	 * check makes later calls do nothing.
	 */
	private void removeTimeTasker() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (timerHandler != null) {
					Logger.e("timerTasker------timerHandler.removeCallbacks(timerTasker)--------------------");
					timerHandler.removeCallbacks(timerTasker);
					timerHandler = null;
				}
			}
		});
	}
	
	/**
	 * Correct answer for one question: type 1 is single choice and type 2 multiple choice, as
	 * countAnswerScore reads them; score holds the full points.
	 */
	private class AnswerObject{
		long questionId;
		int type;
		String answer;
		float score;
		
		public AnswerObject(long questionId, int type, String answer, float score) {
			this.questionId = questionId;
			this.type = type;
			this.answer = answer;
			this.score = score;
		}

		public long getQuestionId() {
			return questionId;
		}

		public int getType() {
			return type;
		}

		public String getAnswer() {
			return answer;
		}

		public float getScore() {
			return score;
		}
		
	}

}
