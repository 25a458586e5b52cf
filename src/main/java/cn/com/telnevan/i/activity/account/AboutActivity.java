/*
 * Shows the about screen: a portrait image, a website line that opens a browser through an
 * ACTION_VIEW intent, a phone line that hands off to the application's call-service helper, and a
 * fixed version string. Views are bound with ButterKnife in onCreate and released in onDestroy.
 */
package cn.com.telnevan.i.activity.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.base.BaseActivity;
import cn.com.telnevan.i.base.BaseApplication;
import cn.com.telnevan.i.utils.FlavorUtils;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 关于我们活动模块
 */
public class AboutActivity extends BaseActivity {

    @BindView(R.id.text_company_version)
    public TextView text_company_version;

    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        unbinder = ButterKnife.bind(this);

        setTitleAndBackspace("关于我们");
        Uri uri;
        // Flavor checks decide what is shown, and when FlavorUtils.isCei() holds the developer
        // section is hidden. An exception anywhere in this block is only printed, so the version
        // text below is still set.
        try {
            uri = Uri.parse("res:///2131624043");
            if (FlavorUtils.isEdu()) {
                uri = Uri.parse("res:///2131624043");
            } else if (FlavorUtils.isCei()) {
                findViewById(R.id.layout_dev).setVisibility(View.GONE);
            } else if (FlavorUtils.isJXUT()) {
            }
            SimpleDraweeView portrait = findViewById(R.id.portrait);
            portrait.setImageURI(uri);


            // The address is read from the official_website_url string resource at click time, and
            // the system picks the app that handles the view intent.
            findViewById(R.id.text_company_url).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(getString(R.string.official_website_url));
                    intent.setData(content_url);
                    startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        text_company_version.setText("版本信息 : 5.0.2");
    }

    @OnClick(R.id.text_company_phone)
    public void toPhone() {
        BaseApplication.getInstance().callService(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

}
