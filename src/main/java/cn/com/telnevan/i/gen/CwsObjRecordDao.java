/*
 * Maps CwsObjRecord objects to rows of the CWS_OBJ_RECORD SQLite table through greenDAO's
 * AbstractDao, with a nullable Long id as key. Properties fixes each field's ordinal and column
 * name; createTable lays the columns out in that order, bindValues writes a field to parameter
 * ordinal plus one, and readEntity reads it from cursor column offset plus ordinal. Every column
 * except the key is TEXT, and a null field is stored as SQL NULL and read back as null. Adding or
 * reordering a field means changing all of these places together.
 */
package cn.com.telnevan.i.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.com.telnevan.i.dao.CwsObjRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class CwsObjRecordDao extends AbstractDao<CwsObjRecord, Long> {

    public static final String TABLENAME = "CWS_OBJ_RECORD";

    /**
     * Properties of entity CwsObjRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the position used by readEntity and, plus one, by bindValues; the
         * last is the column name, and true marks the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USERID");
        public final static Property MuId = new Property(2, String.class, "muId", false, "MUID");
        public final static Property CoursewareId = new Property(3, String.class, "coursewareId", false, "COURSEWAREID");
        public final static Property ScoId = new Property(4, String.class, "scoId", false, "SCOID");
        public final static Property ObjId = new Property(5, String.class, "objId", false, "OBJID");
        public final static Property HasSync = new Property(6, String.class, "hasSync", false, "HASSYNC");
        public final static Property Score = new Property(7, String.class, "score", false, "SCORE");
        public final static Property MasterStatus = new Property(8, String.class, "masterStatus", false, "MASTERSTATUS");
    }


    public CwsObjRecordDao(DaoConfig config) {
        super(config);
    }
    
    public CwsObjRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, which does
        // nothing when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CWS_OBJ_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USERID\" TEXT," + // 1: userId
                "\"MUID\" TEXT," + // 2: muId
                "\"COURSEWAREID\" TEXT," + // 3: coursewareId
                "\"SCOID\" TEXT," + // 4: scoId
                "\"OBJID\" TEXT," + // 5: objId
                "\"HASSYNC\" TEXT," + // 6: hasSync
                "\"SCORE\" TEXT," + // 7: score
                "\"MASTERSTATUS\" TEXT);"); // 8: masterStatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CWS_OBJ_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CwsObjRecord entity) {
        // Clearing first matters because null fields below are skipped rather than bound: a reused
        // statement would otherwise keep the previous entity's value in that slot instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Parameter indexes are one-based, so each field goes to its Properties ordinal plus
            // one, e.g. userId with ordinal 1 binds to index 2 and masterStatus with ordinal 8 to
            // index 9.
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String muId = entity.getMuId();
        if (muId != null) {
            stmt.bindString(3, muId);
        }
 
        String coursewareId = entity.getCoursewareId();
        if (coursewareId != null) {
            stmt.bindString(4, coursewareId);
        }
 
        String scoId = entity.getScoId();
        if (scoId != null) {
            stmt.bindString(5, scoId);
        }
 
        String objId = entity.getObjId();
        if (objId != null) {
            stmt.bindString(6, objId);
        }
 
        String hasSync = entity.getHasSync();
        if (hasSync != null) {
            stmt.bindString(7, hasSync);
        }
 
        String score = entity.getScore();
        if (score != null) {
            stmt.bindString(8, score);
        }
 
        String masterStatus = entity.getMasterStatus();
        if (masterStatus != null) {
            stmt.bindString(9, masterStatus);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but for a plain Android SQLiteStatement; the
     * two must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CwsObjRecord entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String muId = entity.getMuId();
        if (muId != null) {
            stmt.bindString(3, muId);
        }
 
        String coursewareId = entity.getCoursewareId();
        if (coursewareId != null) {
            stmt.bindString(4, coursewareId);
        }
 
        String scoId = entity.getScoId();
        if (scoId != null) {
            stmt.bindString(5, scoId);
        }
 
        String objId = entity.getObjId();
        if (objId != null) {
            stmt.bindString(6, objId);
        }
 
        String hasSync = entity.getHasSync();
        if (hasSync != null) {
            stmt.bindString(7, hasSync);
        }
 
        String score = entity.getScore();
        if (score != null) {
            stmt.bindString(8, score);
        }
 
        String masterStatus = entity.getMasterStatus();
        if (masterStatus != null) {
            stmt.bindString(9, masterStatus);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, so offset alone addresses it; a NULL
        // _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CwsObjRecord readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, e.g. with offset 3 userId is
        // read from column 4 and masterStatus from column 11. Each column is checked with isNull
        // first, so a NULL id comes back as null rather than as the 0 that getLong returns.
        CwsObjRecord entity = new CwsObjRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // muId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // coursewareId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // scoId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // objId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // hasSync
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // score
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // masterStatus
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CwsObjRecord entity, int offset) {
        // Refills an existing object in the same column order as the constructor call above,
        // overwriting every field including the id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMuId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCoursewareId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setScoId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setObjId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setHasSync(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setScore(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMasterStatus(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CwsObjRecord entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, e.g. inserting with a null id and
        // getting rowId 42 leaves getId() returning 42 and hasKey returning true.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CwsObjRecord entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(CwsObjRecord entity) {
        // Unlike getKey this calls getId directly, so it needs a non-null entity; it returns false
        // whenever the id is null.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
