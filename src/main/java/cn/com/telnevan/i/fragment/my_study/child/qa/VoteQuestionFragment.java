/*
 * Shows one vote question on a screen whose content is built entirely in code into
 * view_question_layout. onCreateView binds the views and creates a presenter, onResume calls its
 * start, and the presenter delivers a CommonQuestion through initView. initView rebuilds the
 * screen from that data: a header, the choices as live buttons, disabled buttons or plain numbered
 * text, and, when results may be seen, a horizontal bar chart of counts per choice. The toolbar
 * submit action joins the checked choice ids and passes them to the presenter. The toolbar delete
 * action asks for confirmation before calling the presenter. Tapping a bar asks the presenter for
 * that choice's voters, and loadVoterDataResult lists them in a text view below the chart.
 */
package cn.com.telnevan.i.fragment.my_study.child.qa;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.activity.qa.AddQuestionActivity;
import cn.com.telnevan.i.base.BaseApplication;
import cn.com.telnevan.i.base.BaseBackFragment;
import cn.com.telnevan.i.bean.my_account.Userinfo;
import cn.com.telnevan.i.bean.my_study.qa.AttachedFile;
import cn.com.telnevan.i.bean.my_study.qa.CommonQuestion;
import cn.com.telnevan.i.bean.my_study.qa.VoteResult;
import cn.com.telnevan.i.bean.my_study.qa.VoteUserInfo;
import cn.com.telnevan.i.contract.QuestionContract;
import cn.com.telnevan.i.document.DocumentBean;
import cn.com.telnevan.i.document.PreviewActivity;
import cn.com.telnevan.i.presenter.my_study.qa.VoteQuestionPresenter;
import cn.com.telnevan.i.utils.DensityUtils;
import cn.com.telnevan.i.utils.DialogUtils;
import cn.com.telnevan.i.view.JudgeSlideScrollView;
import cn.com.telnevan.i.view.MenuTextView;
import cn.com.telnevan.i.view.my_study.qa.QuestionTitleView;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.rey.material.app.SimpleDialog;
import com.rey.material.widget.CheckBox;
import com.rey.material.widget.CompoundButton;
import com.rey.material.widget.RadioButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class VoteQuestionFragment extends BaseBackFragment implements QuestionContract.VoteView, QuestionTitleView.QuestionTitleViewCallback, OnChartValueSelectedListener {


    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    /**
     * Assigned only in setPresenter, which casts the argument to VotePresenter. The fragment does
     * not keep the presenter it constructs, so onResume relies on setPresenter having run before
     * it.
     */
    private QuestionContract.VotePresenter mPresenter;
    @BindView(R.id.view_question_layout)
    public LinearLayout view_question_layout;
    @BindView(R.id.my_scrollView)
    public JudgeSlideScrollView my_scrollView;
    private Unbinder unbinder;
    /**
     * Tag (choice id) of the radio button that is checked now, set by the radio listener. It stays
     * null until a radio is checked, and in single-select mode that value is what submitVote
     * receives.
     */
    private String mRadioId;
    public static final String RXBUS_EVENT_TYPE = "VoteQuestionFragment";
    /**
     * Light grey used behind the header texts and behind every odd-indexed choice row, which gives
     * the choices alternating stripes.
     */
    private static final String BGC = "#eeeeee";
    /**
     * Recomputed in initToolbar by comparing the question's creatorId with the current user's id.
     * Together with Data.isAdmin it decides whether the delete action is shown.
     */
    private boolean isOwn = false;
    private String questionId;
    /**
     * Height in dp given to each choice in the chart. builderChart sets the chart height to
     * choices × 50dp + 10dp, so 4 choices give 210dp, converted to pixels.
     */
    private static final int BAR_HEIGHT = 50;
    private int userType;
    /**
     * Latest question passed to initView. Every builder, formatter and click listener reads it, so
     * they are only valid once initView has stored it.
     */
    private CommonQuestion mCommonQuestion;
    /**
     * The question id goes into the arguments under AddQuestionActivity.KEY_QUESTIONID, and
     * onCreateView reads it back from there.
     */
    public static VoteQuestionFragment newInstance(String questionId){

        Bundle args = new Bundle();
        args.putString(AddQuestionActivity.KEY_QUESTIONID, questionId);
        VoteQuestionFragment fragment = new VoteQuestionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRxSubscription(RXBUS_EVENT_TYPE,null);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Requires the fragment to have been created through newInstance; otherwise getArguments()
        // returns null here.
        questionId = getArguments().getString(AddQuestionActivity.KEY_QUESTIONID);
        View view = inflater.inflate(R.layout.fragment_vote_question_info,container,false);
        // The @BindView fields stay null until this bind call, so it must come before the toolbar
        // is touched.
        unbinder = ButterKnife.bind(this, view);
        initToolbarNav(toolbar);
        toolbar.setTitle("投票调查");
        // The menu supplies the submit and delete items, whose visibility and action views
        // initToolbar sets later.
        toolbar.inflateMenu(R.menu.menu_submit_question);
        new VoteQuestionPresenter(this);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first one. Because initView starts with myDestroy,
        // each new delivery of the question rebuilds the content instead of adding a second copy.
        mPresenter.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        // mTitleView exists only after initView has run with non-null Data.
        if(mTitleView!=null){
            mTitleView.stop();
        }
    }

    @Override
    public void onDestroyView() {
        // The presenter is released first. After unbind, ButterKnife clears the bound fields, so
        // the null check on view_question_layout inside myDestroy matters here.
        super.onDestroyView();
        if(mPresenter!=null){
            mPresenter.onDestroy();
        }
        unbinder.unbind();
        myDestroy();
        onDestroy();
    }

    /**
     * Drops the button list and every child view added in code. It runs both at teardown and at
     * the start of initView, so a rebuild always starts from an empty layout.
     */
    private void myDestroy(){
        if(list!=null){
            list.clear();
            list = null;
        }
        if(view_question_layout!=null){
            view_question_layout.removeAllViews();
        }
    }

    /**
     * Created anew by each initView with the layout, the question, its id and this fragment as
     * callback, and stopped in onStop.
     */
    private QuestionTitleView mTitleView;
    /**
     * The enabled radio buttons or check boxes, in choice order; read-only text rows are never
     * added. Radio exclusivity, getSelectCount and the submit action all iterate over it. It is
     * null between myDestroy and the next initView.
     */
    private List<CompoundButton> list;
    /**
     * Created only when the vote results are shown.
     */
    private HorizontalBarChart mChart;
    /**
     * Hint and voter list under the chart. It is created only when the chart is shown and the
     * survey is not anonymous.
     */
    private TextView mVoteUerInfo;

    @Override
    public void initView(CommonQuestion commonQuestion) {
        myDestroy();
        mCommonQuestion = commonQuestion;
        userType = commonQuestion.userType;
        initToolbar();
        if(commonQuestion.Data!=null){
            list = new LinkedList<>();
            mTitleView = new QuestionTitleView(getContext(), view_question_layout, commonQuestion, getQuestionId(), this);
            initText();
            // A voter who is not the creator and has a stored answer sees buttons that are
            // disabled but pre-checked. The answer content is split on commas, so "a1,a3" checks
            // choices a1 and a3. The creator, or a voter with no answer, gets numbered text rows
            // instead.
            if(commonQuestion.isCreater || commonQuestion.isVote){
                if(commonQuestion.answer!=null&&!commonQuestion.isCreater){
                    builderSelect(commonQuestion.Data.multiSelect, true,false, Arrays.asList(commonQuestion.answer.content.split(",")));
                }else {
                    builderSelect(commonQuestion.Data.multiSelect,false,false,null);
                }
                initVoteResult();
                // Results are shown if the question allows viewing them or the viewer is the
                // creator. Counts are keyed by choice id; if an id repeats, the later count
                // replaces the earlier one.
                if(commonQuestion.Data.viewResults||commonQuestion.isCreater){
                    ArrayMap<String,Integer> map = new ArrayMap<>();
                    for(VoteResult v: commonQuestion.voteResult){
                        map.put(v.id,v.count);
                    }
                    builderChart();
                    setChartData(map);
                    // For an anonymous survey, touch is turned off, so no bar can be selected and
                    // no voter lookup starts. Otherwise a hint view is added below the chart to
                    // hold the voter list later.
                    if(mCommonQuestion.Data.anonymousSurvey){
                        mChart.setTouchEnabled(false);
                    }else {
                        mChart.setTouchEnabled(true);
                        mVoteUerInfo = new TextView(getContext());
                        // These paddings are raw pixels, not dp.
                        mVoteUerInfo.setPadding((int)50,50,50,50);
                        mVoteUerInfo.setText("点击可查看各个选项投票详情");
                        mVoteUerInfo.setTextSize(0,getResources().getDimension(R.dimen.font_size_15_dp));
                        mVoteUerInfo.setGravity(Gravity.CENTER);
                        mVoteUerInfo.setTextColor(getResources().getColor(R.color.secondary_text));
                        view_question_layout.addView(mVoteUerInfo, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                }
            }else {
                // A viewer who has not voted and is not the creator gets enabled, unchecked
                // buttons: enable is true and chedkEnable is true.
                builderSelect(commonQuestion.Data.multiSelect,true,true,null);
            }
        }
    }

    /**
     * Adds the header text above the choices. isVote is tested before isCreater, so a creator who
     * also voted sees "already voted". A checkNum above 0 adds the limit, so checkNum 2 gives
     * "最多选2个"; a checkNum of 0 or less shows no limit.
     */
    private void initText(){
        TextView text_view_vote_explain = new TextView(getContext());
        text_view_vote_explain.setTextColor(getResources().getColor(R.color.secondary_text));
        text_view_vote_explain.setBackgroundColor(Color.parseColor(BGC));
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX. getDimension already returns pixels, so the size
        // is not scaled a second time.
        text_view_vote_explain.setTextSize(0,getResources().getDimension(R.dimen.font_size_15_dp));
        text_view_vote_explain.setPadding((int)getResources().getDimension(R.dimen.padding_10_dp),(int)getResources().getDimension(R.dimen.padding_10_dp),(int)getResources().getDimension(R.dimen.padding_10_dp),(int)getResources().getDimension(R.dimen.padding_10_dp));
        view_question_layout.addView(text_view_vote_explain,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if(mCommonQuestion.isVote){
            text_view_vote_explain.setText("您已经投过票了！");
        }else if(mCommonQuestion.isCreater){
            if(mCommonQuestion.Data.multiSelect){
                if(mCommonQuestion.Data.checkNum>0){
                    text_view_vote_explain.setText("投票选项【多选，最多选"+mCommonQuestion.Data.checkNum+"个】");
                }else {
                    text_view_vote_explain.setText("投票选项【多选】");
                }
            }else {
                text_view_vote_explain.setText("投票选项【单选】");
            }
        }else {
            if(mCommonQuestion.Data.multiSelect){
                if(mCommonQuestion.Data.checkNum>0){
                    text_view_vote_explain.setText("请投票【多选，最多选"+mCommonQuestion.Data.checkNum+"个】");
                }else {
                    text_view_vote_explain.setText("请投票【多选】");
                }
            }else {
                text_view_vote_explain.setText("请投票【单选】");
            }
        }
    }

    /**
     * Adds a header for the creator only, showing the participant count from Data.AnswerCount. The
     * 20dp top margin sets it apart from the choices above.
     */
    private void initVoteResult(){
        if(mCommonQuestion.isCreater){
            TextView vote_result = new TextView(getContext());
            vote_result.setTextColor(getResources().getColor(R.color.secondary_text));
            vote_result.setBackgroundColor(Color.parseColor(BGC));
            vote_result.setTextSize(0,getResources().getDimension(R.dimen.font_size_15_dp));
            vote_result.setPadding((int)getResources().getDimension(R.dimen.padding_10_dp),(int)getResources().getDimension(R.dimen.padding_10_dp),(int)getResources().getDimension(R.dimen.padding_10_dp),(int)getResources().getDimension(R.dimen.padding_10_dp));
            vote_result.setText("投票结果【"+mCommonQuestion.Data.AnswerCount+"人参与投票】");
            LinearLayout.LayoutParams lp =   new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = (int)getResources().getDimension(R.dimen.padding_20_dp);
            view_question_layout.addView(vote_result,lp);
        }
    }
    @Override
    public String getQuestionId() {
        return questionId;
    }
    @Override
    public void deleteQuestionResult() {
        Intent it = new Intent();
        it.putExtra("is_delete",true);
        getActivity().setResult(Activity.RESULT_OK,it);
        getActivity().finish();
    }

    @Override
    public void setPresenter(QuestionContract.Presenter presenter) {
        mPresenter = (QuestionContract.VotePresenter) presenter;
    }

    @Override
    public void submitVoteResult() {
        mPresenter.initQuestion();
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        if(!mCommonQuestion.Data.anonymousSurvey){
            if(e!=null&&!e.getData().toString().equals(mVoteUerInfo.getTag())){
                String[] array = e.getData().toString().split(",");
                mPresenter.loadVoterData(array[0],array[1]);
            }
        }
    }

    @Override
    public void loadVoterDataResult(VoteUserInfo info) {
        my_scrollView.scrollTo(0,view_question_layout.getHeight());
        mVoteUerInfo.setGravity(GravityCompat.START|Gravity.CENTER_VERTICAL);
        mVoteUerInfo.setTextSize(0,getResources().getDimension(R.dimen.font_size_16_dp));
        StringBuilder sb = new StringBuilder();
        sb.append(info.label);
        sb.append(" :\n");
        for(String name:info.userInfo){
            sb.append(name);
            sb.append(" , ");
        }
        mVoteUerInfo.setText(sb.subSequence(0,sb.length()-2));
    }

    @Override
    public void onNothingSelected() {
        mVoteUerInfo.setGravity(Gravity.CENTER);
        mVoteUerInfo.setText("点击可查看各个选项投票详情");
        mVoteUerInfo.setTextSize(0,getResources().getDimension(R.dimen.font_size_15_dp));
    }

    /**
     * 初始化工具栏
     */
    @SuppressWarnings("deprecation")
    private void initToolbar() {
        // Casts the application's user data to Userinfo and compares ids with the question
        // creator.
        isOwn = mCommonQuestion.Data.creatorId.equals(((Userinfo) BaseApplication.getInstance().getUserData()).id);
        // The creator, or anyone who has already voted, gets no submit action. Otherwise the click
        // builds the answer in the form the presenter expects.
        if(mCommonQuestion.isCreater||mCommonQuestion.isVote){
            toolbar.getMenu().findItem(R.id.sibmit).setVisible(false);
        }else {
            toolbar.getMenu().findItem(R.id.sibmit).setVisible(true);
            MenuTextView menu_good = (MenuTextView) (toolbar.getMenu().findItem(R.id.sibmit).getActionView());
            menu_good.setMenuTextView(getString(R.string.icon_submit), new MenuTextView.MenuTextViewListener() {
                @Override
                public void onClickAnim(View v) {
                    // In multi-select mode, the tags of the checked boxes are joined with commas
                    // in list order. Checked ids a1 and a3 give "a1,a3", and nothing checked gives
                    // "". In single-select mode, mRadioId is sent.
                    if(mCommonQuestion.Data.multiSelect){
                        StringBuilder sb = new StringBuilder();
                        for(CompoundButton compoundButton:list){
                            if(compoundButton.isChecked()){
                                sb.append(compoundButton.getTag());
                                sb.append(",");
                            }
                        }
                        // drop the trailing comma, if anything was selected
                        mPresenter.submitVote(sb.length()>0?sb.toString().substring(0,sb.length()-1):"");
                    }else {
                        mPresenter.submitVote(mRadioId);
                    }
                }
            });
        }
        // Delete is shown to an admin or to the creator. The confirm button passes the question
        // id, the room id and the admin flag to the presenter; cancel does nothing.
        if(mCommonQuestion.Data.isAdmin||isOwn){
            toolbar.getMenu().findItem(R.id.menu_delete).setVisible(true);
            MenuTextView menu_delete = (MenuTextView) (toolbar.getMenu().findItem(R.id.menu_delete).getActionView());
            menu_delete.setMenuTextView(getString(R.string.icon_delete), new MenuTextView.MenuTextViewListener() {
                @Override
                public void onClickAnim(View v) {
                    DialogUtils.showDialog(getFragmentManager(), getString(R.string.delete),
                            getString(R.string.delete_content_question),
                            null,
                            null,
                            new DialogUtils.DialogListener() {
                                @Override
                                public void onPositiveActionClicked(SimpleDialog.Builder builder) {
                                    mPresenter.deleteQuestion(questionId,mCommonQuestion.Data.roomId,mCommonQuestion.Data.isAdmin);
                                }
                                @Override
                                public void onNegativeActionClicked() {
                                }
                            });
                }
            });
        }else {
            toolbar.getMenu().findItem(R.id.menu_delete).setVisible(false);
        }
    }

    @Override
    public void showLoading() {
        DialogUtils.showLoadingDialog(getContext());
    }

    @Override
    public void closeLoading() {
        DialogUtils.disMissLoadingDialog();
    }

    @Override
    public void onRefresh(String questionId) {

    }


    /**
     * enable chooses live buttons (true) or plain numbered text (false). chedkEnable decides
     * whether those buttons accept touches. selectedIds lists the choice ids to pre-check and may
     * be null.
     */
    private void builderSelect(boolean multiSelect,boolean enable,boolean chedkEnable,List<String> selectedIds){
        if(multiSelect){
            builderMultiSelect(enable,selectedIds,chedkEnable);
        }else {
            builderRadioSelect(enable,selectedIds,chedkEnable);
        }
    }

    /**
     * Each radio is a separate view, not part of a RadioGroup, so exclusivity comes from one
     * shared listener. When a radio becomes checked, every other radio in list is unchecked and
     * its tag is stored in mRadioId. Those unchecks call the listener with isChecked false, which
     * does nothing.
     */
    private void builderRadioSelect(boolean enabled, List<String> selectedIds,boolean chedkEnable){
        if(enabled){
            android.widget.CompoundButton.OnCheckedChangeListener listener = new android.widget.CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(android.widget.CompoundButton buttonView, boolean isChecked) {
                    if(isChecked){
                        for(CompoundButton button: list){
                            button.setChecked(button==buttonView);
                        }
                        mRadioId = buttonView.getTag().toString();
                    }
                }
            };
            int count = mCommonQuestion.questionChoice.size();
            for(int i=0;i<count;i++){
                RadioButton radio = new RadioButton(getContext());
                radio.setText(mCommonQuestion.questionChoice.get(i).content);
                radio.setTag(mCommonQuestion.questionChoice.get(i).id);
                radio.applyStyle(R.style.LightRadioButtonDrawable);
                radio.setOnCheckedChangeListener(listener);
                radio.setGravity(Gravity.CENTER_VERTICAL);
                // With chedkEnable false the radio still shows its checked state but ignores taps.
                radio.setEnabled(chedkEnable);
                // The listener is already attached at this point, so pre-checking fires it and
                // sets mRadioId. The radio is not yet in list, so the loop only reaches radios
                // added earlier.
                if(selectedIds!=null&&selectedIds.contains(mCommonQuestion.questionChoice.get(i).id)){
                    radio.setChecked(true);
                }
                if(i%2!=0){
                    radio.setBackgroundColor(Color.parseColor(BGC));
                }
                LinearLayout.LayoutParams lp =   new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                radio.setPadding((int)getResources().getDimension(R.dimen.padding_10_dp),(int)getResources().getDimension(R.dimen.padding_10_dp),(int)getResources().getDimension(R.dimen.padding_10_dp),(int)getResources().getDimension(R.dimen.padding_10_dp));
                view_question_layout.addView(radio,lp);
                list.add(radio);
            }
        }else {
            // Read-only rows are numbered from 1 and are not added to list.
            int count = mCommonQuestion.questionChoice.size();
            for(int i=0;i<count;i++){
                TextView textView = new TextView(getContext());
                textView.setText("选项"+(i+1)+" : "+mCommonQuestion.questionChoice.get(i).content);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                if(i%2!=0){
                    textView.setBackgroundColor(Color.parseColor(BGC));
                }
                textView.setPadding((int)getResources().getDimension(R.dimen.padding_10_dp),(int)getResources().getDimension(R.dimen.padding_15_dp),(int)getResources().getDimension(R.dimen.padding_10_dp),(int)getResources().getDimension(R.dimen.padding_15_dp));
                view_question_layout.addView(textView,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    /**
     * Each box gets its own listener that enforces Data.checkNum after a box becomes checked. With
     * checkNum 2, checking a third box makes the count 3, which is above 2, so a toast appears and
     * the box is unchecked again. A checkNum of 0 or less means no limit.
     */
    private void builderMultiSelect(boolean enabled, List<String> selectedIds,boolean chedkEnable){
        if(enabled){
            int count = mCommonQuestion.questionChoice.size();
            for(int i=0;i<count;i++){
                CheckBox checkBox = new CheckBox(getContext());
                checkBox.setText(mCommonQuestion.questionChoice.get(i).content);
                checkBox.setTag(mCommonQuestion.questionChoice.get(i).id);
                checkBox.setGravity(Gravity.CENTER_VERTICAL);
                checkBox.applyStyle(R.style.LightCheckBoxDrawable);
                checkBox.setEnabled(chedkEnable);
                // The limit listener is only attached further down, so pre-checked boxes are never
                // counted against checkNum.
                if(selectedIds!=null&&selectedIds.contains(mCommonQuestion.questionChoice.get(i).id)){
                    checkBox.setChecked(true);
                }
                if(i%2!=0){
                    checkBox.setBackgroundColor(Color.parseColor(BGC));
                }
                checkBox.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(android.widget.CompoundButton buttonView, boolean isChecked) {
                        if(isChecked&&mCommonQuestion.Data.checkNum>0&&getSelectCount()>mCommonQuestion.Data.checkNum){
                            showToast("您最多可以选择"+mCommonQuestion.Data.checkNum+"个选项");
                            buttonView.setChecked(false);
                        }
                    }
                });
                checkBox.setPadding((int)getResources().getDimension(R.dimen.padding_10_dp),(int)getResources().getDimension(R.dimen.padding_15_dp),(int)getResources().getDimension(R.dimen.padding_10_dp),(int)getResources().getDimension(R.dimen.padding_15_dp));
                view_question_layout.addView(checkBox,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                list.add(checkBox);
            }
        }else {
            int count = mCommonQuestion.questionChoice.size();
            for(int i=0;i<count;i++){
                TextView textView = new TextView(getContext());
                textView.setText("选项"+(i+1)+" : "+mCommonQuestion.questionChoice.get(i).content);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                if(i%2!=0){
                    textView.setBackgroundColor(Color.parseColor(BGC));
                }
                textView.setPadding((int)getResources().getDimension(R.dimen.padding_10_dp),(int)getResources().getDimension(R.dimen.padding_15_dp),(int)getResources().getDimension(R.dimen.padding_10_dp),(int)getResources().getDimension(R.dimen.padding_15_dp));
                view_question_layout.addView(textView,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    /**
     * Counts the checked buttons in list; the box just checked is included when its listener asks.
     */
    private int getSelectCount(){
        int i=0;
        for(CompoundButton compoundButton:list){
            if(compoundButton.isChecked()){
                i++;
            }
        }
        return i;
    }

    /**
     * Adds the chart to the layout, then sets its look. Zooming is off, touch stays on for bar
     * selection, and both value axes start at 0. The height grows with the number of choices.
     */
    private void builderChart(){
        mChart = new HorizontalBarChart(getContext());
        LinearLayout.LayoutParams lp =   new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mCommonQuestion.questionChoice.size()*DensityUtils.dp2px(BAR_HEIGHT)+DensityUtils.dp2px(10));
        lp.setMargins(0,(int)getResources().getDimension(R.dimen.padding_10_dp),0,(int)getResources().getDimension(R.dimen.padding_10_dp));
        view_question_layout.addView(mChart,lp);
        mChart.setOnChartValueSelectedListener(this);
        mChart.setDrawBarShadow(false);
        mChart.setDrawValueAboveBar(true);
        mChart.setScaleXEnabled(false);
        mChart.setScaleYEnabled(false);
        // The library draws value labels only while fewer than this many entries are visible.
        mChart.setMaxVisibleValueCount(60);
        mChart.setFitBars(true);
        mChart.animateY(1000);
        mChart.setDescription(null);
        XAxis xl = mChart.getXAxis();
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setDrawAxisLine(true);
        xl.setDrawGridLines(false);
        xl.setDrawLabels(true);
        // With one choice this sets 0 labels.
        xl.setLabelCount(mCommonQuestion.questionChoice.size()-1);
        xl.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Turns bar position back into a choice number: x = 0 is the last choice. With 3
                // choices, x 0 reads "选项3" and x 2 reads "选项1", so choice 1 sits at the top of the
                // horizontal chart.
                return "选项"+(mCommonQuestion.questionChoice.size()-Math.round(value));
            }
        });
        YAxis yl = mChart.getAxisLeft();
        yl.setDrawAxisLine(true);
        yl.setDrawGridLines(true);
        yl.setAxisMinimum(0f);
        YAxis yr = mChart.getAxisRight();
        yr.setDrawAxisLine(false);
        yr.setDrawGridLines(false);
        yr.setDrawLabels(false);
        yr.setAxisMinimum(0f);
        Legend l = mChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setFormSize(8f);
        l.setXEntrySpace(4f);
    }

    /**
     * Builds one bar per choice, walking the choices backwards so that choice 1 gets the highest
     * x. A choice missing from map counts as 0. Colours come from five library palettes joined
     * together and are reused in turn for each bar.
     */
    private void setChartData(ArrayMap<String,Integer> map) {

        float barWidth = 0.7f;
        float spaceForBar = 1f;
        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        BarDataSet set1;
        List<Integer> colors = new LinkedList<>();
        for(int c: ColorTemplate.VORDIPLOM_COLORS)
            colors.add(c);
        for(int c: ColorTemplate.JOYFUL_COLORS)
            colors.add(c);

        for(int c: ColorTemplate.COLORFUL_COLORS)
            colors.add(c);

        for(int c: ColorTemplate.LIBERTY_COLORS)
            colors.add(c);

        for(int c: ColorTemplate.PASTEL_COLORS)
            colors.add(c);
        for(int i=mCommonQuestion.questionChoice.size()-1,j=0;i>=0;i--,j++){
            Integer val = map.get(mCommonQuestion.questionChoice.get(i).id);
            // With 3 choices, i = 2 and j = 0 give the entry at x 0 with data "选项3,<id of choice
            // 3>". That data string is what onValueSelected splits.
            yVals1.add(new BarEntry(j * spaceForBar,val==null?0:val,"选项"+(i+1)+","+mCommonQuestion.questionChoice.get(i).id));
        }
        // builderChart makes a fresh chart just before this call, so the update branch only runs
        // if this method is called again on the same chart.
        if (mChart.getData() != null && ((BarData)mChart.getData()).getDataSetCount() > 0) {
            set1 = (BarDataSet)((BarData)mChart.getData()).getDataSetByIndex(0);
            set1.setValues(yVals1);
            ((BarData)mChart.getData()).notifyDataChanged();
            mChart.notifyDataSetChanged();
        } else {
            set1 = new BarDataSet(yVals1, "选项");
            set1.setColors(colors);
            ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
            dataSets.add(set1);
            BarData data = new BarData(dataSets);
            data.setValueTextSize(10f);
            data.setBarWidth(barWidth);
            // Value labels are rounded counts followed by "人", so 3.0 reads "3人".
            data.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    return Math.round(value)+"人";
                }
            });
            mChart.setData(data);
        }
    }

    @Override
    public void onDownLoadFile(AttachedFile attachedFile) {
        DocumentBean documentBean = new DocumentBean();
        documentBean.Url = attachedFile.Path;
        documentBean.Name = attachedFile.Title;
        documentBean.FileSizeName = attachedFile.getSize();
        documentBean.Id = attachedFile.Id;
        Intent intent = new Intent(getContext(),PreviewActivity.class);
        intent.putExtra("data",documentBean);
        startActivity(intent);
    }
}
