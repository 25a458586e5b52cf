/*
 * Shows lib_zxing's camera scanner as the whole content view. On a decode or a failure, it
 * finishes with a result bundle in lib_zxing's format.
 */
package cn.com.telnevan.i.activity.account.distribution;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import cn.com.telnevan.i.base.BaseActivity;

import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

/**
 * 扫描引荐码二维码：宿主 lib_zxing 的 CaptureFragment，按 lib_zxing 的格式返回结果
 * （result_type 1 成功 / 2 失败，result_string 扫描内容）
 */
public class MyCaptureActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CaptureFragment captureFragment = new CaptureFragment();
        captureFragment.setAnalyzeCallback(analyzeCallback);
        // Replacing android.R.id.content puts the fragment straight into the window, so this
        // activity sets no layout of its own.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, captureFragment).commit();
    }

    /**
     * This is a field initializer, so the callback already exists when onCreate hands it to the
     * fragment.
     */
    private final CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap bitmap, String result) {
            finishWithResult(CodeUtils.RESULT_SUCCESS, result);
        }

        @Override
        public void onAnalyzeFailed() {
            finishWithResult(CodeUtils.RESULT_FAILED, "");
        }
    };

    private void finishWithResult(int type, String result) {
        Bundle bundle = new Bundle();
        bundle.putInt(CodeUtils.RESULT_TYPE, type);
        bundle.putString(CodeUtils.RESULT_STRING, result);
        // RESULT_OK is sent on both paths. Callers tell success from failure by RESULT_TYPE, and a
        // failure carries an empty RESULT_STRING.
        setResult(RESULT_OK, new Intent().putExtras(bundle));
        finish();
    }
}
