package cn.com.telnevan.i.activity.account.distribution;

import android.content.Intent;
import android.os.Bundle;

import cn.com.telnevan.i.base.BaseActivity;

/**
 * 扫描引荐码二维码。摄像头是设备：扫描结果由 scanResult 代替（null 表示解析失败），
 * 按 lib_zxing 的格式返回：result_type 1 成功 / 2 失败，result_string 扫描内容
 */
public class MyCaptureActivity extends BaseActivity {

    /** 替身扫描得到的内容 */
    public static String scanResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = new Bundle();
        if (scanResult != null) {
            bundle.putInt("result_type", 1);
            bundle.putString("result_string", scanResult);
        } else {
            bundle.putInt("result_type", 2);
            bundle.putString("result_string", "");
        }
        setResult(RESULT_OK, new Intent().putExtras(bundle));
        finish();
    }
}
