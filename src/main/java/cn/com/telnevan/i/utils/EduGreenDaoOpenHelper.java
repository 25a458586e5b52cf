/*
 * On a schema version change, creates only the tables that do not exist yet; existing tables keep
 * their rows and their current columns.
 */
package cn.com.telnevan.i.utils;

import android.content.Context;

import cn.com.telnevan.i.gen.DaoMaster;

import org.greenrobot.greendao.database.Database;

/**
 * 数据库升级：保留原有数据，只补建缺少的表
 */
public class EduGreenDaoOpenHelper extends DaoMaster.OpenHelper {

    public EduGreenDaoOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // true means create only if missing, so no table is dropped or altered.
        DaoMaster.createAllTables(db, true);
    }
}
