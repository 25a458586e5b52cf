/*
 * Shows the chat panel of a live lesson. It opens a chat channel through LiveChatModel when the
 * fragment lazily initializes, and shows incoming messages, user entries and the user's own sends
 * as rows in a RecyclerView. It also passes these events to a LiveChatCallback so the host can
 * show them as bullet comments. Each socket listener moves to the UI thread with runOnUiThread
 * before touching the adapter. After the model reports a successful connection, a Timer asks it to
 * refresh every hour until onDestroy cancels it. Chat rows survive recreation because the
 * adapter's list is handed to the hosting LiveActivity in onSaveInstanceState and read back in
 * onLazyInitView.
 */
package cn.com.telnevan.i.fragment.my_study.child.cws.live;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.activity.cws.LiveActivity;
import cn.com.telnevan.i.adapter.recycle.BaseViewHolder;
import cn.com.telnevan.i.adapter.recycle.CommonAdapter;
import cn.com.telnevan.i.base.BaseApplication;
import cn.com.telnevan.i.base.BaseFragment;
import cn.com.telnevan.i.bean.my_study.cws.LiveMessageContentData;
import cn.com.telnevan.i.bean.my_study.cws.LiveMessageData;
import cn.com.telnevan.i.bean.my_study.cws.LivePeopleDataBean;
import cn.com.telnevan.i.model.my_study.LiveChatModel;
import cn.com.telnevan.i.view.KeyMapDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.socket.emitter.Emitter;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LiveChatFragment extends BaseFragment implements
        LiveChatModel.LiveChatModelCallBack {
    /**
     * Bundle key marking that chat rows were handed to the LiveActivity and can be restored from
     * it.
     */
    public static final String HAS_DATA="hasData";
    /**
     * Values stored in the content type of a message. convert draws USER_ENTRY and USER_LEAVE as
     * centered status rows, and any other value, including TEXT, as a name-and-text row.
     */
    public static final String TEXT="text";
    public static final String USER_ENTRY="userEntry";
    public static final String USER_LEAVE="userLeave";
    private Unbinder unbinder;
    private LiveChatModel mModel;
    private MessageAdapter adapter;
    private LiveChatCallback mCallback;
    /**
     * Built on the first tap of layout_chat and reused on later taps; dismissed and cleared in
     * onDestroyView.
     */
    private KeyMapDialog keyDailog;


    //刷新时间，1小时
    private static long ONE_HOUR=1000*60*60;
    @BindView(R.id.recycle_view_chat)
    public RecyclerView recycle_view_chat;
    @BindView(R.id.layout_chat)
    public RelativeLayout layout_chat;
    /**
     * Runs the hourly refresh on its own background thread once contentSuccess schedules it.
     */
    private Timer timer=new Timer();
    public LiveChatFragment() {
        // Required empty public constructor
    }


    public static LiveChatFragment newInstance() {
        LiveChatFragment fragment = new LiveChatFragment();
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_live_chat, container, false);
        // Views must be bound before initEvent, because initEvent attaches listeners and the
        // adapter to them.
        unbinder= ButterKnife.bind(this,view);
        adapter=new MessageAdapter(getContext());
        initEvent();
        return view;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Rows are restored only when a previous instance saved them; the rows come from the
        // activity, not from the Bundle.
        if (savedInstanceState!=null && savedInstanceState.getBoolean(HAS_DATA,false)){
            adapter.setData(getLiveActivity().getChatData());
        }
        // mModel is only created in contentChannel, so it stays null until lazy init runs.
        contentChannel();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(HAS_DATA,true);
        // The list goes to the activity rather than into the Bundle; the boolean above is what
        // onLazyInitView checks.
        getLiveActivity().setChatData(adapter.getDatas());
    }

    /**
     * Called by LiveChatModel after the chatroom connection succeeds. It loads history with
     * getMessages, which answers through messageData, then starts the refresh timer.
     */
    @Override
    public void contentSuccess() {
        mModel.getMessages();
        // The first run is one hour after scheduling and each later run follows an hour after
        // that, that is 3,600,000 ms apart.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mModel.refresh();
            }
        },ONE_HOUR,ONE_HOUR);
        if (mCallback!=null)
            mCallback.contentSuccess();
    }

    @Override
    public void messageData(List<LiveMessageData> list) {
        // Replaces all rows with the fetched history and scrolls to the newest; for 20 messages it
        // scrolls to position 19.
        adapter.setData(list);
        recycle_view_chat.scrollToPosition(list.size()-1);
    }

    public void setLiveChatCallback(LiveChatCallback callback){
        this.mCallback=callback;
    }

    /**
     * 建立聊天通道
     */
    private void contentChannel() {
        mModel=new LiveChatModel(this);
        // Connects to the chatroom named in the activity's live channel data before the event
        // listeners below are registered.
        mModel.contentChat(getLiveActivity().getLiveChannelData().data.chatroom);
        mModel.setMessageCallBack(new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // Moves to the UI thread before touching the adapter or the RecyclerView.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // args[0] is the event payload; fastjson parses its string form into a
                        // LiveMessageData.
                        LiveMessageData temp=JSON.parseObject(args[0].toString(),LiveMessageData.class);
                        adapter.addItem(temp);
                        recycle_view_chat.scrollToPosition(adapter.getItemCount()-1);
                        // The row is added in every case, but only messages that have content are
                        // passed on as bullet comments.
                        if (mCallback!=null && temp.content!=null)
                            mCallback.showDanmaMessage(temp.content.text);
                    }
                });
            }
        });
        mModel.setUserEntryCallBack(new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A payload that fails to parse is caught and printed, so no entry row
                            // is added and the callback is not called.
                            JSONObject jsonObject = JSON.parseObject(args[0].toString());
                            LivePeopleDataBean livePeopleDataBean=new LivePeopleDataBean();
                            livePeopleDataBean.nick=jsonObject.getString("nick");
                            livePeopleDataBean._id=jsonObject.getString("id");
                            livePeopleDataBean.userId=jsonObject.getString("userId");
                            // Entry rows carry no text; convert builds the status line from the
                            // nick alone.
                            addMessage(livePeopleDataBean.nick,null,USER_ENTRY);
                            if (mCallback!=null)
                                mCallback.userEntry(livePeopleDataBean);
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        mModel.setUserExitCallBack(new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Exit events add no chat row; the payload is parsed only when a callback
                        // is there to receive it.
                        if (mCallback!=null){
                            try {
                                JSONObject jsonObject = JSON.parseObject(args[0].toString());
                                LivePeopleDataBean livePeopleDataBean=new LivePeopleDataBean();
                                livePeopleDataBean.nick=jsonObject.getString("nick");
                                livePeopleDataBean._id=jsonObject.getString("id");
                                livePeopleDataBean.userId=jsonObject.getString("userId");
                                mCallback.userExit(livePeopleDataBean);
                            }
                            catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });
    }

    private void initEvent() {
        layout_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (keyDailog==null){
                    keyDailog=KeyMapDialog.newInstance("课堂提问最多140个字",R.layout.live_send_message_layout);
                    keyDailog.setSendBackListener(new KeyMapDialog.SendBackListener() {
                        @Override
                        public void sendBack(String text) {
                            // Empty input and input longer than 135 characters each show a toast
                            // and leave the dialog open. For example, 135 characters are sent and
                            // 136 are rejected.
                            if (TextUtils.isEmpty(text)){
                                showToast("输入不能为空");
                            } else if (text.length()>135){
                                showToast("长度不能超过140个字符");
                            }
                            else {
                                // The message is sent to the server and also appended locally
                                // under the user's own nickname, so it appears without waiting for
                                // the server.
                                mModel.sendMessage(text);
                                addMessage(BaseApplication.getInstance().getUserData().NickName,text,TEXT);
                                if (mCallback!=null)
                                    mCallback.sendDanma(text);
                                // The dialog is dismissed only after a successful send, so
                                // rejected text stays in place for editing.
                                keyDailog.dismiss();
                            }
                        }

                        @Override
                        public void cancelBack() {

                        }
                    });
                }
                // The same dialog instance is shown again on every tap.
                keyDailog.show(getFragmentManager(),"LiveChatFragment");
            }
        });
        recycle_view_chat.setAdapter(adapter);
        recycle_view_chat.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * Builds a local row whose from field is the user name and whose content has the given type;
     * text is null for entry rows.
     */
    private void addMessage(String userName,String text,String type) {
        LiveMessageData data=new LiveMessageData();
        data.from=userName;
        data.content=new LiveMessageContentData();
        data.content.text=text;
        data.content.type=type;
        adapter.addItem(data);
        recycle_view_chat.scrollToPosition(adapter.getItemCount()-1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields, so no code may touch the views after this point.
        unbinder.unbind();
        if (keyDailog!=null){
            keyDailog.dismiss();
            // Cleared so the next view creates a fresh dialog.
            keyDailog=null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The model is null if lazy init never ran.
        if (mModel!=null)
            mModel.onDestroy();
        if (timer!=null) {
            timer.cancel();
            // A cancelled Timer cannot take new tasks, so the reference is dropped.
            timer=null;
        }
        mCallback=null;
    }
    private LiveActivity getLiveActivity(){
        return (LiveActivity) getActivity();
    }

    /**
     * Chooses one of three row layouts: content-less rows with only a colored name, centered
     * status rows for entry and leave, and name-and-text rows.
     */
    class MessageAdapter extends CommonAdapter<LiveMessageData> {
        public MessageAdapter(Context context) {
            super(context, R.layout.layout_live_message_item);
        }
        @Override
        protected void convert(BaseViewHolder holder, LiveMessageData message, int position) {
            // Shows only the colored name followed by " : ". For from "abc", characters 0 to 3 of
            // "abc : " are colored.
            if (message.content==null) {
                SpannableString sp= new SpannableString(message.from + " : ");
                sp.setSpan(new ForegroundColorSpan(getLiveActivity().getNameColor(message.from)),
                        0,message.from.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.setText(R.id.text_live_message,sp);
                holder.setBackgroundRes(R.id.text_live_message,R.drawable.background_rectangle);
            }
            else {
                // Rows are recycled, so each branch sets the gravity, text and background again.
                if (message.content.type.equals(USER_ENTRY)) {
                    buildUserState(holder, message.from + " 加入直播");
                } else if (message.content.type.equals(USER_LEAVE)) {
                    buildUserState(holder, message.from + " 离开直播");
                }
                else {
                    buildMessage(holder, message);
                }
            }
        }

        private void buildMessage(BaseViewHolder holder, LiveMessageData message) {
            LinearLayout linearLayout=(LinearLayout) holder.getView(R.id.layout_live_message_item);
            linearLayout.setGravity(Gravity.LEFT);
            // For from "abc" and text "hi", the string is "abc : hi". Characters 0 to 3 take the
            // per-name color from the activity, and 3 to 8 take secondary_text.
            String text=message.from + " : " + message.content.text;

            TextView textView=(TextView)holder.getView(R.id.text_live_message);
            textView.setGravity(Gravity.LEFT);
            SpannableString sp=new SpannableString(text);
            sp.setSpan(new ForegroundColorSpan(getLiveActivity().getNameColor(message.from)),
                    0,message.from.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.secondary_text)),
                    message.from.length(),text.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.setText(R.id.text_live_message,sp);
            holder.setBackgroundRes(R.id.text_live_message,R.drawable.background_rectangle);
        }

        private void buildUserState(BaseViewHolder holder,String content) {
            LinearLayout linearLayout=(LinearLayout) holder.getView(R.id.layout_live_message_item);
            // Status rows are centered and white on a grey rounded background, while message rows
            // are set back to left alignment.
            linearLayout.setGravity(Gravity.CENTER);
            SpannableString sp=new SpannableString(content);
            sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)),
                    0,content.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.setText(R.id.text_live_message,sp);
            holder.setBackgroundRes(R.id.text_live_message,R.drawable.background_grey_round_rectangle);
            TextView textView=(TextView)holder.getView(R.id.text_live_message);
            textView.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Implemented by the host to receive connection, presence and bullet-comment events from the
     * chat.
     */
    public interface LiveChatCallback {
        void userExit(LivePeopleDataBean livePeopleDataBean);
        void contentSuccess();
        void userEntry(LivePeopleDataBean livePeopleDataBean);
        void sendDanma(String text);
        void showDanmaMessage(String text);
    }
}
