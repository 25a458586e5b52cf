/*
 * Shows the signed-in user's profile and lets it be edited and saved. onCreate binds the views,
 * puts an edit action in the toolbar and fetches the profile; the result is cached in the
 * application and copied into the item views. The toolbar action switches between edit and submit
 * modes through the shared editEnable flag, and setAllItemEnable copies that flag onto the
 * editable items. Confirming a save posts the fields as JSON, and cancelling reloads the profile
 * to drop unsaved edits. An image returned by the picker is uploaded first, and the temporary name
 * the server returns is sent with the next save.
 */
package cn.com.telnevan.i.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.base.BaseActivity;
import cn.com.telnevan.i.base.BaseApplication;
import cn.com.telnevan.i.base.BaseBean;
import cn.com.telnevan.i.bean.my_account.UploadImg;
import cn.com.telnevan.i.bean.my_account.Userinfo;
import cn.com.telnevan.i.event.LoginEvent;
import cn.com.telnevan.i.listener.OnPickerListener;
import cn.com.telnevan.i.login.LoginUtil;
import cn.com.telnevan.i.okhttp.JsonCallback;
import cn.com.telnevan.i.utils.DialogUtils;
import cn.com.telnevan.i.utils.GlideImageLoader;
import cn.com.telnevan.i.utils.RxBus;
import cn.com.telnevan.i.utils.ToastUtils;
import cn.com.telnevan.i.view.MenuTextView;
import cn.com.telnevan.i.view.PersonInfoItemView;
import cn.com.telnevan.i.view.piker.DatePickerDialog;
import cn.com.telnevan.i.view.piker.GenderDialog;
import cn.com.telnevan.i.view.piker.PickerDialog;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.rey.material.app.SimpleDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 个人信息
 */

public class PersonInfoActivity extends BaseActivity {

    private String TOOLBAR_TITLE = "个人信息";

    /**
     * Assigned by ButterKnife.bind in onCreate; unbind in onDestroy sets them back to null, so
     * they are usable only between those two calls.
     */
    @BindView(R.id.img_head) SimpleDraweeView img_head;
    @BindView(R.id.personal_data_account) PersonInfoItemView personal_data_account;
    @BindView(R.id.personal_data_nike_name) PersonInfoItemView personal_data_nike_name;
    @BindView(R.id.personal_data_phone) PersonInfoItemView personal_data_phone;
    @BindView(R.id.personal_data_mail) PersonInfoItemView personal_data_mail;
    @BindView(R.id.personal_data_name) PersonInfoItemView personal_data_name;
    @BindView(R.id.personal_data_gender) PersonInfoItemView personal_data_gender;
    @BindView(R.id.personal_data_location) PersonInfoItemView personal_data_location;
    @BindView(R.id.personal_data_birthday) PersonInfoItemView personal_data_birthday;
    @BindView(R.id.personal_data_career) PersonInfoItemView personal_data_career;
    @BindView(R.id.personal_data_resume) EditText personal_data_resume;

