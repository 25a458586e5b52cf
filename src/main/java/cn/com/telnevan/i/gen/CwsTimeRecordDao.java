/*
 * Stores CwsTimeRecord objects in the CWS_TIME_RECORD table through greenDAO, keyed by the SQLite
 * rowid held in a nullable Long id. Schema creation, statement binding and cursor reading all
 * follow one eight-column order. Of the eight, three text columns and the id may be null, and the
 * four numeric fields are primitives stored NOT NULL. Keeping Properties, createTable, bindValues
 * and readEntity aligned is what makes a row round-trip into the same object.
 */
package cn.com.telnevan.i.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.com.telnevan.i.dao.CwsTimeRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class CwsTimeRecordDao extends AbstractDao<CwsTimeRecord, Long> {

    public static final String TABLENAME = "CWS_TIME_RECORD";

    /**
     * Properties of entity CwsTimeRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USERID");
        public final static Property CoursewareId = new Property(2, long.class, "coursewareId", false, "COURSEWAREID");
        public final static Property ScoId = new Property(3, String.class, "scoId", false, "SCOID");
        /**
         * timeSpan is the only text field besides userId and scoId. Its ordinal 4 fixes its bind
         * index at 5 and its cursor offset at offset + 4.
         */
        public final static Property TimeSpan = new Property(4, String.class, "timeSpan", false, "TIMESPAN");
        public final static Property LastPlayingTime = new Property(5, int.class, "lastPlayingTime", false, "LASTPLAYINGTIME");
        public final static Property TotalTime = new Property(6, int.class, "totalTime", false, "TOTALTIME");
        public final static Property ModuleFlag = new Property(7, int.class, "moduleFlag", false, "MODULEFLAG");
    }


    public CwsTimeRecordDao(DaoConfig config) {
        super(config);
    }
    
    public CwsTimeRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TIMESPAN is declared without NOT NULL so a null timeSpan can be stored; LASTPLAYINGTIME,
        // TOTALTIME and MODULEFLAG cannot.
        db.execSQL("CREATE TABLE " + constraint + "\"CWS_TIME_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USERID\" TEXT," + // 1: userId
                "\"COURSEWAREID\" INTEGER NOT NULL ," + // 2: coursewareId
                "\"SCOID\" TEXT," + // 3: scoId
                "\"TIMESPAN\" TEXT," + // 4: timeSpan
                "\"LASTPLAYINGTIME\" INTEGER NOT NULL ," + // 5: lastPlayingTime
                "\"TOTALTIME\" INTEGER NOT NULL ," + // 6: totalTime
                "\"MODULEFLAG\" INTEGER NOT NULL );"); // 7: moduleFlag
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CWS_TIME_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CwsTimeRecord entity) {
        // Each of the four nullable fields is bound only when present, so the cleared state
        // supplies NULL for the rest.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        stmt.bindLong(3, entity.getCoursewareId());
 
        String scoId = entity.getScoId();
        if (scoId != null) {
            stmt.bindString(4, scoId);
        }
 
        // For example, a record with a null timeSpan leaves parameter 5 unbound, and the TIMESPAN
        // column gets NULL.
        String timeSpan = entity.getTimeSpan();
        if (timeSpan != null) {
            stmt.bindString(5, timeSpan);
        }
        // The three int fields are bound unconditionally at 6, 7 and 8 because they always hold a
        // value.
        stmt.bindLong(6, entity.getLastPlayingTime());
        stmt.bindLong(7, entity.getTotalTime());
        stmt.bindLong(8, entity.getModuleFlag());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CwsTimeRecord entity) {
        // Mirrors the DatabaseStatement overload for an Android SQLiteStatement, with identical
        // indexes.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        stmt.bindLong(3, entity.getCoursewareId());
 
        String scoId = entity.getScoId();
        if (scoId != null) {
            stmt.bindString(4, scoId);
        }
 
        String timeSpan = entity.getTimeSpan();
        if (timeSpan != null) {
            stmt.bindString(5, timeSpan);
        }
        stmt.bindLong(6, entity.getLastPlayingTime());
        stmt.bindLong(7, entity.getTotalTime());
        stmt.bindLong(8, entity.getModuleFlag());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column comes first among this entity's columns, so it is read at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CwsTimeRecord readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull so NULL maps to null; the int columns are read
        // with getInt straight from their NOT NULL values.
        CwsTimeRecord entity = new CwsTimeRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.getLong(offset + 2), // coursewareId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // scoId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // timeSpan
            cursor.getInt(offset + 5), // lastPlayingTime
            cursor.getInt(offset + 6), // totalTime
            cursor.getInt(offset + 7) // moduleFlag
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CwsTimeRecord entity, int offset) {
        // Overwrites every field of the given object, including the id, from the row starting at
        // offset.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCoursewareId(cursor.getLong(offset + 2));
        entity.setScoId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTimeSpan(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLastPlayingTime(cursor.getInt(offset + 5));
        entity.setTotalTime(cursor.getInt(offset + 6));
        entity.setModuleFlag(cursor.getInt(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CwsTimeRecord entity, long rowId) {
        // The rowid passed in after an insert becomes both the entity's id and the returned key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CwsTimeRecord entity) {
        // Returns null rather than throwing when no entity is given.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(CwsTimeRecord entity) {
        // True only when the id is set, as it is after an insert or a read from the table.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Marks the entity as mutable, so greenDAO may refill existing instances through the
        // in-place readEntity.
        return true;
    }
    
}
