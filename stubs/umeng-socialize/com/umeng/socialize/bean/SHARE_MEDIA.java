/* Stand-in for UMeng Share (com.umeng.socialize; not served by any registry), written from the app's calls. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Only three platforms here, unlike the library's enum, which lists many more.
     */
    WEIXIN, QQ, SINA
}
