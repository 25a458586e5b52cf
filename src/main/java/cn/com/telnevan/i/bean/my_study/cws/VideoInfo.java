/*
 * Holds a single UrlBean describing a video: its size, protocol, user and token, definition, a
 * host list with a default host, an id and a url.
 */
package cn.com.telnevan.i.bean.my_study.cws;

import cn.com.telnevan.i.base.BaseBean;

import java.io.Serializable;
import java.util.List;

public class VideoInfo extends BaseBean {
    public UrlBean url;

    /**
     * Static nested and Serializable, so it can be created without a VideoInfo instance.
     */
    public static class UrlBean implements Serializable {

        public int height;// 960,
        public int width;//  1920,
        public boolean video;// true,
        public int protocol;// 1,
        public String userId;
        public String token;
        public int def;// 2,
        public String aLiUrl;
        public String defaultHost;
        public List<String> hosts;
        public int id;// 16

        public String url;
    }
}
