/*
 * Shows the user's referral card. The avatar comes from cached user data, while the invitation
 * code and its QR image come from MyDistributionAccountInfoModel. The loaded info is kept in
 * accountInfo, which the copy and WeChat share buttons read. Until it is set, or when the user has
 * not joined distribution, those buttons do nothing. onDestroy passes the destroy call on to the
 * model.
 */
package cn.com.telnevan.i.activity.account.distribution;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.base.BaseActivity;
import cn.com.telnevan.i.base.BaseApplication;
import cn.com.telnevan.i.bean.my_account.Userinfo;
import cn.com.telnevan.i.bean.my_account.distribution.MyDistributionAccountInfo;
import cn.com.telnevan.i.listener.LoadObjectListener;
import cn.com.telnevan.i.model.distribution.MyDistributionAccountInfoModel;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import okhttp3.Response;

/**
 * 我的名片：头像、引荐码、引荐二维码；复制引荐码，分享到微信
 */
public class MyDistributionBusinessCardActivity extends BaseActivity {

    @BindView(R.id.image_business_card_portrait)
    SimpleDraweeView image_business_card_portrait;
    @BindView(R.id.text_invitation_code)
    TextView text_invitation_code;
    @BindView(R.id.image_QR_code)
    ImageView image_QR_code;

    /**
     * Stays null until a successful load for a user who has joined; copy and share return early
     * while it is null.
     */
    private MyDistributionAccountInfo accountInfo;
    private MyDistributionAccountInfoModel model = new MyDistributionAccountInfoModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_card);
        ButterKnife.bind(this);
        setTitleAndBackspace(getString(R.string.my_invite_code));
        Userinfo user = BaseApplication.getInstance().getUserData();
        // The avatar is set only when user data exists and has a non-empty HeadImage; otherwise
        // the view is left unchanged.
        if (user != null && !TextUtils.isEmpty(user.HeadImage)) {
            image_business_card_portrait.setImageURI(Uri.parse(user.HeadImage));
        }
        model.getDistributionAccountInfo(new LoadObjectListener<MyDistributionAccountInfo>() {
            @Override
            public void onSuccess(MyDistributionAccountInfo info, Object... args) {
                // The info is stored in the application before the join check, so it is saved even
                // when this screen then shows nothing.
                BaseApplication.getInstance().setMyDistributionAccountInfo(info);
                // For a user who has not joined, only a toast appears (the server Msg or a default
                // text), and accountInfo stays null.
                if (info.showJoinDistribution) {
                    showToast(TextUtils.isEmpty(info.Msg) ? "您还未加入分销" : info.Msg);
                    return;
                }
                accountInfo = info;
                text_invitation_code.setText(info.invitationCode);
                // Each side of the QR image is half the screen width: on a 1080-pixel-wide display
                // the code is 540 by 540 pixels.
                int size = getResources().getDisplayMetrics().widthPixels / 2;
                image_QR_code.setImageBitmap(CodeUtils.createImage(info.invitationURL, size, size, null));
            }

            @Override
            public void onFail(Response response, Object... args) {
                showToast(R.string.load_error_msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        model.onDestroy();
        super.onDestroy();
    }

    @OnClick(R.id.button_copy)
    void onClickCopy() {
        if (accountInfo == null) return;
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The plain-text clip is labelled with INVITATION_CODE_KEY and holds only the code.
        cm.setPrimaryClip(ClipData.newPlainText(MyDistributionAccountInfo.INVITATION_CODE_KEY, accountInfo.invitationCode));
        showToast("引荐码已复制");
    }

    @OnClick(R.id.button_weixin_circle_friends)
    void onClickWeiXinCircleFriends() {
        shareToWeiXin(SendMessageToWX.Req.WXSceneTimeline);
    }

    @OnClick(R.id.button_weixin_friend)
    void onClickWeiXinFriend() {
        shareToWeiXin(SendMessageToWX.Req.WXSceneSession);
    }

    /**
     * Shares a web page that points at the invitation URL, with the code in the title and the
     * description repeating the title.
     */
    private void shareToWeiXin(int scene) {
        if (accountInfo == null) return;
        WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(accountInfo.invitationURL));
        message.title = "我的引荐码：" + accountInfo.invitationCode;
        message.description = message.title;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp gives each request a different transaction id: "webpage" followed by the
        // current milliseconds.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        // WXSceneTimeline (from the circle button) posts to the Moments feed; WXSceneSession (from
        // the friend button) sends to a single chat.
        req.scene = scene;
        // A false return from sendReq is reported as WeChat not being installed.
        if (!WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID").sendReq(req)) {
            showToast("请先安装微信");
        }
    }
}
