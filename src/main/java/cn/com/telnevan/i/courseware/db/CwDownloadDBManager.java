/*
 * Enum singleton that stores courseware download records in the SQLite table cw_download. The
 * helper is created on the first db() call, and every operation goes through its writable
 * database. query maps each row back into a CwDownloadInfo by column position in COLUMNS, and
 * toValues maps an object into columns for insert and update. Each lookup filters by userId and
 * sorts by id. Null string keys are stored and searched as empty strings, so records with missing
 * keys still match.
 */
package cn.com.telnevan.i.courseware.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.com.telnevan.i.base.BaseApplication;
import cn.com.telnevan.i.courseware.download.CwDownloadManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 课件下载记录的数据库（cw_download.db）
 */
public enum CwDownloadDBManager {
    INSTANCE;

    private static final String TABLE = "cw_download";
    /**
     * The order must match the indexes read in query: id is index 0 and downloadBytes is index 14.
     */
    private static final String[] COLUMNS = {"id", "userId", "classId", "coursewareId", "coursewareName",
            "coursewareType", "itemId", "itemMediaId", "itemTitle", "moduleUserId", "url", "status", "taskType",
            "totalBytes", "downloadBytes"};

    /**
     * Created lazily; db() is synchronized, so only one helper is ever built.
     */
    private SQLiteOpenHelper helper;

    private synchronized SQLiteDatabase db() {
        if (helper == null) {
            // Database file cw_download.db at schema version 1; onCreate builds the table when the
            // file is first created.
            helper = new SQLiteOpenHelper(BaseApplication.getInstance(), "cw_download.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, userId TEXT,"
                            + " classId TEXT, coursewareId INTEGER, coursewareName TEXT, coursewareType INTEGER,"
                            + " itemId TEXT, itemMediaId INTEGER, itemTitle TEXT, moduleUserId INTEGER, url TEXT,"
                            + " status INTEGER, taskType INTEGER, totalBytes INTEGER, downloadBytes INTEGER)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        // Called for every operation; after the first open, the helper returns its cached open
        // database.
        return helper.getWritableDatabase();
    }

    /** 新增记录，返回 id */
    public long create(CwDownloadInfo info) {
        // insert returns the new row id, or -1 on failure; the id is not written back into info.
        return db().insert(TABLE, null, toValues(info));
    }

    public void update(CwDownloadInfo info) {
        // id is not part of toValues, so update never changes the key and finds the row by
        // info.getId().
        db().update(TABLE, toValues(info), "id=?", new String[]{"" + info.getId()});
    }

    public void delete(int id) {
        db().delete(TABLE, "id=?", new String[]{"" + id});
    }

    public CwDownloadInfo getByCwItemId(String userId, String classId, String coursewareId, String itemId) {
        List<CwDownloadInfo> list = query("userId=? AND classId=? AND coursewareId=? AND itemId=?",
                userId, classId, coursewareId, itemId);
        // If several rows match all four keys, the one with the lowest id is returned, because
        // query sorts by id.
        return list.isEmpty() ? null : list.get(0);
    }

    public List<CwDownloadInfo> getByCourseware(String userId, String classId, String coursewareId) {
        return query("userId=? AND classId=? AND coursewareId=?", userId, classId, coursewareId);
    }

    public List<CwDownloadInfo> getAllByStatus(String userId, int status) {
        // status is passed as a string argument; SQLite converts it for comparison against the
        // INTEGER column.
        return query("userId=? AND status=?", userId, "" + status);
    }

    public List<CwDownloadInfo> getAllByStatus(String userId, String classId, int status) {
        return query("userId=? AND classId=? AND status=?", userId, classId, "" + status);
    }

    public List<CwDownloadInfo> getAllByNotStatus(String userId, int status) {
        // Returns every record of the user whose status differs, for example all unfinished rows
        // when given the finish status.
        return query("userId=? AND status<>?", userId, "" + status);
    }

    /** 已下载完成的课件条目 */
    public CwDownloadInfo getFinishInfo(String userId, long coursewareId, String itemId) {
        // Matches coursewareId and itemId across all classes and returns the lowest-id finished
        // row.
        List<CwDownloadInfo> list = query("userId=? AND coursewareId=? AND itemId=? AND status=?",
                userId, "" + coursewareId, itemId, "" + CwDownloadManager.STATUS_FINISH);
        return list.isEmpty() ? null : list.get(0);
    }

    private List<CwDownloadInfo> query(String selection, String... args) {
        // Null arguments become empty strings, matching how toValues stores key fields; the
        // varargs array is modified in place.
        for (int i = 0; i < args.length; i++) args[i] = notNull(args[i]);
        List<CwDownloadInfo> list = new ArrayList<>();
        // Ordered by id, so results follow insertion order.
        Cursor c = db().query(TABLE, COLUMNS, selection, args, null, null, "id");
        try {
            while (c.moveToNext()) {
                CwDownloadInfo info = new CwDownloadInfo();
                // Column indexes follow the order of COLUMNS.
                info.setId(c.getInt(0));
                info.setUserId(c.getString(1));
                info.setClassId(c.getString(2));
                info.setCoursewareId(c.getLong(3));
                info.setCoursewareName(c.getString(4));
                info.setCoursewareType(c.getInt(5));
                info.setItemId(c.getString(6));
                info.setItemMediaId(c.getLong(7));
                info.setItemTitle(c.getString(8));
                info.setModuleUserId(c.getLong(9));
                info.setUrl(c.getString(10));
                info.setStatus(c.getInt(11));
                info.setTaskType(c.getInt(12));
                info.setTotalBytes(c.getLong(13));
                info.setDownloadBytes(c.getLong(14));
                list.add(info);
            }
        } finally {
            // Closing in finally releases the cursor even if reading a row throws.
            c.close();
        }
        return list;
    }

    private static ContentValues toValues(CwDownloadInfo info) {
        // id is left out so that insert lets AUTOINCREMENT assign it.
        ContentValues v = new ContentValues();
        // Key fields used in query filters go through notNull, so lookups with empty strings find
        // them.
        v.put("userId", notNull(info.getUserId()));
        v.put("classId", notNull(info.getClassId()));
        v.put("coursewareId", info.getCoursewareId());
        // Non-key text such as coursewareName, itemTitle and url is stored as given, null
        // included.
        v.put("coursewareName", info.getCoursewareName());
        v.put("coursewareType", info.getCoursewareType());
        v.put("itemId", notNull(info.getItemId()));
        v.put("itemMediaId", info.getItemMediaId());
        v.put("itemTitle", info.getItemTitle());
        v.put("moduleUserId", info.getModuleUserId());
        v.put("url", info.getUrl());
        v.put("status", info.getStatus());
        v.put("taskType", info.getTaskType());
        v.put("totalBytes", info.getTotalBytes());
        v.put("downloadBytes", info.getDownloadBytes());
        return v;
    }

    /** 查询条件的字段不存 null */
    private static String notNull(String s) {
        return s == null ? "" : s;
    }
}
