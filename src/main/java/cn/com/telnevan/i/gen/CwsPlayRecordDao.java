/*
 * Maps CwsPlayRecord objects to rows of the CWS_PLAY_RECORD SQLite table through greenDAO's
 * AbstractDao, keyed by a nullable Long id. Properties, createTable, bindValues and readEntity
 * share one column order: bind indexes are the ordinal plus one and cursor reads are offset plus
 * ordinal. The three String fields and the id may be NULL and get null checks on both write and
 * read, while the numeric fields are primitives kept in NOT NULL INTEGER columns, bound every time
 * and read without a check.
 */
package cn.com.telnevan.i.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.com.telnevan.i.dao.CwsPlayRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class CwsPlayRecordDao extends AbstractDao<CwsPlayRecord, Long> {

    public static final String TABLENAME = "CWS_PLAY_RECORD";

    /**
     * Properties of entity CwsPlayRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USERID");
        /**
         * The primitive types here match the NOT NULL INTEGER columns in createTable; a nullable
         * wrapper type would need the isNull handling the String fields get.
         */
        public final static Property MuId = new Property(2, long.class, "muId", false, "MUID");
        public final static Property CoursewareId = new Property(3, long.class, "coursewareId", false, "COURSEWAREID");
        public final static Property CoursewareName = new Property(4, String.class, "coursewareName", false, "COURSEWARENAME");
        public final static Property CoursewareType = new Property(5, int.class, "coursewareType", false, "COURSEWARETYPE");
        public final static Property PlayingItemId = new Property(6, String.class, "playingItemId", false, "PLAYINGITEMID");
        /**
         * Property and column names are spelled differently here; QueryBuilder uses the column
         * string LASTPLAYINGTIME, which is the name createTable declares.
         */
        public final static Property LastPlatingTime = new Property(7, int.class, "lastPlatingTime", false, "LASTPLAYINGTIME");
        public final static Property LastAccessTime = new Property(8, long.class, "lastAccessTime", false, "LASTACCESSTIME");
        public final static Property ModuleFlag = new Property(9, int.class, "moduleFlag", false, "MODULEFLAG");
    }


    public CwsPlayRecordDao(DaoConfig config) {
        super(config);
    }
    
    public CwsPlayRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, which does
        // nothing when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CWS_PLAY_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USERID\" TEXT," + // 1: userId
                "\"MUID\" INTEGER NOT NULL ," + // 2: muId
                "\"COURSEWAREID\" INTEGER NOT NULL ," + // 3: coursewareId
                "\"COURSEWARENAME\" TEXT," + // 4: coursewareName
                "\"COURSEWARETYPE\" INTEGER NOT NULL ," + // 5: coursewareType
                "\"PLAYINGITEMID\" TEXT," + // 6: playingItemId
                "\"LASTPLAYINGTIME\" INTEGER NOT NULL ," + // 7: lastPlatingTime
                "\"LASTACCESSTIME\" INTEGER NOT NULL ," + // 8: lastAccessTime
                "\"MODULEFLAG\" INTEGER NOT NULL );"); // 9: moduleFlag
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CWS_PLAY_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CwsPlayRecord entity) {
        // Clearing first matters because the id and the three String fields may be skipped below;
        // a reused statement would otherwise carry their previous values instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        // Primitives are bound unconditionally, each at its ordinal plus one: muId with ordinal 2
        // goes to index 3, moduleFlag with ordinal 9 to index 10.
        stmt.bindLong(3, entity.getMuId());
        stmt.bindLong(4, entity.getCoursewareId());
 
        String coursewareName = entity.getCoursewareName();
        if (coursewareName != null) {
            stmt.bindString(5, coursewareName);
        }
        // int values such as coursewareType are widened to long by bindLong and stored as INTEGER.
        stmt.bindLong(6, entity.getCoursewareType());
 
        String playingItemId = entity.getPlayingItemId();
        if (playingItemId != null) {
            stmt.bindString(7, playingItemId);
        }
        stmt.bindLong(8, entity.getLastPlatingTime());
        stmt.bindLong(9, entity.getLastAccessTime());
        stmt.bindLong(10, entity.getModuleFlag());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CwsPlayRecord entity) {
        // Mirror of the DatabaseStatement version for a plain SQLiteStatement; both must bind the
        // same indexes in the same way.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        stmt.bindLong(3, entity.getMuId());
        stmt.bindLong(4, entity.getCoursewareId());
 
        String coursewareName = entity.getCoursewareName();
        if (coursewareName != null) {
            stmt.bindString(5, coursewareName);
        }
        stmt.bindLong(6, entity.getCoursewareType());
 
        String playingItemId = entity.getPlayingItemId();
        if (playingItemId != null) {
            stmt.bindString(7, playingItemId);
        }
        stmt.bindLong(8, entity.getLastPlatingTime());
        stmt.bindLong(9, entity.getLastAccessTime());
        stmt.bindLong(10, entity.getModuleFlag());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset plus zero; a NULL _id gives a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CwsPlayRecord readEntity(Cursor cursor, int offset) {
        // With offset 0 the ten columns are read from 0 to 9; with offset 5, moduleFlag comes from
        // column 14. Only the id and the three text columns are checked with isNull, since the
        // rest are NOT NULL in the schema.
        CwsPlayRecord entity = new CwsPlayRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.getLong(offset + 2), // muId
            cursor.getLong(offset + 3), // coursewareId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // coursewareName
            cursor.getInt(offset + 5), // coursewareType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // playingItemId
            cursor.getInt(offset + 7), // lastPlatingTime
            cursor.getLong(offset + 8), // lastAccessTime
            cursor.getInt(offset + 9) // moduleFlag
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CwsPlayRecord entity, int offset) {
        // Overwrites every field of an existing object, id included, in the same order as the
        // constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMuId(cursor.getLong(offset + 2));
        entity.setCoursewareId(cursor.getLong(offset + 3));
        entity.setCoursewareName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCoursewareType(cursor.getInt(offset + 5));
        entity.setPlayingItemId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLastPlatingTime(cursor.getInt(offset + 7));
        entity.setLastAccessTime(cursor.getLong(offset + 8));
        entity.setModuleFlag(cursor.getInt(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CwsPlayRecord entity, long rowId) {
        // Stores the assigned row id on the object, e.g. rowId 7 makes getId() return 7 and hasKey
        // return true afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CwsPlayRecord entity) {
        // A null entity gives a null key here, while hasKey below calls getId on its argument
        // directly.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(CwsPlayRecord entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
