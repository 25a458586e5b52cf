/* Stand-in for zxing-library 2.x (com.uuzuche.lib_zxing; not served by any registry), written from the app's calls:
 * the part that scans. There is no camera here: the text a test hands decoded() stands for what was read from a
 * QR code in the camera's picture (null: no code could be read). */
package com.uuzuche.lib_zxing.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class CaptureFragment extends Fragment {
    private CodeUtils.AnalyzeCallback analyzeCallback;

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext()); // where the camera's picture would be
    }

    /** A picture of the camera was decoded to this text (null: no QR code in it). */
    public void decoded(String text) {
        if (analyzeCallback == null) {
            return;
        }
        if (text != null) {
            analyzeCallback.onAnalyzeSuccess(null, text);
        } else {
            analyzeCallback.onAnalyzeFailed();
        }
    }
}