    /**
     * True only while the toolbar action is in submit mode; setAllItemEnable reads it, so it must
     * be set before that method is called.
     */
    private boolean editEnable = false;
    /**
     * Local path of the last picked image, set in onActivityResult just before uploadHead reads
     * it.
     */
    private String newHeadPath;
    /**
     * Temporary file name returned by a successful head upload; while non-empty, a save sends it
     * in place of the cached head image name.
     */
    private String tmpHeadImageName;
    private Unbinder unbinder;
    /**
     * Profile from the latest successful load; saveInfo reads its Id, so a save needs a completed
     * load first.
     */
    Userinfo userinfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks up each view by id
        // in the content.
        setContentView(R.layout.activity_person_info);
        setTitleAndBackspace(TOOLBAR_TITLE);
        // Binding comes before loadAccountInfo, whose callback writes into the bound views.
        unbinder = ButterKnife.bind(this);
        iniToolbar();
        loadAccountInfo();
    }

    @Override
    protected void onDestroy() {
        // Unbinds before super.onDestroy, clearing the bound view fields and the head image click
        // listener.
        unbinder.unbind();
        super.onDestroy();
    }

    private void iniToolbar(){
        // The menu is inflated first so that findItem(R.id.menu_item) in buildEditBtn finds the
        // action view.
        toolbar.inflateMenu(R.menu.menu_item);
        buildEditBtn();
    }

    /**
     * Puts the shared toolbar action into submit mode; tapping it opens a confirm dialog whose
     * positive button saves and whose negative button returns to edit mode.
     */
    private void buildSubmitBtn(){
        editEnable = true;
        MenuTextView icon_submit = (MenuTextView) toolbar.getMenu().findItem(R.id.menu_item).getActionView();
        icon_submit.setMenuTextView(getString(R.string.icon_submit), new MenuTextView.MenuTextViewListener() {
            @Override
            public void onClickAnim(View v) {
                DialogUtils.showDialog(getSupportFragmentManager()
                                , null
                                , "是否保存个人信息的修改？"
                                , null
                                , null
                                , new DialogUtils.DialogListener() {
                                    @Override
                                    public void onPositiveActionClicked(SimpleDialog.Builder builder) {
                                        // A null headName makes saveInfo leave out the head
                                        // parameter.
                                        String headName = null;
                                        try {
                                            // With no new upload, the cached HeadImage is cut at
                                            // its first "/", so "a/b.jpg" gives "a" and a value
                                            // with no slash is kept whole; if the cached data or
                                            // HeadImage is null, the exception is caught and
                                            // headName stays null.
                                            if(TextUtils.isEmpty(tmpHeadImageName)){
                                                headName = BaseApplication.getInstance().getUserData().HeadImage.split("/")[0];
                                            }else{
                                                headName = tmpHeadImageName;
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        // Nickname and email are passed in; saveInfo reads the
                                        // other fields straight from the views.
                                        saveInfo(
                                                personal_data_nike_name.getContent()
                                                , personal_data_mail.getContent()
                                                , headName);
                                    }

                                    @Override
                                    public void onNegativeActionClicked() {
                                        // Cancel goes back to edit mode, locks the items and
                                        // reloads from the server, which overwrites any unsaved
                                        // edits in the views.
                                        buildEditBtn();
                                        setAllItemEnable();
                                        loadAccountInfo();
                                    }
                                });
            }
        });
    }

    /**
     * 构建编辑按钮
     */
    private void buildEditBtn(){
        // Clears editEnable and hides the action view, then gives it the edit label and listener.
        editEnable = false;
        MenuTextView icon_submit = (MenuTextView)toolbar.getMenu().findItem(R.id.menu_item).getActionView();
        icon_submit.setVisibility(View.GONE);
        icon_submit.setMenuTextView("编辑", new MenuTextView.MenuTextViewListener() {
            @Override
            public void onClickAnim(View v) {
                // buildSubmitBtn sets editEnable to true first, so setAllItemEnable then unlocks
                // the items.
                buildSubmitBtn();
                setAllItemEnable();
            }
        });
    }

    /**
     * 加载个人账户所有信息
     */
    private void loadAccountInfo(){
        // The loading dialog is dismissed in both onSuccess and onError.
        DialogUtils.showLoadingDialog(PersonInfoActivity.this);

        OkGo.<Userinfo>get("https://api.learning.example/BaseUser/BaseUser/GetUserInfo")
                .execute(new JsonCallback<Userinfo>() {
                    @Override
                    public void onSuccess(Userinfo o, Call call, Response response) {
                        DialogUtils.disMissLoadingDialog();
                        // The profile is in the response's Data field; it is cached in the
                        // application before the views are filled.
                        userinfo = o.Data;
                        BaseApplication.getInstance().saveUserData(userinfo);
                        initUserInfo();
                    }

                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(call, response, e);
                        DialogUtils.disMissLoadingDialog();
                    }
                });
    }

    private void initUserInfo(){

        // A null profile leaves every view as it was and installs no pickers.
        if(userinfo != null){
            personal_data_name.setContent(userinfo.RealName);
            // Sex 1 shows 男 and any other value shows 女; saveInfo maps this back, 女 to "2" and
            // anything else to "1".
            personal_data_gender.setContent(userinfo.Sex == 1 ? "男" : "女");
            personal_data_location.setContent(userinfo.location);
            personal_data_birthday.setContent(userinfo.Birthday);
            personal_data_career.setContent(userinfo.Occupation);
            personal_data_resume.setText(userinfo.Description);

            // The image is set only for a non-empty value, so an empty one leaves the view as it
            // is.
            if(!TextUtils.isEmpty(userinfo.HeadImage)){
                img_head.setImageURI(Uri.parse(userinfo.HeadImage));
            }
            personal_data_account.setContent(userinfo.UserName);
            personal_data_nike_name.setContent(userinfo.NickName);
            personal_data_phone.setContent(userinfo.Mobile);
            // The phone item is made editable here whatever editEnable is, and setAllItemEnable
            // never changes it; its edit action opens modifyPhone.
            personal_data_phone.setEditEnable(true);
            personal_data_mail.setContent(userinfo.Email);

            // A positive choice writes the picked value into the item; a negative one leaves the
            // item unchanged.
            personal_data_gender.setPickerDialog(new GenderDialog(new OnPickerListener() {
                @Override
                public void onPositiveActionClicked(PickerDialog picker) {
                    personal_data_gender.setContent(picker.getPickerValue());
                }

                @Override
                public void onNegativeActionClicked(PickerDialog picker) {

                }
            }), getSupportFragmentManager());

            personal_data_birthday.setPickerDialog(new DatePickerDialog(new OnPickerListener() {
                @Override
                public void onPositiveActionClicked(PickerDialog picker) {
                    personal_data_birthday.setContent(picker.getPickerValue());
                }

                @Override
                public void onNegativeActionClicked(PickerDialog picker) {

                }
            }), getSupportFragmentManager());

            personal_data_phone.setEditPhone(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    modifyPhone();
                }
            });
        }

    }

    @OnClick(R.id.img_head) public void modifyAvatar(){
        if(editEnable){

        }
    }

    /**
     * Request code 666 is the one onActivityResult matches to refresh after the phone change.
     */
    private void modifyPhone(){
        Intent intent = new Intent(PersonInfoActivity.this, ModifyPhoneActivity.class);
        startActivityForResult(intent, 666);
    }

    /**
     * Configures the shared ImagePicker for one camera-or-gallery image with a 500x500 pixel
     * rectangular crop frame, saved at 100x100 pixels, then opens the grid with request code 111.
     */
    private void showAvatar() {
        //参数配置
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(true);        //允许裁剪（单选才有效）
        imagePicker.setMultiMode(false);
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        imagePicker.setSelectLimit(1);    //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(500);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(500);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(100);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(100);//保存文件的高度。单位像素

        Intent intent = new Intent(PersonInfoActivity.this, ImageGridActivity.class);
        startActivityForResult(intent, 111);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a result code of 1004 with data for request 111; only the first item is
        // used, since the picker allows one selection.
        if (resultCode == 1004 && data != null && requestCode == 111) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
            ImageItem imageItem = images.get(0);
            newHeadPath = imageItem.path;
            uploadHead();
        }
        // After a phone change returns RESULT_OK, the toolbar action is hidden and the user info
        // is refreshed through LoginUtil with callbacks that do nothing.
        if(requestCode == 666 && resultCode == Activity.RESULT_OK){
            toolbar.getMenu().findItem(R.id.menu_item).setVisible(false);
            LoginUtil.getUserInfo(new LoginUtil.LoginCallback() {
                @Override
                public void loginSuccess() {

                }

                @Override
                public void newUser() {

                }

                @Override
                public void loginFailed(String msg) {

                }
            }, "");
        }
    }

    /**
     * Posts the picked file as the "file" form field; on success the new image is shown from local
     * disk and the first menu item is made visible again.
     */
    private void uploadHead() {
        OkGo.<UploadImg>post("https://api.learning.example/cas/home/my/account/upload/head/form")
                .params("file", new File(newHeadPath))
                .execute(new JsonCallback<UploadImg>() {
                    @Override
                    public void onSuccess(UploadImg baseBean, Call call, Response response) {

                        if(baseBean != null && baseBean.Success){
                            // Loads the image from the local file with the file scheme instead of
                            // waiting for a server URL.
                            img_head.setImageURI(Uri.parse("file:///" + newHeadPath));
                            // Stored for the next save; the positive save handler prefers it over
                            // the cached head name.
                            tmpHeadImageName = baseBean.tmpFileName;
                            toolbar.getMenu().getItem(0).setVisible(true);
                        }else{
                            showToast(R.string.head_upload_error);
                        }
                    }

                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(call, response, e);
                        showToast(R.string.head_upload_error);
                    }
                });
    }

    private void saveInfo(String nick, String email, String headImg){
        DialogUtils.showLoadingDialog(PersonInfoActivity.this);

        Map<String, Object> params = new HashMap<>();
        // The user id is sent under both "userId" and "UserId".
        params.put("userId",userinfo.Id);
        params.put("UserId",userinfo.Id);
        params.put("NickName",nick);
        params.put("Email",email);
        params.put("RealName",personal_data_name.getContent());
        params.put("Birthday",personal_data_birthday.getContent());
        params.put("IDCard","");
        params.put("Mobile",personal_data_phone.getContent());
        params.put("Occupation",personal_data_career.getContent());
        // Reverses the mapping in initUserInfo: the text 女 is sent as "2" and any other text as
        // "1".
        params.put("Sex",personal_data_gender.getContent().equals("女") ? "2" : "1");
        JSONObject jsonObject = new JSONObject(params);

        // The fields go in the JSON body; a non-empty head name is also added as the "head"
        // parameter.
        PostRequest postRequest = OkGo.<BaseBean>post("https://api.learning.example/BaseUser/BaseUser/UpdateUserInfo")
                .upJson(jsonObject.toString());
        if(!TextUtils.isEmpty(headImg)){
            postRequest.params("head",headImg);
        }
        postRequest.execute(new JsonCallback<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean baseBean, Call call, Response response) {
                        DialogUtils.disMissLoadingDialog();
                        // On failure the server's Msg is shown when it is non-empty; otherwise the
                        // generic error string is shown.
                        if(baseBean.Success){
                            showToast(R.string.save_info_ok);
                        }else{
                            if(TextUtils.isEmpty(baseBean.Msg)){
                                showToast(R.string.save_info_error);
                            }else{
                                showToast(baseBean.Msg);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(call, response, e);
                        DialogUtils.disMissLoadingDialog();
                        ToastUtils.showToast(PersonInfoActivity.this, R.string.save_info_error);
                    }
                });
    }

    /**
     * Posts the fields as form parameters with id fixed at "1" and gender mapped 女 to 2, else 1;
     * on success it returns to edit mode, locks the items, refreshes the user info and, once that
     * succeeds, closes the screen.
     */
    private void saveBaseInfo(String name, String gendar, String birthday, String location,
                              String career, String introduce) {

        PostRequest baseRequest = OkGo.<BaseBean>post("https://api.learning.example/BaseUser/BaseUser/UpdateUserInfo")
                .params("id", "1")
                .params("name", name)
                .params("gendar", gendar.equals("女") ? 2 : 1)
                .params("birthday", birthday)
                .params("location", location)
                .params("career", career)
                .params("introduce", introduce);
        baseRequest.execute(new JsonCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean, Call call, Response response) {
                DialogUtils.disMissLoadingDialog();
                // The first menu item is hidden before the success check, so it is hidden on
                // failure too.
                toolbar.getMenu().getItem(0).setVisible(false);
                if(baseBean.Success) {
                    buildEditBtn();
                    setAllItemEnable();
                    ToastUtils.showToast(PersonInfoActivity.this, R.string.save_info_ok);
                    LoginUtil.getUserInfo(new LoginUtil.LoginCallback() {
                        @Override
                        public void loginSuccess() {
                            // Broadcasts a LoginEvent(true) on RxBus for subscribers elsewhere,
                            // then pauses 500 ms on the calling thread before finish.
                            RxBus.getDefault().post(new LoginEvent(true));
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            finish();
                        }

                        @Override
                        public void newUser() {

                        }

                        @Override
                        public void loginFailed(String msg) {

                        }
                    }, "");
                }else{
                    if(TextUtils.isEmpty(baseBean.Msg)){
                        showToast(R.string.save_info_error);
                    }else{
                        showToast(baseBean.Msg);
                    }
                }
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                DialogUtils.disMissLoadingDialog();
                showToast("基本信息保存失败!");
            }
        });
    }

    /**
     * Applies editEnable to the eight editable fields; account and phone are left as they are, so
     * callers must update editEnable first.
     */
    public void setAllItemEnable(){
        personal_data_nike_name.setEditEnable(editEnable);
        personal_data_mail.setEditEnable(editEnable);
        personal_data_name.setEditEnable(editEnable);
        personal_data_gender.setEditEnable(editEnable);
        personal_data_location.setEditEnable(editEnable);
        personal_data_birthday.setEditEnable(editEnable);
        personal_data_career.setEditEnable(editEnable);
        personal_data_resume.setEnabled(editEnable);
    }
}
