/*
 * Turns a paper's HTML into question groups and shows one question at a time in two WebViews
 * inside a SplitView: a main pane, plus a sub pane and bar used only for complex questions.
 * parseQuestionGroup fills qGroups, qList, qMap and headHtml. showQuestion, showPrevQuestion and
 * showNextQuestion then pick a question and hand it to setWebViewContent, which wraps it with
 * getHtmlWithHeadAndJS and loads it on the UI thread. curQuestion, subPosition, isEnterFormNav,
 * textarea and sub_complex carry state between these calls. InitWvParams must run after the views
 * are bound and before any question or audio is shown. Page requests go through webViewClient,
 * which serves resources from a local cache and plays mp3 links through a MediaPlayer that a
 * one-second timer keeps updated.
 */
package cn.com.telnevan.i.exam_gk;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.http.SslError;
import android.os.Build;
import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.MimeTypeMap;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.bean.my_study.exam.QuestionGroup;
import cn.com.telnevan.i.bean.my_study.exam.QuestionInfo;
import cn.com.telnevan.i.utils.DensityUtils;
import cn.com.telnevan.i.utils.DialogUtils;
import cn.com.telnevan.i.utils.FileUtils;
import cn.com.telnevan.i.utils.NetUtils;
import cn.com.telnevan.i.utils.SDCardUtils;
import cn.com.telnevan.i.utils.ScreenUtils;
import cn.com.telnevan.i.utils.ToastUtils;
import cn.com.telnevan.i.view.my_study.exam.MyGridView;
import cn.com.telnevan.i.view.my_study.exam.SplitView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

@SuppressLint("ClickableViewAccessibility")
public abstract class PaperBaseActivity extends ExamBaseActivity {
	/**
	 * Regex patterns for a paper_card2 script tag and stylesheet link under any path; group 1
	 * captures that path prefix.
	 */
	protected static String replaceJs = "<script src=\"(.+)/paper_card2.js\" type=\"text/javascript\"></script>";
	protected static String replaceCss = "<link href=\"(.+)/paper_card2.css\" rel=\"stylesheet\" type=\"text/css\">";

	protected String TV_SUB_TITLE_TEXT_COLOR = "#000000";
	protected String SUB_LINE_COLOR = "#DDDDDD";
	/**
	 * Local asset URLs and tags, so the rebuilt page loads jQuery and the phone script and
	 * stylesheet from the app's assets rather than from the server.
	 */
	protected String jsName = "file:///android_asset/scripts/paper_cellphone.js",
			cssName = "file:///android_asset/paper/paper_cellphone.css",
			jquery = "<script type=\"text/javascript\" src=\"file:///android_asset/scripts/jquery-1.9.0.min.js\"></script>",
			jquery_mobile = "<script type=\"text/javascript\" src=\"file:///android_asset/scripts/jquery.mobile-1.3.2.min.js\"></script>";
	protected String paper_cellphone = "<script type=\"text/javascript\" src=\"file:///android_asset/scripts/paper_cellphone.js\"></script>",
			paper_cellphone_css = "<link href=\"file:///android_asset/paper/paper_cellphone.css\" rel=\"stylesheet\" type=\"text/css\"/>";
	/**
	 * Start of every page head built by replaceHeadHtml: a UTF-8 meta tag and an empty title.
	 */
	protected String HEAD_HTML = "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"> \n<title></title> ";
	/**
	 * Head built once by parseQuestionGroup and reused for every question page, so it must be set
	 * before setWebViewContent runs.
	 */
	protected String headHtml;
	protected WebView wv_examContent;
	protected WebView wv_subContent;
	protected TextView tv_subBar;
	protected TextView tv_play;
	protected SplitView mSplitView;
	protected String paperUrl;
	protected String paperHtml;
	// 题组列表
	protected List<QuestionGroup> qGroups;
	// 问题列表----仅包含独立问题
	protected List<QuestionInfo> qList;
	// 问题映射
	protected LongSparseArray<QuestionInfo> qMap;
	// 问题张数
	protected int qsNum;
	// 当前问题
	protected QuestionInfo curQuestion;
	// 当前附件所属试题ID
	protected String currentAttachQuestionId;
	// 当前子问题位置
	private int subPosition = 0;
	// 是否从答题卡进入
	protected boolean isEnterFormNav;

	/**
	 * save fires the page's __OnKeybordHidden only while this is above zero; the starting value of
	 * -1 skips that call.
	 */
	protected int top_2 = -1;
	/**
	 * Number of subs in the complex question last switched to; used as the denominator in the sub
	 * bar text.
	 */
	private int subSize = 0;

	int contentLength;
	// 是否为主观题
	protected boolean textarea;
	/**
	 * True while a complex question is shown; decides which WebView save targets and which pane
	 * onConfigurationChanged resizes.
	 */
	protected boolean sub_complex;

