/*
 * Shows a class's final score report: a total, plus one expandable row per score entry that can
 * load and show a per-rule breakdown. The class id and name arrive as arguments. The first lazy
 * init fetches the scores through the model, and the success callback fills the total label and
 * builds the rows. Tapping a row header toggles its panel; opening it fetches that entry's detail
 * by refId. After a successful fetch the refId goes into a set, so reopening the panel skips the
 * request, and the set is cleared together with the views whose panels it refers to.
 */
package cn.com.telnevan.i.fragment.my_study;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.base.BaseBackFragment;
import cn.com.telnevan.i.bean.my_study.FinishClassScore;
import cn.com.telnevan.i.bean.my_study.FinishClassScoreDetail;
import cn.com.telnevan.i.listener.LoadObjectListener;
import cn.com.telnevan.i.model.my_study.FinishClassScoreModel;
import cn.com.telnevan.i.utils.MathUtils;
import cn.com.telnevan.i.view.MultiStatusLayout;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.yokeyword.fragmentation.SupportFragment;

import okhttp3.Response;

/**
 * 结课成绩
 */

public class FinishClassScoreFragment extends BaseBackFragment {

    public static final String TOOLBAR_TITLE = "学习报告";
    private static final String CLASSNAME = "className";
    private static final String CLAZZID = "clazzId";
    private String className;
    private int clazzId;
    private static final String SCORE = "得分：";
    private static final String WEIGHT = "权重：";

    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    @BindView(R.id.totalScore_label)
    public TextView totalScore_label;

    @BindView(R.id.layout_content)
    public LinearLayout layout_content;

    @BindView(R.id.multi_status_layout)
    public MultiStatusLayout multi_status_layout;

    Unbinder unbinder;

    private FinishClassScoreModel model;
    /**
     * Header texts for the detail table, in column order. The empty first entry leaves the name
     * column unlabelled; the other three head the columns that buildItem fills with detail text,
     * weight and score.
     */
    private String[] titles = {"", "学习过程数据", "权重", "得分"};
    /**
     * Holds the refIds whose detail has already been fetched and built into a panel;
     * getClassDetail checks it to avoid a repeat request.
     */
    private Set<Integer> detailRefIdSet = new HashSet<Integer>();

    /**
     * Packs the class id and name into the argument bundle that onCreateView reads back, so the
     * keys here must match the ones read there.
     */
    public static SupportFragment newInstance(int clazzId, String className) {
        Bundle bundle = new Bundle();
        bundle.putInt(CLAZZID, clazzId);
        bundle.putString(CLASSNAME, className);
        SupportFragment fragment = new FinishClassScoreFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scores, null);
        unbinder = ButterKnife.bind(this, view);
        className = getArguments().getString(CLASSNAME);
        // A missing class id argument falls back to 0, which is then sent as-is in the score
        // requests.
        clazzId = getArguments().getInt(CLAZZID, 0);

        initToolbarNav(toolbar, TOOLBAR_TITLE);

        // The model is created here, before onLazyInitView calls getClassScoresData, which depends
        // on it.
        model = new FinishClassScoreModel();

