/*
 * Supplies the two tabs of the live room, a chat fragment and an online-members fragment, and
 * relays events between them. It implements both fragments' callback interfaces. Content loading
 * and users entering or leaving are passed to the members fragment, and the member count rewrites
 * the second tab's title. danma send and display requests go out to the host through a callback
 * that can be attached or removed at any time.
 */
package cn.com.telnevan.i.adapter.my_study;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.com.telnevan.i.bean.my_study.cws.LivePeopleDataBean;
import cn.com.telnevan.i.fragment.my_study.child.cws.live.LiveChatFragment;
import cn.com.telnevan.i.fragment.my_study.child.cws.live.LivePeopleFragment;

public class LiveViewPagerAdapter extends FragmentPagerAdapter implements LivePeopleFragment.LivePeopleCallback, LiveChatFragment.LiveChatCallback {
    private String[] tabs = new String[]{"聊天室", "在线成员"};
    private String peopleTitle = "在线成员";
    private LivePeopleFragment livePeopleFragment;
    private LiveChatFragment liveChatFragment;
    private LiveViewPagerAdapterCallback mCallback;

    public LiveViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Each fragment is created once and then reused, so later calls return the same instance.
        // The forwarding methods below rely on these fields and do nothing until the matching page
        // has been requested. Positions other than 0 and 1 return null.
        switch (position) {
            case 0:
                if (liveChatFragment == null) {
                    liveChatFragment = LiveChatFragment.newInstance();
                    liveChatFragment.setLiveChatCallback(this);
                    return liveChatFragment;
                }
                return liveChatFragment;
            case 1:
                if (livePeopleFragment == null) {
                    livePeopleFragment = LivePeopleFragment.newInstance();
                    livePeopleFragment.setCallback(this);
                    return livePeopleFragment;
                }
                return livePeopleFragment;
        }
        return null;
    }

    @Override
    public int getCount() {
        return tabs.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Tab 1 reads peopleTitle instead of tabs[1], so the count set by setPeopleNum appears in
        // the title.
        switch (position) {
            case 0:
                return tabs[position];
            case 1:
                return peopleTitle;
        }
        return "";
    }

    @Override
    public void setPeopleNum(int peopleNum) {
        // The title is rebuilt from the base label each time, so counts do not accumulate: 5 gives
        // 在线成员(5), and a later 7 gives 在线成员(7).
        peopleTitle = tabs[1] + "(" + peopleNum + ")";
        if (mCallback != null){
            mCallback.setPeopleNumTitle(peopleTitle);
        }
    }

    @Override
    public void contentSuccess() {
        // The event is forwarded only if the members fragment already exists; an earlier event is
        // dropped, not queued.
        if (livePeopleFragment != null) {
            livePeopleFragment.initData();
        }
    }

    @Override
    public void userEntry(LivePeopleDataBean livePeopleDataBean) {
        if (livePeopleFragment != null) {
            livePeopleFragment.userEntry(livePeopleDataBean);
        }
    }

    @Override
    public void userExit(LivePeopleDataBean livePeopleDataBean) {
        if (livePeopleFragment != null) {
            livePeopleFragment.userExit(livePeopleDataBean);
        }
    }

    @Override
    public void sendDanma(String danma) {
        if (mCallback != null) {
            mCallback.sendDanma(danma);
        }
    }

    @Override
    public void showDanmaMessage(String message) {
        if (mCallback != null) {
            mCallback.showDanmaMessage(message);
        }
    }

    public interface LiveViewPagerAdapterCallback {
        void setPeopleNumTitle(String title);

        void showDanmaMessage(String message);

        void sendDanma(String danma);
    }

    /**
     * After this, title and danma events are ignored, because every forward checks for a null
     * callback.
     */
    public void removeCallback(){
        mCallback = null;
    }

    public void setCallback(LiveViewPagerAdapterCallback mCallback) {
        this.mCallback = mCallback;
    }
}