	// 资源地址前缀
	protected String scope;

	// 缓存目录名
	String dirName;
	String images;
	/**
	 * Keyed by question position; a false entry makes the show methods call startPic for that
	 * question, and a missing entry does nothing.
	 */
	protected SparseArray<Boolean> pic_map = new SparseArray<Boolean>();
	/**
	 * Centre of the SplitView, taken in InitWvParams from its size at that moment, so both are 0
	 * if the view has not been laid out yet.
	 */
	float cX;
	float cY;

	protected String jsessionId;

	/**
	 * Answer-card popup built by navQuestions; cancelDialog dismisses it and clears the field.
	 */
	protected PopupWindow qDialog;

	// 添加视频音频播放---- 目前只添加音频播放
	private MediaPlayer mMediaPlayer;
	/**
	 * Ticks once a second during playback to refresh the elapsed/total text in tv_play.
	 */
	private Timer mUpdateTimer;
	/**
	 * Formats millisecond values as minutes and seconds only, so hours are dropped.
	 */
	private SimpleDateFormat dateFormat;

	/**
	 * Each WebView is null-checked, so this is harmless before InitWvParams or after onDestroy has
	 * cleared the fields.
	 */
	protected void setJavaScriptEnabled2False() {
		if (wv_examContent != null)
			wv_examContent.getSettings().setJavaScriptEnabled(false);
		if (wv_subContent != null)
			wv_subContent.getSettings().setJavaScriptEnabled(false);
	}

