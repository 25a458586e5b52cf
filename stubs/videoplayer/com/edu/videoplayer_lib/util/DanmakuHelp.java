/* Stand-in for the maker's com.edu.videoplayer_lib (not served by any registry), written from the app's calls. */
package com.edu.videoplayer_lib.util;

import android.view.View;
import android.widget.FrameLayout;

import master.flame.danmaku.ui.widget.DanmakuView;

/** 弹幕: nothing is drawn; show/hide set the view's visibility, layout params are copied. */
public class DanmakuHelp {

    public void initDanmaku(DanmakuView view, int textSize) {
    }

    public void pauseDanma(DanmakuView view) {
    }

    public void resumeDanma(DanmakuView view) {
    }

    public void addDanmaku(DanmakuView view, String text, boolean self, int color) {
    }

    public void hideDanma(DanmakuView view) {
        if (view != null) view.setVisibility(View.GONE);
    }

    public void showDanma(DanmakuView view) {
        if (view != null) view.setVisibility(View.VISIBLE);
    }

    public void buildDanmaLayoutParams(DanmakuView view, FrameLayout.LayoutParams lp) {
        if (view != null && lp != null) view.setLayoutParams(new FrameLayout.LayoutParams(lp));
    }
}
