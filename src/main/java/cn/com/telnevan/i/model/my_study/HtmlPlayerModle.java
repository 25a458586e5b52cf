/*
 * Builds one semicolon-separated string that starts with the page URL and lists an address for
 * each img src in the HTML.
 */
package cn.com.telnevan.i.model.my_study;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlPlayerModle {
    private static final String REGEX_IMG = "<img\\s+[^<>]*src=['\"]?\\s*([^<>\\s'\"]+)['\"]?";

    public static String getImgResUrls(String html, String urlStr) {
        String baseUrl = urlStr.substring(0, urlStr.lastIndexOf("/") + 1);
        String imgResUrls = urlStr;
        Pattern p = Pattern.compile(REGEX_IMG,
                Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(html);
        while (m.find()) {
            String imgSRC = m.group(1);
            imgResUrls += (";" + baseUrl + imgSRC);
        }

        return imgResUrls;
    }
}
