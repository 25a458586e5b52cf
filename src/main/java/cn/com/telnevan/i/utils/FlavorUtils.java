/*
 * Answers build-variant questions by testing a fixed literal for marker substrings. It also
 * provides a helper that swaps a Fresco view's placeholder image, and a constant position.
 */
package cn.com.telnevan.i.utils;

import cn.com.telnevan.i.R;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

public class FlavorUtils {

    /**
     * 判断当前版本
     */
    public static boolean isCei() {
        // The literal is fixed, so each check has a constant result. It contains "edu", so isEdu
        // returns true; it contains none of "cei", "zk_", "jxut_" or "snie_", so the other four
        // return false.
        if ("edu_jyykt_Iedu_".contains("cei")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断当前版本
     */
    public static boolean isEdu() {
        if ("edu_jyykt_Iedu_".contains("edu")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断当前版本
     */
    public static boolean isZK() {
        if ("edu_jyykt_Iedu_".contains("zk_")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断当前版本
     */
    public static boolean isJXUT() {
        if ("edu_jyykt_Iedu_".contains("jxut_")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断当前版本
     */
    public static boolean isSNIE() {
        if ("edu_jyykt_Iedu_".contains("snie_")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 修改图片占位图
     */
    public static void changePlaceholderImage(SimpleDraweeView simpleDraweeView){
        GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();
        // The hierarchy is changed in place and then set back on the view, so the new placeholder
        // is shown.
        hierarchy.setPlaceholderImage(R.mipmap.home_placeholder);
        simpleDraweeView.setHierarchy(hierarchy);
    }

    /**
     * Always returns the constant 2, whatever the variant.
     */
    public static int getMainStudyCenterPos() {
        return 2;
    }
}