        return view;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The score request goes out from the lazy-init hook, not at view creation.
        getClassScoresData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound view fields (see the binding class), and the asynchronous
        // callbacks test those fields. The detail cache is cleared because the panels it describes
        // are gone with the views.
        unbinder.unbind();
        detailRefIdSet.clear();
    }

    public void getClassScoresData() {
        showLoading();
        model.getClassScoresData(clazzId, new LoadObjectListener<FinishClassScore>() {
            @Override
            public void onSuccess(FinishClassScore finishClassScore, Object... tags) {
                // The response can arrive after the view is destroyed, when unbind has already
                // nulled totalScore_label; returning here keeps the callback away from dead views.
                if (totalScore_label == null || getContext() == null) {
                    return;
                }
                String scores = MathUtils.formatCommaAnd2Point(finishClassScore.totalScore);
                // The colour int from getColor is concatenated into the font tag as a decimal
                // number, and the formatted total is wrapped inside that tag.
                totalScore_label.setText(Html.fromHtml("总分 ：<font color='" + getContext().getResources().getColor(R.color.text_org) + "'>" + scores + "</font>"));
                initView(finishClassScore.scores);
                closeLoading();
            }

            @Override
            public void onFail(Response response, Object... tags) {
                // On failure only the loading state is cleared; the total and rows keep whatever
                // they showed before.
                closeLoading();
            }
        });
    }

    private void initView(List<FinishClassScore.ScoresBean> scoresBeans) {
        // A null or empty list leaves the existing rows untouched. Otherwise the old rows are
        // removed first, so a reload does not duplicate them.
        if (scoresBeans != null && !scoresBeans.isEmpty()) {
            layout_content.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (int i = 0; i < scoresBeans.size(); i++) {
                View view = inflater.inflate(R.layout.learning_report_item_view, null);
                TextView text_learning_details = (TextView) view.findViewById(R.id.text_learning_details);
                TextView text_learning_score = (TextView) view.findViewById(R.id.text_learning_score);
                String scores = MathUtils.formatCommaAnd2Point(scoresBeans.get(i).score);
                text_learning_score.setText(Html.fromHtml(SCORE + "<font color='" + getContext().getResources().getColor(R.color.text_org) + "'>" + scores + "</font>"));
                TextView text_learning_max = (TextView) view.findViewById(R.id.text_learning_max);
                TextView text_learning_weight = (TextView) view.findViewById(R.id.text_learning_weight);
                text_learning_weight.setText(Html.fromHtml(WEIGHT + "<font color='" + getContext().getResources().getColor(R.color.text_org) + "'>" + String.valueOf(scoresBeans.get(i).weight) + "</font>"));
                text_learning_max.setText(Html.fromHtml("满分 ：<font color='" + getContext().getResources().getColor(R.color.text_org) + "'>" + scoresBeans.get(i).max + "</font>"));
                text_learning_details.setText(String.valueOf(scoresBeans.get(i).moduleName));
                View temp = view.findViewById(R.id.linear);
                // The bean is stored on the clickable header as its tag, which lets the shared
                // click handler recover which entry's refId to fetch.
                temp.setTag(scoresBeans.get(i));
                temp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The header's parent is the row layout, so the panel and arrow icon are
                        // found within this row only, even though every row reuses the same ids.
                        LinearLayout layout = (LinearLayout) v.getParent();
                        //找到展开页
                        View ll_out = layout.findViewById(R.id.ll_out);
                        //找到图标
                        ImageView image = (ImageView) layout.findViewById(R.id.image);
                        if (ll_out.getVisibility() == View.GONE) {
                            //显示
                            ll_out.setVisibility(View.VISIBLE);
                            image.setImageResource(R.mipmap.tl);
                            // Every opening calls getClassDetail; the cache inside it decides
                            // whether a request is made.
                            getClassDetail(((FinishClassScore.ScoresBean)v.getTag()).refId,ll_out);
                        } else {
                            //隐藏
                            ll_out.setVisibility(View.GONE);
                            image.setImageResource(R.mipmap.tg);
                        }
                    }
                });
                layout_content.addView(view);
            }
        }
    }

    private void getClassDetail(final int refId, final View v) {
        // The panel's loader is shown and its content hidden before anything else. For a cached
        // refId they are swapped straight back, because the content was already built into this
        // panel on an earlier opening.
        final View load = v.findViewById(R.id.loading_view);
        final View content = v.findViewById(R.id.content_view);
        load.setVisibility(View.VISIBLE);
        content.setVisibility(View.GONE);
        if(detailRefIdSet.contains(refId)){
            load.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);
        }else {
            model.getclazzDetail(clazzId, refId, new LoadObjectListener<FinishClassScoreDetail>() {
                @Override
                public void onSuccess(FinishClassScoreDetail finishClassScoreDetail, Object... tags) {
                    if (getContext() == null) {
                        return;
                    }
                    // The refId is recorded before the block is built; after building, the loader
                    // is replaced by the content.
                    detailRefIdSet.add(refId);
                    buildDetailBlock(finishClassScoreDetail, v);
                    load.setVisibility(View.GONE);
                    content.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFail(Response response, Object... tags) {
                    // Failure calls the fragment-level closeLoading, which stops the page status
                    // layout; the panel's own loader stays in the state set above.
                    closeLoading();
                }
            });
        }
    }

    private void buildDetailBlock(FinishClassScoreDetail finishClassScoreDetail, View v) {
        // Nothing happens unless the panel, the detail and its result are all present. The table
        // is rebuilt from scratch each time: header first, then one row per rule in list order.
        if (v != null && finishClassScoreDetail != null && finishClassScoreDetail.result != null) {
            TextView rule_textView = (TextView) v.findViewById(R.id.learningreportfragment_text);
            rule_textView.setText("计分规则 ：" + finishClassScoreDetail.result.description);
            LinearLayout detail_content = (LinearLayout) v.findViewById(R.id.detail_content);
            detail_content.removeAllViews();
            buildTitle(detail_content);
            // With no rules, only the header row remains under the rule text.
            if (finishClassScoreDetail.result.scoreRules == null || finishClassScoreDetail.result.scoreRules.isEmpty()) {
                //没有数据显示
            } else {
                int count = finishClassScoreDetail.result.scoreRules.size();
                for (int i = 0; i < count; i++) {
                    buildItem(detail_content, finishClassScoreDetail.result.scoreRules.get(i), i);
                }
            }
        }
    }

    private void buildTitle(LinearLayout linearLayout) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with a root attaches the row to linearLayout and returns that root, so
        // convertView is the container itself. The ids below resolve to the header only because
        // the container was emptied just before, and the background is set on the container rather
        // than on the row.
        View convertView = inflater.inflate(R.layout.learn_listview_item_view_1, linearLayout);
        TextView tv1 = (TextView) convertView.findViewById(R.id.textView1);
        TextView tv2 = (TextView) convertView.findViewById(R.id.textView2);
        TextView tv3 = (TextView) convertView.findViewById(R.id.textView3);
        TextView tv4 = (TextView) convertView.findViewById(R.id.textView4);
        tv1.setText(titles[0]);
        tv2.setText(titles[1]);
        tv3.setText(titles[2]);
        tv4.setText(titles[3]);
        convertView.setBackgroundResource(R.drawable.background_green_stroke_title);
    }

    private void buildItem(LinearLayout linearLayout, FinishClassScoreDetail.ResultBean.ScoreRulesBean scoreRulesBean, int position) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // This row is inflated without a parent and appended afterwards, so rows appear in the
        // order buildItem is called.
        View convertView = inflater.inflate(R.layout.learn_listview_item_view_1, null);
        TextView learning_details = (TextView) convertView.findViewById(R.id.textView1);
        TextView text_learning_score = (TextView) convertView.findViewById(R.id.textView2);
        TextView text_learning_max = (TextView) convertView.findViewById(R.id.textView3);
        TextView text_learning_weight = (TextView) convertView.findViewById(R.id.textView4);
        // Backgrounds alternate by index: rule 0 gets itme2, rule 1 gets itme1, rule 2 gets itme2
        // again.
        if (position % 2 == 0) {
            convertView.setBackgroundResource(R.drawable.background_green_stroke_itme2);
        } else {
            convertView.setBackgroundResource(R.drawable.background_green_stroke_itme1);
        }

        // A blank name or blank detail text leaves the layout's default text in that cell.
        if(!TextUtils.isEmpty(scoreRulesBean.name)){
            learning_details.setText(scoreRulesBean.name);
        }

        if(!TextUtils.isEmpty(scoreRulesBean.scoreDetails)){
            text_learning_score.setText(scoreRulesBean.scoreDetails);
        }

        // The third column gets the weight at one decimal and the fourth gets the coloured score
        // at two decimals, matching the order of titles; the local variable names do not follow
        // this layout.
        text_learning_max.setText(MathUtils.formatCommaAnd1Point(Double.valueOf(scoreRulesBean.weight)));
        String scores = MathUtils.formatCommaAnd2Point(scoreRulesBean.score);
        text_learning_weight.setText(Html.fromHtml("<font color='" + getContext().getResources().getColor(R.color.text_org) + "'>"+scores+"</font>"));
        linearLayout.addView(convertView);
    }

    @Override
    public void showLoading() {
        multi_status_layout.showLoading();
    }

    @Override
    public void closeLoading() {
        // Null-checked because request callbacks can land after unbind has nulled the field.
        if (multi_status_layout != null)
            multi_status_layout.stopLoading();
    }
}
