/*
 * Keeps cookies in an in-memory map and mirrors every change into preferences, reading them back
 * once when the singleton is built. Entries are keyed by name, domain and path, so a newer cookie
 * replaces an older one with the same three values. The synchronized save, load and clear methods
 * guard the map, and the public lookups all go through loadCookie.
 */
package cn.com.telnevan.i.okhttp;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.telnevan.i.base.BaseApplication;

import com.lzy.okgo.cookie.store.CookieStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * 持久化 Cookie（SharedPreferences），OkGo 的 cookie 存储。
 * 查询时按服务器设置改写地址（见 ServerOriginInterceptor），与请求实际发往的地址一致。
 */
public class ECookieStore implements CookieStore {
    private static final String SP_NAME = "cookie_store";
    /**
     * Built on the first getInstance call from the application instance.
     */
    private static ECookieStore instance;

    private final SharedPreferences sp;
    /** key: name@domain/path */
    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    public static synchronized ECookieStore getInstance() {
        if (instance == null) {
            instance = new ECookieStore(BaseApplication.getInstance());
        }
        return instance;
    }

    private ECookieStore(Context context) {
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // 保存格式：domain \t Set-Cookie 字符串
        for (Map.Entry<String, ?> entry : sp.getAll().entrySet()) {
            String value = String.valueOf(entry.getValue());
            int tab = value.indexOf('\t');
            // A value with no tab, or whose domain does not form a URL, is skipped instead of
            // failing the load.
            HttpUrl url = tab > 0 ? HttpUrl.parse("http://" + value.substring(0, tab) + "/") : null;
            Cookie cookie = url == null ? null : Cookie.parse(url, value.substring(tab + 1));
            if (cookie != null) {
                cookies.put(entry.getKey(), cookie);
            }
        }
    }

    private static String key(Cookie cookie) {
        return cookie.name() + "@" + cookie.domain() + cookie.path();
    }

    @Override
    public synchronized void saveCookie(HttpUrl url, List<Cookie> list) {
        SharedPreferences.Editor editor = sp.edit();
        for (Cookie cookie : list) {
            String key = key(cookie);
            // An already expired cookie from the server deletes any stored one with the same key
            // instead of being saved.
            if (cookie.expiresAt() < System.currentTimeMillis()) {
                cookies.remove(key);
                editor.remove(key);
            } else {
                cookies.put(key, cookie);
                // Stored as the domain, a tab, then the cookie's Set-Cookie form, which is the
                // layout the constructor parses back.
                editor.putString(key, cookie.domain() + "\t" + cookie);
            }
        }
        editor.apply();
    }

    @Override
    public synchronized List<Cookie> loadCookie(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Cookie cookie : cookies.values()) {
            // Expired cookies stay stored but are no longer returned; matches checks domain, path
            // and the secure flag against the URL.
            if (cookie.expiresAt() >= now && cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }

    @Override
    public synchronized void removeAllCookie() {
        cookies.clear();
        sp.edit().clear().apply();
    }

    /** 某地址可用的 Cookie */
    public List<Cookie> getCookie(String url) {
        return loadCookie(ServerOriginInterceptor.rewrite(HttpUrl.parse(url)));
    }

    /** "name=value; name2=value2"，没有时为空串 */
    public String getCookieValue(HttpUrl url) {
        StringBuilder sb = new StringBuilder();
        for (Cookie cookie : loadCookie(ServerOriginInterceptor.rewrite(url))) {
            if (sb.length() > 0) {
                sb.append("; ");
            }
            sb.append(cookie.name()).append('=').append(cookie.value());
        }
        return sb.toString();
    }

    /** 该地址所在主机、指定路径下的 Cookie */
    public String getCookieValue(HttpUrl url, String path) {
        // Only the path is replaced, host and query are kept; path should begin with "/".
        return getCookieValue(url.newBuilder().encodedPath(path).build());
    }

    public String getCookieValue(String url) {
        return getCookieValue(HttpUrl.parse(url));
    }
}
