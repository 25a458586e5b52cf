/*
 * Part of the backend stand-in: feedback (M01), app update with the installer it serves (M02), agreements (M03),
 * error and crash reports (M04, M05: kept in db "errorReports").
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static stubserver.CatalogRoutes.blank;
import static stubserver.CatalogRoutes.now;
import static stubserver.CatalogRoutes.obj;
import static stubserver.CatalogRoutes.pick;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.flat;
import static stubserver.StubServer.ok;

public class MiscRoutes {
    static final String APP_DIR = "/b2c-static/ckztkapp/app/";

    public static void register(StubServer s) {
        s.route("/APP_Feedback/APP_Feedback/suggestionSave", r -> {
            if (blank(r.p("content"))) {
                return fail("请输入反馈内容");
            }
            JSONObject f = obj("UserId", r.userId() != null ? r.userId() : r.p("userId"), "Time", now());
            for (String k : new String[]{"content", "contactWay", "appName", "appVersion", "phoneType", "phoneTypeVersion"}) {
                f.put(k, r.p(k));
            }
            s.table("feedbacks").add(f);
            return ok(null);
        });
        s.route(APP_DIR + "update.json", r -> {
            JSONObject u = pick(s.db.getJSONObject("appUpdate"), "version", "versionLabel", "features", "force");
            u.put("updateUrl", "https://api.shop-platform.example" + APP_DIR + s.db.getJSONObject("appUpdate").getString("file"));
            return u;
        });
        // The served file is a zip holding only a plain-text AndroidManifest.xml, unlike a real
        // APK, whose manifest is binary XML and which carries compiled code and a signature;
        // Android's package installer will not install it.
        s.route(APP_DIR + "*", r -> { // the installer named in appUpdate: a zip like any APK
            JSONObject u = s.db.getJSONObject("appUpdate");
            if (!r.path.equals(APP_DIR + u.getString("file"))) {
                throw new StubServer.HttpError(404);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
                zip.write(("<manifest package=\"cn.com.telnevan.i\" android:versionCode=\"" + u.get("version")
                        + "\" android:versionName=\"" + u.get("versionLabel") + "\"/>").getBytes(StandardCharsets.UTF_8));
            }
            return new StubServer.Raw(200, "application/vnd.android.package-archive", bytes.toByteArray());
        });
        s.route(APP_DIR + "treaty.json", r -> obj("data", s.table("agreements")));
        for (String kind : new String[]{"errormsgs", "exceptionmsgs"}) {
            s.route("/rest/" + kind, r -> {
                s.table("errorReports").add(obj("kind", kind, "time", now(), "report",
                        r.json != null ? r.json : new String(r.body, StandardCharsets.UTF_8)));
                return flat(true, "");
            });
        }
    }
}
