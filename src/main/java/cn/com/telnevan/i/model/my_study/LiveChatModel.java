/*
 * Runs a live-class chat over a Socket.IO connection plus an HTTP history call. contentChat must
 * run first: it creates the socket, joins channelId once connected, and puts the stored
 * authorization cookie into each transport's request headers. The listener setters, sendMessage,
 * refresh and onDestroy all use that socket. sendMessage and refresh do nothing until
 * mIsJoinChannel has been set by the join, and both connection success and message history go to
 * the callback given at construction.
 */
package cn.com.telnevan.i.model.my_study;

import android.support.annotation.Nullable;

import cn.com.telnevan.i.base.BaseModel;
import cn.com.telnevan.i.bean.my_study.cws.LiveMessage;
import cn.com.telnevan.i.bean.my_study.cws.LiveMessageData;
import cn.com.telnevan.i.okhttp.ECookieStore;
import cn.com.telnevan.i.okhttp.JsonCallback;
import cn.com.telnevan.i.utils.Urls;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import io.socket.engineio.client.Transport;

import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveChatModel extends BaseModel {
    private Socket socket;
    private String channelId;
    private LiveChatModelCallBack mCallBack;

    public LiveChatModel(LiveChatModelCallBack liveChatModelCallBack){
        mCallBack = liveChatModelCallBack;
    }
    /**
     * Connecting is asynchronous after socket.connect(). The CONNECT handler emits JOIN with the
     * channel, sets the joined flag and then notifies the callback.
     */
    public void contentChat(final String channelId) {
        this.channelId = channelId;
        try {
            socket = IO.socket(Urls.LIVE_CHAT_SERVER_URL);
            socket.on(CONNECT, new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    socket.emit(JOIN, channelId);
                    mIsJoinChannel = true;
                    mCallBack.contentSuccess();
                }
            });

            // Each transport the manager opens gets a requestHeaders hook, so the cookie goes on
            // every handshake request and not only the first.
            socket.io().on("transport", new Emitter.Listener() {
                @Override
                public void call(Object... objects) {
                    Transport transport = (Transport) objects[0];

                    transport.on("requestHeaders", new Emitter.Listener() {
                        @Override
                        public void call(Object... objects) {
                            Map<String, List<String>> headers = (Map<String, List<String>>)objects[0];
                            // modify request headers
                            headers.put("Cookie", Arrays.asList(getLiveToken()));
                        }
                    });
                }
            });

            socket.connect();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers on the socket that contentChat created, so contentChat must be called first.
     */
    public void setMessageCallBack(Emitter.Listener messageCallBack) {
        socket.on(NEW_MESSAGE, messageCallBack);
    }

    public void setUserEntryCallBack(Emitter.Listener userEntryCallBack) {
        socket.on(USER_ENTRY, userEntryCallBack);
    }

    public void setUserExitCallBack(Emitter.Listener userLeaveCallBack) {
        socket.on(USER_LEAVE, userLeaveCallBack);
    }

    /**
     * Returns "authorization=<value>" built from the first cookie named authorization stored for
     * the live host, or null when there is none.
     */
    private String getLiveToken() {
        String token = null;
        List<Cookie> cookies = ECookieStore.getInstance().getCookie("https://api.studyhub.example/live");
        for (Cookie cookie: cookies) {
            if (cookie.name().equals("authorization")) {
                token = "authorization=" + cookie.value();
                break;
            }
        }

        return token;
    }

    public void sendMessage(String content) {
        if (mIsJoinChannel) {
            try {
                // The message is serialized with fastjson and re-parsed into an org.json
                // JSONObject, because Socket.IO sends a JSONObject as a JSON object rather than as
                // a string; for example, content hi is sent after the channel id as
                // {"type":"text","text":"hi"}.
                socket.emit(NEW_MESSAGE, channelId, new JSONObject(JSON.toJSONString(new MessageBean(content))));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void getMessages() {
        // LIVE_CHAT_MESSAGES is a format string that takes the channel id. Only a body code of 200
        // leads to messageData.
        OkGo.<LiveMessage>get(String.format(Urls.LIVE_CHAT_MESSAGES, channelId)).tag(this).execute(new JsonCallback<LiveMessage>() {
            @Override
            public void onSuccess(LiveMessage messages, Call call, Response response) {
                if (messages.code == 200) {
                    mCallBack.messageData(messages.data);
                }
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    public void refresh() {
        if (mIsJoinChannel) {
            socket.emit(REFRESH, channelId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Handlers are detached before disconnecting, and the joined flag is cleared so
        // sendMessage and refresh become no-ops.
        socket.off(NEW_MESSAGE);
        socket.off(CONNECT);
        socket.off(USER_ENTRY);
        socket.off(USER_LEAVE);
        socket.disconnect();
        mIsJoinChannel = false;
    }

    /**
     * Chat payload whose public fields type and text are serialized by fastjson.
     */
    class MessageBean
    {
        public String type = "text";
        public String text;

        public MessageBean(String text) {
            this.text = text;
        }
    }

    /**
     * Socket.IO event names that are emitted or listened to on the socket.
     */
    private String NEW_MESSAGE = "newMessage";
    private String REFRESH = "refresh";
    private String JOIN = "join";
    private String CONNECT = "connect";
    private String USER_ENTRY = "userEntry";
    private String USER_LEAVE = "userLeave";
    private boolean mIsJoinChannel = false;

    public interface LiveChatModelCallBack {
        void contentSuccess();
        void messageData(List<LiveMessageData> messageData);
    }

}
