/*
 * Shows one page of a paged article list: the first article of each fresh result becomes a header
 * card, and the rest fill a RecyclerView wrapped with that header and a load-more footer. The
 * fragment is the view for an article presenter, which calls back into setData, addData, onLoadAll
 * and networkError, and asks getUrl for each page's address. That address comes from a template
 * the host callback supplies for this page's position. Loading starts on lazy init,
 * pull-to-refresh, retry, and on resume when the host marks this position as selected. While
 * visible, the page also listens on the RxBus for network-error events.
 */
package cn.com.telnevan.i.fragment.information;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.activity.InformationArticleActivity;
import cn.com.telnevan.i.adapter.NewsAdapter;
import cn.com.telnevan.i.adapter.recycle.HeaderAndFooterWrapperAdapter;
import cn.com.telnevan.i.base.BaseFragment;
import cn.com.telnevan.i.bean.Article;
import cn.com.telnevan.i.contract.InformationArticleContract;
import cn.com.telnevan.i.event.NetworkErrorEvent;
import cn.com.telnevan.i.listener.LoadMoreDataListener;
import cn.com.telnevan.i.listener.OnItemClickListener;
import cn.com.telnevan.i.presenter.InformationArticlePresenter;
import cn.com.telnevan.i.utils.FlavorUtils;
import cn.com.telnevan.i.utils.RxBus;
import cn.com.telnevan.i.utils.ScreenUtils;
import cn.com.telnevan.i.view.LoadMoreRecyclerView;
import cn.com.telnevan.i.view.LoadMoreView;
import cn.com.telnevan.i.view.MultiStatusLayout;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import okhttp3.Response;

import rx.Subscription;
import rx.functions.Action1;