	/**
	 * Configures both panes the same way, wires swipe and play listeners, and requires
	 * wv_examContent, wv_subContent, mSplitView and tv_play to be non-null.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	protected void InitWvParams() {
		wv_examContent.clearCache(true);
		wv_examContent.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		wv_examContent.getSettings().setBuiltInZoomControls(false);
		wv_examContent.getSettings().setJavaScriptEnabled(true);
		wv_examContent.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		wv_examContent.setWebChromeClient(webChromeClient);
		wv_examContent.setWebViewClient(webViewClient);
		// WebView timers are shared across the process and onDestroy pauses them, so each new
		// screen must resume them.
		wv_examContent.resumeTimers();
		// Page script can reach this activity's exposed methods under the name __ExamIns.
		wv_examContent.addJavascriptInterface(this, "__ExamIns");
		if (Build.VERSION.SDK_INT >= 21) {
			wv_examContent.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}

		wv_subContent.clearCache(true);
		wv_subContent.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		wv_subContent.getSettings().setBuiltInZoomControls(false);
		wv_subContent.getSettings().setJavaScriptEnabled(true);
		wv_subContent.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		wv_subContent.setWebChromeClient(webChromeClient);
		wv_subContent.setWebViewClient(webViewClient);
		wv_subContent.resumeTimers();
		wv_subContent.addJavascriptInterface(this, "__ExamIns");
		if (Build.VERSION.SDK_INT >= 21) {
			wv_subContent.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}

		// startMediaPlayer's callbacks format times with this, so audio must not play before this
		// method has run.
		dateFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
		cX = mSplitView.getWidth() / 2f;
		cY = mSplitView.getHeight() / 2f;

		// isPad is false in this class, so swipes are on unless a subclass overrides it.
		if (!isPad()) {
			wv_examContent.setOnTouchListener(new View.OnTouchListener() {
				// Minimum horizontal travel, in pixels, for a swipe to count.
				private int threshold = 150;// 移动最小距离

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						downX = event.getX();
						downY = event.getY();
						X = Math.abs(downX);
						Y = Math.abs(downY);
						break;
					case MotionEvent.ACTION_UP:
						float upX = event.getX();
						float upy = event.getY();
						float x = Math.abs(upX);
						float y = Math.abs(upy);
						// A swipe needs more than 150 px of horizontal travel that is also larger
						// than the vertical travel. For example, down (100,200) and up (300,250)
						// gives dx 200 and dy 50, a right swipe, so the previous question is
						// shown.
						float key_x = Math.abs(x - X);
						float key_y = Math.abs(Y - y);
						if (x - X > threshold && key_x - key_y > 0) {// 向右滑动
							if (textarea)
								save();
							showPrevQuestion(false);
						} else if (x - X < 0 - threshold && key_x - key_y > 0) {// 向左滑动
							if (textarea)
								save();
							showNextQuestion(false);
						}
						break;
					default:
						break;
					}
					// Returning false leaves scrolling and taps to the WebView.
					return false;
				}

				private float X;
				private float Y;
				private float downX;
				private float downY;
			});

			// Same gesture rule, but true is passed so swipes in the sub pane step through
			// sub-questions before leaving the question.
			wv_subContent.setOnTouchListener(new View.OnTouchListener() {
				private int threshold = 150;// 移动最小距离

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						downX = event.getX();
						downY = event.getY();
						X = Math.abs(downX);
						Y = Math.abs(downY);
						break;
					case MotionEvent.ACTION_UP:
						float upX = event.getX();
						float upy = event.getY();
						float x = Math.abs(upX);
						float y = Math.abs(upy);
						float key_x = Math.abs(x - X);
						float key_y = Math.abs(Y - y);
						if (x - X > threshold && key_x - key_y > 0) {// 向右滑动
							if (textarea)
								save();
							showPrevQuestion(true);
						} else if (x - X < 0 - threshold && key_x - key_y > 0) {// 向左滑动
							if (textarea)
								save();
							showNextQuestion(true);
						}
						break;
					default:
						break;
					}
					return false;
				}

				private float X;
				private float Y;
				private float downX;
				private float downY;
			});
		}

		// Root folder of the local resource cache; a URL maps to a file under it once the scope
		// prefix is stripped.
		dirName = SDCardUtils.SDPath(this, "exam");
		// The icon shows pause while playing and play while paused; each tap flips playback and
		// icon together.
		tv_play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
					tv_play.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.audio_play, 0, 0, 0);
					mMediaPlayer.pause();
				} else {
					tv_play.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.audio_pause, 0, 0, 0);
					mMediaPlayer.start();
				}
			}
		});
	}

	/**
	 * 是否为平板
	 */
	protected boolean isPad() {
		// Base behaviour treats every device as a phone; overriding this disables swipes and the
		// primary-pane reset in onPageFinished.
		return false;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Re-applies fill-parent params after rotation: the main pane when the sub bar is hidden,
		// otherwise the sub pane for a complex question in either orientation.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (tv_subBar != null) {
					if (tv_subBar.getVisibility() == View.GONE) {
						wv_examContent.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
					} else {
						if (sub_complex) {
							if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
								wv_subContent.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
							} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
								wv_subContent.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
							}
						}
					}
				}
			}
		});
	}

	public void save() {
		// Targets the pane that holds the answers, the sub pane for complex questions and the main
		// pane otherwise, and calls the page's lose_focus there.
		if (sub_complex) {
			if (wv_subContent != null) {
				wv_subContent.loadUrl("javascript:lose_focus()");
				if (top_2 > 0)
					wv_subContent.loadUrl("javascript:__OnKeybordHidden()");
			}
		} else {
			if (wv_examContent != null) {
				wv_examContent.loadUrl("javascript:lose_focus()");
				if (top_2 > 0)
					wv_examContent.loadUrl("javascript:__OnKeybordHidden()");
			}
		}
	}

	/**
	 * 用于适配器刷新
	 */
	protected void startPic(int questionPosition) {
	}

	/**
	 * Subclasses bind one grid of answer-card cells; navQuestions calls this once per grid it
	 * builds.
	 */
	protected abstract void setAdpater(int itemWidth, MyGridView iGridView, ArrayList<QuestionInfo> listQuestion);

	protected void startPic(String finishExamBean) {
	}

	/**
	 * 题组分类
	 * 
	 * @param content
	 */
	protected void parseQuestionGroup(String content) {
		// Any exception ends parsing with nothing reported, leaving the lists holding whatever was
		// built so far.
		try {
			Document htmlDoc = Jsoup.parse(content);
			// The page's own head is discarded, because replaceHeadHtml ignores its argument and
			// returns fixed local asset tags.
			headHtml = replaceHeadHtml(htmlDoc.head().html());

			// 解析每道问题
			Elements elGroups = htmlDoc.select("div.ui-question-group");
			qGroups = new ArrayList<QuestionGroup>();
			qList = new ArrayList<QuestionInfo>();
			qMap = new LongSparseArray<QuestionInfo>();
			// pos runs across all groups and counts only top-level questions, so a question's
			// position equals its index in qList, which the prev/next methods rely on. For
			// example, groups of 3 and 2 give positions 0 to 4.
			int pos = 0;
			for (Element elGroup : elGroups) {
				QuestionGroup qGroup = new QuestionGroup();
				qGroup.setTitle(elGroup.select(".ui-question-group-title").first().text());

				// 遍历题组下所有问题列表
				Elements elQuestions = elGroup.select(".ui-question-independency");
				if (elQuestions != null && elQuestions.size() > 0) {
					ArrayList<QuestionInfo> questions = new ArrayList<QuestionInfo>();
					for (int i = 0; i < elQuestions.size(); i++) {
						QuestionInfo question = parseQuestionInfo(elQuestions.get(i));
						question.setPosition(pos);
						questions.add(question);
						qList.add(question);
						// qMap gets top-level questions here and sub-questions in
						// parseQuestionInfo, so lookups by id find both.
						qMap.put(question.getId(), question);
						pos++;
					}

					qGroup.setQuestions(questions);
				}
				qGroups.add(qGroup);
			}
		} catch (Exception e) {
		}
	}

	protected QuestionInfo parseQuestionInfo(Element elQuestion) {
		// Drops the first two characters of the id attribute, so "q-1024" gives 1024. A
		// non-numeric rest throws, which ends parsing in parseQuestionGroup.
		String id = elQuestion.attr("id").substring(2);
		boolean complex = elQuestion.hasClass("ui-question-4");
		boolean objectiv = elQuestion.hasClass("ui-question-3");// 选择题
		String label = elQuestion.select(".ui-question-serial-no").first().text();
		QuestionInfo question = new QuestionInfo(Long.parseLong(id), label, complex, objectiv);

		String content;
		// For a complex question only the title becomes content; each sub is parsed recursively
		// and gets its index within the parent, a parent link and a short label.
		if (complex) {
			content = elQuestion.select(".ui-question-title").first().outerHtml();

			// 检查子问题
			Elements elSubs = elQuestion.select(".ui-question-sub");
			if (elSubs != null && elSubs.size() > 0) {
				ArrayList<QuestionInfo> subs = new ArrayList<QuestionInfo>();
				for (int i = 0; i < elSubs.size(); i++) {
					QuestionInfo sub = parseQuestionInfo(elSubs.get(i));
					sub.setPosition(i);
					sub.setParent(question);
					String subLabel = sub.getLabel();
					// Keeps the text after the last dot, so "3.2" becomes "(2)"; with no dot,
					// lastIndexOf gives -1 and "5" becomes "(5)".
					sub.setLabel("(" + subLabel.substring(subLabel.lastIndexOf(".") + 1) + ")");
					subs.add(sub);
					qMap.put(sub.getId(), sub);
				}
				question.setSubs(subs);
			}
		} else {
			// Counts every question parsed as non-complex, subs included, so one complex question
			// with 3 subs plus 2 simple ones gives 5.
			qsNum++;
			content = elQuestion.outerHtml();
		}
		question.setContent(content);

		return question;
	}

	/**
	 * 显示问题
	 *
	 * @param info 问题信息
	 */
	protected void showQuestion(QuestionInfo info) {
		// A sub is shown through its parent at that sub's index, with isEnterFormNav set so the
		// sub pane is maximized. Null or a non-positive id falls back to the first question, but
		// loads it only when pic_map holds a false entry for it.
		if (info != null && info.getId() > 0) {
			QuestionInfo question;
			// 处理子问题
			if (info.getParent() != null) {
				question = info.getParent();
				subPosition = info.getPosition();
				isEnterFormNav = true;
			} else {
				question = info;
				subPosition = 0;
			}
			setWebViewContent(paperUrl, question);

			if (pic_map != null && pic_map.get(question.getPosition()) != null) {
				if (!pic_map.get(question.getPosition())) {
					startPic(question.getPosition());
				}
			}

		} else {
			QuestionInfo question = qList.get(0);
			if (pic_map != null && pic_map.get(question.getPosition()) != null) {
				if (!pic_map.get(question.getPosition())) {
					setWebViewContent(paperUrl, question);
				}
			}
		}
	}

	protected void showPrevQuestion(boolean subTouch) {
		if (curQuestion != null) {
			QuestionInfo prevQuestion = null;
			// Inside a complex question, a swipe in the sub pane steps back one sub. Otherwise the
			// previous top-level question opens at its first sub, and a toast appears at position
			// 0.
			if (subTouch && curQuestion.isComplex() && subPosition > 0) {
				subPosition--;
				prevQuestion = curQuestion;
			} else if (curQuestion.getPosition() > 0) {
				prevQuestion = qList.get(curQuestion.getPosition() - 1);
				subPosition = 0;
			}
			if (prevQuestion == null) {
				ToastUtils.showToast("已经是第一道题目");
			} else {
				setWebViewContent(paperUrl, prevQuestion);
				if (pic_map != null && pic_map.get(prevQuestion.getPosition()) != null) {
					if (!pic_map.get(prevQuestion.getPosition())) {
						startPic(prevQuestion.getPosition());
					}
				}
			}
		}
	}

	protected void showNextQuestion(boolean subTouch) {
		if (curQuestion != null) {
			QuestionInfo nextQuestion = null;
			int totalCount = qList.size();
			// subTouch only comes from the sub pane, which is visible only for a complex question
			// with subs. With 3 subs, subPosition goes 0, 1, 2 and then the next question opens at
			// 0.
			if (subTouch) {
				int subCount = curQuestion.getSubs().size();
				if (subPosition < subCount - 1) {
					subPosition++;
					nextQuestion = curQuestion;
				} else if (curQuestion.getPosition() < totalCount - 1) {
					nextQuestion = qList.get(curQuestion.getPosition() + 1);
					subPosition = 0;
				}
			} else if (curQuestion.getPosition() < totalCount - 1) {
				nextQuestion = qList.get(curQuestion.getPosition() + 1);
				subPosition = 0;
			}
			if (nextQuestion == null) {
				ToastUtils.showToast("已经是最后一道题目");
			} else {
				setWebViewContent(paperUrl, nextQuestion);
				if (pic_map != null && pic_map.get(nextQuestion.getPosition()) != null) {
					if (!pic_map.get(nextQuestion.getPosition())) {
						startPic(nextQuestion.getPosition());
					}
				}
			}

		}
	}

	protected void setWebViewContent(String paperUrl, QuestionInfo question) {
		if (question != null) {
			// The complex branch needs a subs list and loads the sub at subPosition into the sub
			// pane, with the title in the main pane.
			if (question.isComplex() && subPosition >= 0 && question.getSubs() != null) {
				sub_complex = question.isComplex();
				final QuestionInfo viewSub = question.getSubs().get(subPosition);
				final String titleHtml = getHtmlWithHeadAndJS(true, question.getContent());
				final String subHtml = getHtmlWithHeadAndJS(false, viewSub.getContent());
				// 记录试题ID
				currentAttachQuestionId = "" + viewSub.getId();

				// textarea makes the swipe handlers call save before moving on.
				if (subHtml.indexOf("ui-question-textarea") > 0) {
					textarea = true;
				} else {
					textarea = false;
				}

				// 判断是否显示当前问题层
				boolean noChange = false;
				// Staying on the same question (moving between its subs) keeps the title pane as
				// it is and reloads only the sub pane; a new question refreshes subSize.
				if (curQuestion != null && curQuestion.getPosition() == question.getPosition()) {
					noChange = true;
				} else {
					subSize = question.getSubs().size();
				}
				final boolean noChange2 = noChange;
				// View work is posted to the UI thread so this can be called from any thread; the
				// strings are built first and captured as finals.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (wv_examContent != null && wv_subContent != null) {
							tv_subBar.setVisibility(View.VISIBLE);
							wv_subContent.setVisibility(View.VISIBLE);
							// 更新题目信息
							if (isEnterFormNav) {
								// Entering from the answer card maximizes the sub pane, and
								// otherwise the title pane is maximized for a new question.
								mSplitView.maximizeSecondaryContent(tv_subBar.getLayoutParams().height);
								if (!noChange2) {
									wv_examContent.loadDataWithBaseURL(paperUrl, titleHtml, "text/html", "UTF-8", null);
								}

							} else {
								if (!noChange2) {
									mSplitView.maximizePrimaryContent(tv_subBar.getLayoutParams().height);
									wv_examContent.loadDataWithBaseURL(paperUrl, titleHtml, "text/html", "UTF-8", null);
								}
							}
							// With subPosition 1 and subSize 5 the bar reads 查看小题 2/5, with the
							// current number coloured.
							tv_subBar.setText(Html.fromHtml("查看小题" + "<font color=\"@android:color/holo_orange_dark\">" + (subPosition + 1) + "</font>" + "/" + subSize));
							wv_subContent.loadDataWithBaseURL(paperUrl, subHtml, "text/html", "UTF-8", null);
						}
					}
				});
			} else {
				// A simple question hides the sub pane and bar and gives the main pane the whole
				// SplitView.
				sub_complex = false;
				final String contentHtml = getHtmlWithHeadAndJS(false, question.getContent());
				if (contentHtml.indexOf("ui-question-textarea") > 0) {
					textarea = true;
				} else {
					textarea = false;
				}
				// 记录试题ID
				currentAttachQuestionId = "" + question.getId();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (wv_examContent != null) {
							wv_examContent.loadDataWithBaseURL(paperUrl, contentHtml, "text/html", "UTF-8", null);
							wv_subContent.setVisibility(View.GONE);
							tv_subBar.setVisibility(View.GONE);
							mSplitView.maximizePrimaryContent(0);
						}
					}
				});
			}

			// curQuestion is updated before the posted runnable runs, and isEnterFormNav applies
			// to this one call only.
			curQuestion = question;
			isEnterFormNav = false;

			// Changing question stops any playing audio and hides the player text.
			if (mMediaPlayer != null) {
				if (mMediaPlayer.isPlaying())
					mMediaPlayer.stop();
				tv_play.setText("");
				tv_play.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Adds the shared head and a document-ready call to the page's __Exam_PaperInit. For a complex
	 * title it also rebuilds the ui-question-4 wrapper that the question's own markup sat in.
	 */
	protected String getHtmlWithHeadAndJS(boolean isComplex, String contentHtml) {
		return isComplex ? "<html><head>"
				+ headHtml
				+ "</head><body><div class=\"ui-paper-wrapper\">"
				+ "<div class=\"ui-question ui-question-independency ui-question-4\">"
				+ contentHtml
				+ "</div></div>"
				+ "<script type=\"text/javascript\">(function(){" + "$(document).ready(function(){__Exam_PaperInit();});})();</script></body></html>"
				: "<head>" + headHtml + "</head><body><div class=\"ui-paper-wrapper\">" + contentHtml + "</div>"
				+ "<script type=\"text/javascript\">(function(){" + "$(document).ready(function(){__Exam_PaperInit();});})();</script></body>";
	}

	/**
	 * Same wrapping as getHtmlWithHeadAndJS but without the init script.
	 */
	protected String getHtmlWithHead(boolean isComplex, String contentHtml) {
		return isComplex ? "<head>"
				+ headHtml
				+ "</head><body><div class=\"ui-paper-wrapper\">"
				+ "<div class=\"ui-question ui-question-independency ui-question-4\">"
				+ contentHtml + "</div></div></body>" : "<head>" + headHtml + "</head><body><div class=\"ui-paper-wrapper\">" + contentHtml + "</div></body>";
	}

	protected void downloadAudios() {
		try {
			// Scanning runs on its own thread; the catch covers only starting that thread.
			new Thread(() -> {
				Document doc = Jsoup.parse(paperHtml);
				Elements elements = doc.getElementsByAttribute("href");
				for (int i = 0; i < elements.size(); i++) {
					String value = elements.get(i).attr("href");
					if (value.endsWith(".mp3")) {
						String url = paperUrl.substring(0, paperUrl.lastIndexOf("/") + 1) + value;
						String filePath = dirName + url.replace(scope, "");
						File file = new File(filePath);
						// Only files not yet cached are fetched, after their folders are created.
						if (!file.exists()) {
							// 创建文件夹
							file.getParentFile().mkdirs();
							mPresenter.downloadVideo(url, filePath, false);
						}
					}
				}
			}).start();
		} catch (Exception e1) {
		}
	}

	public void startMediaPlayer(File file) {
		try {
			// Any previous player and timer are released first, so at most one of each is held
			// through these fields.
			if (mMediaPlayer != null) {
				resetTimer();
			}
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							startTimer();
							mMediaPlayer.start();
							// A 95000 ms track shows "00:00/01:35" when preparation finishes.
							String str = dateFormat.format(0) + "/" + dateFormat.format(mMediaPlayer.getDuration());
							tv_play.setText(str);
							tv_play.setVisibility(View.VISIBLE);
							tv_play.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.audio_pause, 0, 0, 0);
						}
					});
				}
			});
			mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							tv_play.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.audio_play, 0, 0, 0);
							String str = dateFormat.format(mMediaPlayer.getDuration()) + "/"
									+ dateFormat.format(mMediaPlayer.getDuration());
							tv_play.setText(str);
							tv_play.setVisibility(View.GONE);
						}
					});
				}
			});
			mMediaPlayer.setDataSource(file.getPath());
			// Preparation is asynchronous; playback and the timer start in onPrepared, and
			// failures are only printed.
			mMediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void startTimer() {
		TimerTask t = new TimerTask() {
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (mMediaPlayer != null && mMediaPlayer.isPlaying() && tv_play != null) {
							String str = dateFormat.format(mMediaPlayer.getCurrentPosition()) + "/"
									+ dateFormat.format(mMediaPlayer.getDuration());
							tv_play.setText(str);
						}
					}
				});
			}
		};
		mUpdateTimer = new Timer();
		// First tick after one second, then every second; the task runs on the timer thread, so
		// the text update is posted to the UI thread.
		mUpdateTimer.schedule(t, 1000, 1000);
	}

	/**
	 * 重置 媒体播放器
	 */
	public void resetTimer() {
		// Cancels the timer and releases the player, nulling both so repeated calls do nothing.
		if (mUpdateTimer != null) {
			mUpdateTimer.cancel();
			mUpdateTimer.purge();
			mUpdateTimer = null;
		}
		if (mMediaPlayer != null) {
			mMediaPlayer.reset();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	protected void navQuestions(final boolean result) {
		LayoutInflater mInflater = LayoutInflater.from(this);
		final View mLayout = mInflater.inflate(R.layout.question_info_gk, null);
		// result true hides the submit button, making the card read-only.
		if (result) {
			mLayout.findViewById(R.id.button_submit_exam).setVisibility(View.GONE);
		} else {
			mLayout.findViewById(R.id.button_submit_exam).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cancelDialog();
					save();
					checkSubmitPaper();
				}
			});
		}
		Toolbar toolbar = (Toolbar) mLayout.findViewById(R.id.toolbar);
		toolbar.setTitle("答题卡");
		toolbar.setContentInsetStartWithNavigation(0);
		toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelDialog();
			}
		});

		if (qGroups != null && qGroups.size() > 0) {
			// Cells are a seventh of the screen width.
			int itemWidth = ScreenUtils.getScreenWidth(this) / 7;
			final LinearLayout layout = (LinearLayout) mLayout.findViewById(R.id.linear_question_info);
			layout.removeAllViews();
			for (QuestionGroup qGroup : qGroups) {
				TextView tvGroupTitle = new TextView(this);
				tvGroupTitle.setGravity(Gravity.BOTTOM);
				LinearLayout.LayoutParams itemLP = new LinearLayout.LayoutParams(-1, -2);
				itemLP.setMargins(DensityUtils.dp2px(8), DensityUtils.dp2px(10), DensityUtils.dp2px(8), DensityUtils.dp2px(10));
				tvGroupTitle.setGravity(Gravity.BOTTOM);
				tvGroupTitle.setText(qGroup.getTitle());
				tvGroupTitle.setLayoutParams(itemLP);
				tvGroupTitle.setTextColor(Color.parseColor(TV_SUB_TITLE_TEXT_COLOR));
				layout.addView(tvGroupTitle);

				ArrayList<QuestionInfo> listQuestion = qGroup.getQuestions();
				MyGridView mGridView = (MyGridView) mInflater.inflate(R.layout.my_gridview, null);
				mGridView.setColumnWidth(itemWidth);
				ArrayList<QuestionInfo> questions = new ArrayList<>();
				boolean isComplex = false;
				// Runs of simple questions share one grid, and each complex question gets its
				// label, a divider and a grid of its subs. For example, [s1, s2, C, s3] gives
				// grid[s1, s2], C's block, then grid[s3].
				if (listQuestion != null) {
					for (QuestionInfo question : listQuestion) {
						isComplex = question.isComplex();
						if (isComplex) {
							// Pending simple questions are flushed before a complex question's
							// block.
							if (!questions.isEmpty()) {
								setAdpater(itemWidth, mGridView, questions);
								layout.addView(mGridView);
							}
							questions = question.getSubs();
							mGridView = (MyGridView) mInflater.inflate(R.layout.my_gridview, null);
							mGridView.setColumnWidth(itemWidth);
							TextView tvSubTitle = new TextView(this);
							View vSubLine = new View(this);
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
							lp.gravity = Gravity.CENTER_HORIZONTAL;
							lp.setMargins(0, 10, 0, 0);
							tvSubTitle.setTextColor(Color.parseColor(TV_SUB_TITLE_TEXT_COLOR));
							tvSubTitle.setText(question.getLabel());
							tvSubTitle.setGravity(Gravity.CENTER);
							tvSubTitle.setLayoutParams(lp);
							tvSubTitle.setBackgroundResource(R.mipmap.sub_bg);
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, 1);
							params.setMargins(0, 0, 0, 10);
							vSubLine.setLayoutParams(params);
							vSubLine.setBackgroundColor(Color.parseColor(SUB_LINE_COLOR));
							layout.addView(tvSubTitle);
							layout.addView(vSubLine);
							setAdpater(itemWidth, mGridView, questions);
							layout.addView(mGridView);
							// A fresh list and grid follow, so simple questions after a complex
							// one start a new grid and the subs list already handed to setAdpater
							// is left alone.
							questions = new ArrayList<>();
							mGridView = (MyGridView) mInflater.inflate(R.layout.my_gridview, null);
							mGridView.setColumnWidth(itemWidth);
						} else {
							questions.add(question);
						}
					}
				}
				// A group ending in a complex question adds no trailing grid; a group with no
				// questions still adds an empty one.
				if (!isComplex) {
					setAdpater(itemWidth, mGridView, questions);
					layout.addView(mGridView);
				}
			}
			// Full-screen focusable popup, shifted up by the activity toolbar's height so it
			// covers it; shown only when there are groups.
			qDialog = new PopupWindow(mLayout, -1, -1, true);
			qDialog.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
			qDialog.showAsDropDown(this.toolbar, 0, -this.toolbar.getMeasuredHeight());
		}

	}

	/**
	 * 提交试卷，由子类实现
	 */
	protected void checkSubmitPaper() {

	}

	/**
	 * 处理 Head
	 */
	private String replaceHeadHtml(String headHtml) {
		// Always the same four asset-backed parts, whatever head is passed in.
		return HEAD_HTML + "\n" + paper_cellphone_css + "\n" + jquery + "\n" + paper_cellphone + "\n";
	}

	@Override
	protected void onDestroy() {
		try {
            // Each WebView is blanked and destroyed, then nulled so later null checks skip it.
            // pauseTimers stops WebView timers for the whole process.
            if (wv_examContent != null) {
           	 wv_examContent.clearHistory();
           	 wv_examContent.clearCache(true);
           	 wv_examContent.loadUrl("about:blank");
           	 wv_examContent.removeAllViews();
           	 wv_examContent.pauseTimers();
           	 wv_examContent.destroy();
           	 wv_examContent = null;
            }
            if (wv_subContent != null) {
           	 wv_subContent.clearHistory();
           	 wv_subContent.clearCache(true);
           	 wv_subContent.loadUrl("about:blank");
           	 wv_subContent.removeAllViews();
           	 wv_subContent.pauseTimers();
           	 wv_subContent.destroy();
           	 wv_subContent = null;
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Releases the audio player and timer after the WebViews are gone.
		resetTimer();
		super.onDestroy();
	}

	protected void cancelDialog() {
		if (qDialog != null) {
			qDialog.dismiss();
			qDialog = null;
		}
	}

	private WebChromeClient webChromeClient = new WebChromeClient() {
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			try {
				ToastUtils.showToastInUIQueue(message);
				result.confirm();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}
	};

	private WebViewClient webViewClient = new WebViewClient() {
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Cancelling makes a page with an SSL error fail to load.
			handler.cancel();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			Toast.makeText(PaperBaseActivity.this, "Oh no! " + description, Toast.LENGTH_SHORT).show();
		}

		// Always returns true, so the WebView never navigates by itself. Video links are ignored,
		// audio is played from the cache or downloaded, links under scope load in the same view,
		// and all others are dropped.
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.endsWith(".mp4") || url.endsWith(".m4v") || url.endsWith(".mov") || url.endsWith(".3gp")
					|| url.endsWith(".avi") || url.endsWith(".rmvb")) {
				// 视频链接不处理
			} else if (url.endsWith(".mp3") || url.endsWith(".m4a")) {
				String filePath = dirName + url.replace(scope, "");
				File file = new File(filePath);
				if (file.exists()) {
					startMediaPlayer(file);
				} else {
					mPresenter.downloadVideo(url, filePath, true);
				}
			} else if (scope != null && url.startsWith(scope)) {
				view.loadUrl(url);
			}
			return true;
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			// Runs off the UI thread for each request; scope loses its scheme so http and https
			// URLs both match.
			String extend = FileUtils.getFilenameExtension(url);
			String ss = scope.replace("https://","").replace("http://","");
			if (url.contains(ss) && NetUtils.isConnected()) {
				// 获取资源 路径
				String html_path = url.replace(scope, "");
				html_path = dirName + html_path;
				int equalsIndex = html_path.indexOf("=");
				int slashIndex = html_path.lastIndexOf("/");
				// Removes the segment from the last slash through the last "=", so
				// ".../img/show.jsp?file=a.png" maps to ".../img/a.png".
				if (equalsIndex > 0) {
					if (equalsIndex > slashIndex) {
						String temp_str = html_path.substring(slashIndex + 1, equalsIndex + 1);
						html_path = html_path.replace(temp_str, "");
					}
				}
				File localFile = new File(html_path);
				try {

					// 已经下载完成
					if (localFile.exists()) {
						FileInputStream fis = new FileInputStream(html_path);
						String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extend);
						return new WebResourceResponse(mimeType, "UTF-8", fis);
					} else if (NetUtils.isConnected()) {// 下载文件
						localFile.getParentFile().mkdirs();
						// The download is synchronous on this thread; the FileCallback writes the
						// body into the cache file, which is then served from disk. Any failure is
						// printed and the request falls back to default loading.
						Response response = OkGo.get(url).execute();
						String temp_name = FileUtils.getFilename(html_path);
						String dir = html_path.substring(0, html_path.length() - temp_name.length());
						FileCallback fileCallback = new FileCallback(dir, temp_name) {
							@Override
							public void onSuccess(File file, Call call, Response response) {
								Logger.e(file.getPath());
							}
						};
						fileCallback.convertSuccess(response);
						// 读取本地缓存文件
						FileInputStream fis = new FileInputStream(html_path);
						String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extend);
						return new WebResourceResponse(mimeType, "UTF-8", fis);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return super.shouldInterceptRequest(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Dismisses the loading dialog and, on phones, gives the main pane the full view again
			// when the sub pane and bar are hidden.
			DialogUtils.disMissLoadingDialog();
			super.onPageFinished(view, url);
			try {
				if (wv_subContent.getVisibility() == View.GONE && tv_subBar.getVisibility() == View.GONE) {
					if (!isPad())
						mSplitView.maximizePrimaryContent(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
}
