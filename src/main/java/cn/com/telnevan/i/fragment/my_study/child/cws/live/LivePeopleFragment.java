/*
 * Shows the members of a live chat room as a list, keeps a head count and sends a heartbeat to the
 * model while the view exists. The hosting activity must be a LiveActivity whose channel data is
 * already set, because the chatroom id for every request is read from it. Each time the fragment
 * becomes visible, or initData is called, the full member list is fetched again and replaces the
 * list. Between fetches, userEntry and userExit change the list one member at a time. Every change
 * reports the new count through the optional callback.
 */
package cn.com.telnevan.i.fragment.my_study.child.cws.live;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.activity.cws.LiveActivity;
import cn.com.telnevan.i.adapter.recycle.BaseViewHolder;
import cn.com.telnevan.i.adapter.recycle.CommonAdapter;
import cn.com.telnevan.i.base.BaseFragment;
import cn.com.telnevan.i.bean.my_study.cws.LivePeopleBean;
import cn.com.telnevan.i.bean.my_study.cws.LivePeopleDataBean;
import cn.com.telnevan.i.listener.LoadObjectListener;
import cn.com.telnevan.i.model.my_study.LivePeopleModel;
import cn.com.telnevan.i.view.LoadMoreRecyclerView;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Response;

public class LivePeopleFragment extends BaseFragment {

    /**
     * Receives the member count after a full load, after an entry and after an exit.
     */
    public interface LivePeopleCallback {
        void setPeopleNum(int num);
    }

    @BindView(R.id.recycle_view_live_people)
    public LoadMoreRecyclerView recycle_view_live_people;

    private PeopleAdapter mAdapter;
    private Unbinder unbinder;
    private LivePeopleCallback mCallback;

    //每隔1分钟发送一次活跃统计
    private int ONE_MINUTE = 60 * 1000;
    private LivePeopleModel mModel = new LivePeopleModel();
    /**
     * onDestroyView cancels this timer and sets it to null. initView then makes a new one, because
     * a cancelled Timer cannot schedule tasks again.
     */
    private Timer timer = new Timer();

    public static LivePeopleFragment newInstance() {
        LivePeopleFragment fragment = new LivePeopleFragment();
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_people, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // The fetched list replaces any entries and exits applied since the last fetch.
        getPeopleData();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mModel != null) mModel.onDestroy();
        mCallback = null;
    }

    public void setCallback(LivePeopleCallback callback) {
        mCallback = callback;
    }

    public void initData() {

        getPeopleData();
    }

    private void getPeopleData() {

        // The chatroom id comes from the activity's channel data, so that data must be set before
        // this call.
        mModel.getPeopleData(getLiveActivity().getLiveChannelData().data.chatroom, new LoadObjectListener<LivePeopleBean>() {
            @Override
            public void onSuccess(LivePeopleBean bean, Object... extras) {
                mAdapter.setData(bean.data);
                // The count is the size of the fetched list. For example, three members fetched
                // report 3.
                if (mCallback != null) mCallback.setPeopleNum(bean.data.size());
            }

            @Override
            public void onFail(Response response, Object... extras) {
                // A toast appears only when exactly one extra is passed, and that extra is shown
                // as the message. Any other failure is silent.
                if (extras.length == 1) showToast(String.valueOf(extras[0]));

            }
        });
    }

    public void userEntry(LivePeopleDataBean livePeopleDataBean) {
        // Appends without checking for duplicates. A user who enters twice is listed twice and
        // counted twice.
        mAdapter.addItem(livePeopleDataBean);
        if (mCallback != null) {
            mCallback.setPeopleNum(mAdapter.getItemCount());
        }
    }

    public void userExit(LivePeopleDataBean livePeopleDataBean) {
        // The count is taken once before the loop. This stays correct because the loop stops right
        // after the single removal. Only the first member with a matching userId is removed. If
        // none matches, the list is unchanged but the count is still reported.
        int count = mAdapter.getItemCount();
        for (int i = 0; i < count; i++) {
            if (mAdapter.getItemData(i).userId.equals(livePeopleDataBean.userId)) {
                mAdapter.removeItem(i);
                break;
            }
        }
        if (mCallback != null) {
            mCallback.setPeopleNum(mAdapter.getItemCount());
        }
    }

    private void initView() {
        recycle_view_live_people.setLinearLayoutManager(false);
        mAdapter = new PeopleAdapter(getContext());
        recycle_view_live_people.setAdapter(mAdapter);

        if (timer == null) timer = new Timer();
        // The first heartbeat is sent one minute after the view is built, then once each minute.
        // It runs on the Timer's background thread, not the UI thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mModel.postHeartbeat(getLiveActivity().getLiveChannelData().data.chatroom);
            }
        },ONE_MINUTE,ONE_MINUTE);

    }

    private LiveActivity getLiveActivity() {
        return (LiveActivity) getActivity();
    }

    class PeopleAdapter extends CommonAdapter<LivePeopleDataBean> {

        public PeopleAdapter(Context context) {
            super(context, R.layout.layout_live_people_item);
        }

        @Override
        protected void convert(BaseViewHolder holder, LivePeopleDataBean data, int position) {
            // The first character of the nick is the avatar letter. substring(0, 1) throws on an
            // empty nick.
            holder.setText(R.id.text_people_tab, data.nick.substring(0, 1));
            holder.setText(R.id.text_live_people, data.nick);
            Drawable background = getResources().getDrawable(R.drawable.background_circle);
            // The activity picks a color from that first character. SRC_IN keeps the circle's
            // shape and paints it in that color.
            background.setColorFilter(getLiveActivity().getNameColor(data.nick.substring(0, 1)), PorterDuff.Mode.SRC_IN);
            holder.getView(R.id.text_people_tab).setBackground(background);

        }
    }
}