public class InformationPageFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener,
        InformationArticleContract.View,
        OnItemClickListener, LoadMoreDataListener {

    /**
     * Bundle key under which mPosition survives recreation; it is written in onSaveInstanceState
     * and read back in onCreateView.
     */
    public static final String POSITION = "Position";
    /**
     * Compared with NetworkErrorEvent.eventType; only events carrying this tag show the error
     * state on this page.
     */
    public static final String RXBUS_EVENT_TYPE = "InformationPageFragment";


    protected MultiStatusLayout multi_status_layout;

    private SwipeRefreshLayout mRefreshLayout;
    private LoadMoreRecyclerView mRecy;
    private NewsAdapter mAdapter;
    private InformationArticleContract.Presenter mPresenter;
    private HeaderAndFooterWrapperAdapter mWrapperAdapter;
    private LoadMoreView mFoot;
    /**
     * Index of this page in the host, set through setPosition. It selects the URL template, the
     * article path segment, the RxBus subscription key and the onResume reload.
     */
    private int mPosition;

    /**
     * The arguments stay empty, so the caller must still call setPosition and setCallback; without
     * a callback getUrl returns an empty string, and without setPosition position 0 is used.
     */
    public static InformationPageFragment newInstance() {

        Bundle args = new Bundle();
        InformationPageFragment fragment = new InformationPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private InformationPageFragmentCallback mCallback;

    public void setCallback(InformationPageFragmentCallback callback) {
        mCallback = callback;
    }

    public void setPosition(int pos) {
        mPosition = pos;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(POSITION, mPosition);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the presenter with this fragment as its view; mPresenter itself is only assigned
        // through setPresenter, and loadData and onResume skip their work while it is null.
        new InformationArticlePresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_information_pager, container, false);
        // Restores the position before initView runs, so everything keyed by it uses the saved
        // value.
        if (savedInstanceState != null) {
            mPosition = savedInstanceState.getInt(POSITION);
        }
        initView(view);
        return view;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Fetching waits for the lazy-init callback instead of running in onCreateView.
        loadData();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // A new subscription is made each time the page becomes visible and is dropped when it
        // becomes invisible, so only the page on screen reacts to error events.
        Subscription rxSubscription = RxBus.getDefault()
                .toObserverable(NetworkErrorEvent.class)
                .subscribe(new Action1<NetworkErrorEvent>() {
                    @Override
                    public void call(NetworkErrorEvent event) {
                        try {
                            // Events carrying another tag don't change the display, but
                            // closeLoading below still runs for every event received.
                            if (event.eventType.equals(RXBUS_EVENT_TYPE)) {
                                networkError(event, multi_status_layout);
                            }
                            closeLoading();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        // The key is the class name plus the position, so sibling pages keep separate
        // subscriptions; page 2 uses the class name followed by 2, and the same key is used to
        // unsubscribe.
        RxBus.getDefault().addSubscription(getClass().getName() + mPosition, rxSubscription);
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        RxBus.getDefault().unSubscribe(getClass().getName() + mPosition);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mCallback != null && mPresenter != null) {
            // Reloads only when the host reports this page as the selected one, then resets the
            // selection so the next resume does not reload again.
            if (mCallback.getSelectPos() == mPosition) {
                loadData();
                mCallback.resetSelectPos();
            }
        }
    }

    @Override
    public void onRefresh() {
        // Old items are cleared and the footer is reset before reloading, so the next setData
        // starts from an empty list.
        mAdapter.clear();
        mFoot.setLoadEmpty();
        loadData();
        // The swipe spinner is stopped at once instead of waiting for the reply.
        mRefreshLayout.setRefreshing(false);
        // The header stays hidden until setData fills it with the first article of the new result.
        View view = mWrapperAdapter.getHeaderView(0);
        if (view != null) view.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        // The presenter is torn down first, before super.onDestroyView and before the adapter is
        // released.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroyView();
        RxBus.getDefault().unSubscribe(getClass().getName() + mPosition);
        mAdapter.onDestroy();
        // Detaching the adapter drops the RecyclerView's hold on the wrapper, header and footer.
        mRecy.setAdapter(null);
        closeLoading();
    }

    @Override
    public void setPresenter(InformationArticleContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onItemClick(int position, View view, RecyclerView.ViewHolder viewHolder) {
        if (position <= mAdapter.getDatas().size() && position >= 0 && mAdapter.getItemData(position) != null)
            openArticle(mAdapter.getItemData(position));
    }

    @Override
    public String getUrl(int page_index) {
        // Puts the page number into the host's template; a template ending in list_%d with
        // page_index 3 becomes list_3.
        return mCallback != null ? mCallback.getUrl(mPosition).replace("%d", "" + page_index) : "";
    }

    @Override
    public void setData(List<Article> list) {
        // Results that arrive before the views exist, or while the page is not visible, are
        // dropped rather than queued.
        if (multi_status_layout == null || !isSupportVisible()) return;
        multi_status_layout.showContent();
        if (list != null && list.size() > 0) {
            mRecy.addItemDecoration();
            // the first article is shown as the header, the rest in the list
            builderHeader(list.get(0));
            // The caller's list is changed in place: with 10 articles, 1 goes to the header and 9
            // become rows.
            list.remove(0);
            mAdapter.setData(list);

            // With footer type 1, the footer is switched to load-more and loadMore is called at
            // once; loadMore reaches the presenter only if the type is then 0.
            if (mFoot.getLoadType() == 1) {
                mFoot.setLoadMore();
                loadMore();
            } else {
                // A one-article result leaves no rows, so the footer is marked as ended.
                if (list.size() > 0) {
                    mFoot.setLoadMore();
                } else {
                    mFoot.setLoadEnd();
                }
            }
        } else {
            mFoot.setLoadEmpty();
        }
        // The caller's list is emptied afterwards and must not be reused.
        if (list != null) list.clear();
    }

    private void builderHeader(final Article article) {
        View header = mWrapperAdapter.getHeaderView(0);
        // Without a header view nothing happens; a null article hides the header.
        if (header == null) return;
        if (article == null) {
            header.setVisibility(View.GONE);
            return;
        }
        header.setVisibility(View.VISIBLE);
        ScreenUtils.resetHeight(header, 3.50F);
        // The click handler captures this article, so each rebuild replaces the article it opens.
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openArticle(article);
            }
        });
        // Any failure while finding or filling the header views is printed, and the header keeps
        // what it showed before.
        try {
            SimpleDraweeView image_top_article = (SimpleDraweeView) header.findViewById(R.id.image_top_article);
            FlavorUtils.changePlaceholderImage(image_top_article);
            TextView text_view_top_article = (TextView) header.findViewById(R.id.text_view_top_article);
            text_view_top_article.setText(article.title);
            if (!TextUtils.isEmpty(article.titleImage)) {
                // The image address takes the article id for %d and, for %s, the part of
                // titleImage before its first slash; a titleImage of a.jpg/b gives a.jpg.
                String image_url = "http://www.school-site.example/cms/public/article/%d/images/%s".replace("%d", article.id).replace("%s", article.titleImage.split("/")[0]);
                image_top_article.setImageURI(Uri.parse(image_url));
            } else {
                // The header view is the same one on every rebuild, so an empty titleImage clears
                // the picture left by the previous article.
                image_top_article.setImageURI("");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void addData(List<Article> list) {
        if (multi_status_layout == null || !isSupportVisible()) return;
        if (mAdapter != null) {
            // Appended pages go straight to the adapter; the footer is not touched here.
            mAdapter.addAll(list);
        }
        // The caller's list is emptied here as well.
        list.clear();
    }

    @Override
    public void showLoading() {
        if (multi_status_layout != null)
            multi_status_layout.showLoading();
    }

    @Override
    public void closeLoading() {
        if (multi_status_layout != null)
            multi_status_layout.stopLoading();
    }

    @Override
    public void onLoadAll() {
        // Marks the footer as ended; the empty screen appears only when the adapter holds no rows,
        // for example after a refresh cleared the list and nothing came back.
        if (mFoot != null)
            mFoot.setLoadEnd();
        if (multi_status_layout != null)
            if (mAdapter == null || mAdapter.getDatas() == null || mAdapter.getDatas().isEmpty())
                multi_status_layout.showEmpty();
    }

    @Override
    public void loadMore() {
        // Called by the RecyclerView's load-more listener and by setData; the next page is
        // requested only while the footer type is 0.
        if (mFoot.getLoadType() == 0) {
            mPresenter.loadMoreData();
        }
    }

    @Override
    public void networkError(Response response) {
        // Passes no event to the base error helper, then closes loading and resets the footer.
        networkError(null, multi_status_layout);
        stopProgress4Error();
    }


    private void initView(View view) {
        multi_status_layout = (MultiStatusLayout) view.findViewById(R.id.multi_status_layout);
        if (multi_status_layout != null) {
            // Retry runs the same load that first display runs.
            multi_status_layout.setOnRetryClickListener(v -> loadData());
        }
        mRecy = (LoadMoreRecyclerView) view.findViewById(R.id.recycle_view);
        mRecy.setLinearLayoutManager(false);
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        mRefreshLayout.setColorSchemeResources(R.color.primary);
        mRefreshLayout.setOnRefreshListener(this);
        mAdapter = new NewsAdapter(getContext());
        mAdapter.setOnItemClickListener(this);
        // The wrapper puts one header and one footer around the news adapter; header index 0 is
        // the view that builderHeader fills.
        mWrapperAdapter = new HeaderAndFooterWrapperAdapter(mAdapter);
        mFoot = new LoadMoreView(getContext());
        View head = LayoutInflater.from(getContext()).inflate(R.layout.fragment_information_item_header,
                mRecy, false);
        mWrapperAdapter.setHeaderView(head);
        // The header and footer are attached before the wrapper is set on the RecyclerView.
        mWrapperAdapter.setFooterView(mFoot);
        mRecy.setAdapter(mWrapperAdapter);
        mRecy.setLoadMoreListener(this);
    }

    private void openArticle(Article article) {
        String url = "";
        // Columns 3 and 4 get their own detail paths; any other column leaves the URL empty unless
        // a flavor branch below sets it.
        switch (article.columnId) {
            case 3:
                url = "http://m.school-site.example/edu/editor/_detail/article_%d/index.html".replace("%d", article.id);
                break;
            case 4:
                url = "http://m.school-site.example/career/editor/_detail/article_%d/index.html".replace("%d", article.id);
                break;
        }
        // The flavor checks run after the column switch and override the URL it chose.
        if (FlavorUtils.isCei()) {
            url = "http://m.school-site.example/news/_detail/article_%d/index.html".replace("%d", article.id);
        } else if (FlavorUtils.isJXUT()) {
            // This flavor picks the path segment from page position 0, 1 or 2; any other position
            // leaves the segment empty.
            String ss = "";
            if (mPosition == 0) {
                ss = "zkzc";
            } else if (mPosition == 1) {
                ss = "xwzx";
            } else if (mPosition == 2) {
                ss = "zxzx";
            }
            url = String.format("http://m.school-site.example/%s/_detail/article_%s/index.html", ss, article.id + "");
        } else if (FlavorUtils.isSNIE()) {
            url = String.format("http://m.school-site.example/news/_detail/article_%s/index.html", article.id + "");
        }
        // The article screen receives the built URL and the category name as extras.
        Intent intent = new Intent(getActivity(), InformationArticleActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("categoryName", article.categoryName);
        startActivity(intent);
    }

    public void stopProgress4Error() {
        closeLoading();
        if (mFoot != null) mFoot.setLoadEmpty();
    }

    //加载数据
    private void loadData() {
        // Without a presenter, the request is skipped without notice.
        if (mPresenter != null) {
            mPresenter.start();
        }
    }

    /**
     * Implemented by the host that holds the pages. getUrl must return a template containing %d
     * for the page number, and getSelectPos and resetSelectPos drive the reload in onResume.
     */
    public interface InformationPageFragmentCallback {
        int getSelectPos();

        void resetSelectPos();

        String getUrl(int position);
    }
}
