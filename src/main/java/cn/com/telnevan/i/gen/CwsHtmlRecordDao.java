/*
 * Maps CwsHtmlRecord objects to rows of the CWS_HTML_RECORD table through greenDAO, keyed by a
 * nullable Long id. createTable and dropTable manage the schema. The bindValues overloads copy an
 * entity into a statement's parameters, and readKey and the readEntity overloads build or refill
 * an entity from a cursor row. All of these share one column order: Properties ordinal, CREATE
 * TABLE position, cursor offset, and bind index minus one. A new column must be inserted at the
 * same place in each.
 */
package cn.com.telnevan.i.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.com.telnevan.i.dao.CwsHtmlRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class CwsHtmlRecordDao extends AbstractDao<CwsHtmlRecord, Long> {

    public static final String TABLENAME = "CWS_HTML_RECORD";

    /**
     * Properties of entity CwsHtmlRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The Property arguments are ordinal, Java type, field name, primary-key flag and column
         * name; the ordinal is the column's position in the table and in each cursor read below.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USERID");
        public final static Property CoursewareId = new Property(2, long.class, "coursewareId", false, "COURSEWAREID");
        public final static Property ScoId = new Property(3, String.class, "scoId", false, "SCOID");
        public final static Property StartTime = new Property(4, int.class, "startTime", false, "STARTTIME");
        public final static Property FinishTime = new Property(5, int.class, "finishTime", false, "FINISHTIME");
    }


    public CwsHtmlRecordDao(DaoConfig config) {
        super(config);
    }
    
    public CwsHtmlRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so SQLite uses it as the rowid and assigns one when it is
        // inserted as NULL. The primitive fields are NOT NULL because the entity cannot hold null
        // for them.
        db.execSQL("CREATE TABLE " + constraint + "\"CWS_HTML_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USERID\" TEXT," + // 1: userId
                "\"COURSEWAREID\" INTEGER NOT NULL ," + // 2: coursewareId
                "\"SCOID\" TEXT," + // 3: scoId
                "\"STARTTIME\" INTEGER NOT NULL ," + // 4: startTime
                "\"FINISHTIME\" INTEGER NOT NULL );"); // 5: finishTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CWS_HTML_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CwsHtmlRecord entity) {
        // Null strings are skipped below, so clearing first makes their parameters NULL instead of
        // leaving values bound for an earlier entity on a reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        // Parameter n holds the column with ordinal n-1; coursewareId has ordinal 2 and is bound
        // at 3.
        stmt.bindLong(3, entity.getCoursewareId());
 
        String scoId = entity.getScoId();
        if (scoId != null) {
            stmt.bindString(4, scoId);
        }
        stmt.bindLong(5, entity.getStartTime());
        stmt.bindLong(6, entity.getFinishTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CwsHtmlRecord entity) {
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
        stmt.bindLong(5, entity.getStartTime());
        stmt.bindLong(6, entity.getFinishTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row, so a query may put other columns
        // first; the key sits at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CwsHtmlRecord readEntity(Cursor cursor, int offset) {
        // Only the nullable columns pass through isNull, so a NULL id or text stays null; the NOT
        // NULL columns are read directly.
        CwsHtmlRecord entity = new CwsHtmlRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.getLong(offset + 2), // coursewareId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // scoId
            cursor.getInt(offset + 4), // startTime
            cursor.getInt(offset + 5) // finishTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CwsHtmlRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCoursewareId(cursor.getLong(offset + 2));
        entity.setScoId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStartTime(cursor.getInt(offset + 4));
        entity.setFinishTime(cursor.getInt(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CwsHtmlRecord entity, long rowId) {
        // After an insert the rowid SQLite assigned is written into the entity. Because _id is
        // that rowid, rowId 42 becomes id 42 and is also returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CwsHtmlRecord entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(CwsHtmlRecord entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
