/*
 * Searches questions by keyword within a class. While the user types, suggestion terms are
 * requested for the room and shown in a tip list. Tapping a tip, or submitting through the search
 * button, the IME search action or Enter, runs a full search for the class, and the same
 * RecyclerView switches to a question adapter. Pull to refresh repeats the last search, and
 * load-more appends the next page from the model. A sequence counter, bumped by every tip request
 * and every search, lets only the newest tip reply change the list. Tapping a result opens
 * QuestionAnswerActivity with the question id and type.
 */
package cn.com.telnevan.i.activity.qa;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.adapter.QaKeywordTitleAdapter;
import cn.com.telnevan.i.adapter.my_study.QuestionAnswerAdapter;
import cn.com.telnevan.i.base.BaseActivity;
import cn.com.telnevan.i.bean.QaSearchTips;
import cn.com.telnevan.i.bean.my_study.qa.QAModule;
import cn.com.telnevan.i.bean.my_study.qa.Question;
import cn.com.telnevan.i.listener.OnItemClickListener;
import cn.com.telnevan.i.model.QaSearchModel;
import cn.com.telnevan.i.okhttp.JsonCallback;
import cn.com.telnevan.i.utils.KeyboardUtils;
import cn.com.telnevan.i.view.LastInputEditText;
import cn.com.telnevan.i.view.MultiStatusLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class QaSearchActivity extends BaseActivity {

    @BindView(R.id.edit_keyword)
    LastInputEditText editText;
    @BindView(R.id.multi_status_layout)
    MultiStatusLayout multiStatusLayout;
    @BindView(R.id.txt_search)
    TextView txtSearch;
    @BindView(R.id.refreshlayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.img_delete)
    ImageView imgDelete;

    /**
     * Results backing list. A new search clears and refills it, load-more appends to it, and it is
     * then handed to searchAdapter.
     */
    private List<Question> questionList;

    private QaKeywordTitleAdapter tipAdapter;
    private QuestionAnswerAdapter searchAdapter;

    /**
     * Used for search and paging. Tip requests go through a static method of QaSearchModel
     * instead.
     */
    private QaSearchModel model;
    private Unbinder unbinder;
    /**
     * clazzId scopes full searches and roomId scopes tip requests. Both come from the starting
     * intent, and when either is null or empty that kind of request is skipped.
     */
    private String clazzId;
    private String roomId;
    /**
     * Last keyword actually sent to a full search; pull to refresh reuses it.
     */
    private String keyword;
    /**
     * Incremented by each tip request and each search. A tip reply is applied only if the number
     * it captured still equals this value.
     */
    private int tipRequestSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qa_search);
        unbinder = ButterKnife.bind(this);

        handleIntent();
        initView();
        // The list and model are created after initView. This works because the listeners
        // installed there only run on later input.
        questionList = new ArrayList<>();
        model =new QaSearchModel();
    }

    private void handleIntent() {
        clazzId = getIntent().getStringExtra("clazzId");
        roomId = getIntent().getStringExtra("roomId");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind nulls the bound view fields, which the tip callback checks before touching views.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnClick(R.id.img_back)
    public void finishView(View view) {
        onBackPressed();
    }

    @OnClick(R.id.txt_search)
    public void clickSearch() {
        // The field is not changed here; refreshKeywordSearch stores the keyword only after its
        // checks pass. Empty text does nothing.
        String keyword = editText.getText().toString();
        if (!TextUtils.isEmpty(keyword)) {
            refreshKeywordSearch(keyword);
        }
    }

    private void initView() {
        // Starts hidden. The text watcher shows it whenever the field is non-empty.
        imgDelete.setVisibility(View.GONE);
        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing the text fires afterTextChanged with an empty string, which empties the
                // tip list and hides this button.
                editText.setText("");
            }
        });


        editText.setHint(R.string.str_qa_search_hint);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    clickSearch();
                    return true;
                }
                return false;
            }
        });
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // A hardware Enter key submits the same way the IME action does. Returning true
                // consumes the key event.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    clickSearch();
                    return true;
                }
                return false;
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit triggers a tip request, including edits made by setText from a tip or
                // from the clear button.
                requestKeywordTips(s.toString());
                if (TextUtils.isEmpty(s.toString())){
                    imgDelete.setVisibility(View.GONE);
                }else {
                    imgDelete.setVisibility(View.VISIBLE);
                }
            }
        });

        // Refresh and load-more stay off while tips are shown. refreshKeywordSearch turns them on,
        // and requestKeywordTips turns them off again.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // If no search has stored a keyword yet, it is null, and refreshKeywordSearch just
                // ends the refresh.
                refreshKeywordSearch(keyword);
            }
        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                requestKeywordSearchNext();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);

        tipAdapter = new QaKeywordTitleAdapter(this);
        tipAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view, RecyclerView.ViewHolder vh) {
                // The tip's value is written into the field and searched at once. That setText
                // also starts a tip request, but its reply is discarded because the search bumps
                // tipRequestSeq: the request captures, say, 5 and the search raises the counter to
                // 6.
                QaSearchTips.OptionBean qaTip = tipAdapter.getItemData(position);
                if (qaTip != null) {
                    editText.setText(qaTip.value);
                    clickSearch();
                }
            }
        });

        searchAdapter = new QuestionAnswerAdapter(this);
        searchAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view, RecyclerView.ViewHolder vh) {
                Question data = searchAdapter.getItemData(position);
                if (data == null) {
                    showToast(R.string.has_no_question);
                } else {
                    //普通问题
                    if (data.type == 0) {
                        Intent i = new Intent(QaSearchActivity.this, QuestionAnswerActivity.class);
                        i.putExtra(AddQuestionActivity.KEY_QUESTIONID, data.QuestionId);
                        i.putExtra("qa_type", data.type);
                        startActivityForResult(i, 24);
                    }
                    else {
                        Intent i = new Intent(QaSearchActivity.this, QuestionAnswerActivity.class);
                        i.putExtra(AddQuestionActivity.KEY_QUESTIONID, data.QuestionId);
                        i.putExtra("qa_type", data.type);
                        startActivityForResult(i, 21);
                    }
                }
            }
        });
    }

    /**
     * 请求搜索提示词
     */
    private void requestKeywordTips(String keyword) {
        // Captures this request's number; any later tip request or search makes it stale.
        final int seq = ++tipRequestSeq;
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);
        // Without a room or with empty text, no request is sent. The tip adapter is attached and
        // cleared, which is how clearing the field empties the list.
        if (TextUtils.isEmpty(roomId) || TextUtils.isEmpty(keyword)) {
            recyclerview.setAdapter(tipAdapter);
            tipAdapter.clear();
            return;
        }
        multiStatusLayout.showLoading();
        QaSearchModel.requestKeywordTips(roomId, keyword, new JsonCallback<QaSearchTips>() {
            @Override
            public void onSuccess(QaSearchTips qaSearchTips, Call call, Response response) {
                // A null layout means the views were unbound in onDestroy. A stale seq means a
                // newer request or search has started. Either way the reply is ignored.
                if (multiStatusLayout != null && seq == tipRequestSeq) {
                    multiStatusLayout.showContent();
                    // A missing or unsuccessful body restores the content view but keeps the
                    // previous tips.
                    if (qaSearchTips == null || !qaSearchTips.Success) {
                        return;
                    }
                    recyclerview.setAdapter(tipAdapter);
                    tipAdapter.setData(qaSearchTips.options);
                }
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                multiStatusLayout.showContent();
            }
        });
    }

    /**
     * 搜索
     */
    private void refreshKeywordSearch(final String keyword) {
        // Bumping the sequence drops any tip reply still in flight, so it cannot replace the
        // search results.
        KeyboardUtils.hideSoftInput(editText, this);
        tipRequestSeq++;

        // Paging is switched on and the no-more-data flag reset before the input check, so these
        // settings hold even when the search returns early.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setLoadmoreFinished(false);
        // Needs both a class id and a keyword. Otherwise any running refresh is ended and nothing
        // is requested.
        if (TextUtils.isEmpty(clazzId) || TextUtils.isEmpty(keyword)) {
            refreshLayout.finishRefresh();
            return;
        }

        multiStatusLayout.showLoading();
        this.keyword = keyword;
        model.requestKeywordSearch(clazzId, keyword,
                new JsonCallback<QAModule>() {
                    @Override
                    public void onSuccess(QAModule qaModule, Call call, Response response) {
                        refreshLayout.finishRefresh();
                        if (qaModule.Success){
                            questionList.clear();
                            questionList.addAll(qaModule.Data);
                            if (questionList.size() > 0) {
                                multiStatusLayout.showContent();
                                // The results adapter is attached only when there are results, so
                                // an empty search leaves the previous adapter behind the empty
                                // view.
                                recyclerview.setAdapter(searchAdapter);
                                searchAdapter.setData(questionList);
                            } else {
                                multiStatusLayout.showEmpty();
                            }
                        }else {
                            multiStatusLayout.showError();
                        }
                    }

                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(call, response, e);
                        refreshLayout.finishRefresh();
                        multiStatusLayout.showError();
                    }
                });
    }


    private void requestKeywordSearchNext(){
        // Passes no class id or keyword, so which page comes next is decided inside the model.
        model.requestKeywordSearchNext( new JsonCallback<QAModule>() {
            @Override
            public void onSuccess(QAModule qaModule, Call call, Response response) {
                refreshLayout.finishLoadmore();
                if (qaModule.Success){
                    // A non-empty page is appended and the whole list is set on the adapter again.
                    // An empty page marks loading finished until the next search resets the flag.
                    if (qaModule.Data.size() > 0) {
                        questionList.addAll(qaModule.Data);
                        searchAdapter.setData(questionList);
                    } else {
                        refreshLayout.setLoadmoreFinished(true);
                    }
                }

            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                refreshLayout.finishLoadmore();
            }
        });
    }



}
