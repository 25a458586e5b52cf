/*
 * Persists CwsScoRecord objects in the CWS_SCO_RECORD table through greenDAO, with the SQLite
 * rowid as a Long key. Writes go entity to bindValues to statement parameters, and reads go cursor
 * row to readEntity to entity. The nine columns keep one fixed order shared by Properties, the
 * CREATE TABLE text, the bind indexes and the cursor offsets.
 */
package cn.com.telnevan.i.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.com.telnevan.i.dao.CwsScoRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class CwsScoRecordDao extends AbstractDao<CwsScoRecord, Long> {

    public static final String TABLENAME = "CWS_SCO_RECORD";

    /**
     * Properties of entity CwsScoRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 8 match the column order in createTable and the offsets used in
         * readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USERID");
        public final static Property MuId = new Property(2, long.class, "muId", false, "MUID");
        public final static Property CoursewareId = new Property(3, long.class, "coursewareId", false, "COURSEWAREID");
        public final static Property ScoId = new Property(4, String.class, "scoId", false, "SCOID");
        public final static Property HasSync = new Property(5, int.class, "hasSync", false, "HASSYNC");
        public final static Property CompleteStatic = new Property(6, int.class, "completeStatic", false, "COMPLETESTATIC");
        public final static Property LearnDuration = new Property(7, long.class, "learnDuration", false, "LEARNDURATION");
        public final static Property LastAccessTime = new Property(8, long.class, "lastAccessTime", false, "LASTACCESSTIME");
    }


    public CwsScoRecordDao(DaoConfig config) {
        super(config);
    }
    
    public CwsScoRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty constraint gives a plain CREATE TABLE, which fails if the table exists; "IF NOT
        // EXISTS " makes the call a no-op in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id, USERID and SCOID may be NULL; every other column is NOT NULL, matching the
        // primitive long and int fields.
        db.execSQL("CREATE TABLE " + constraint + "\"CWS_SCO_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USERID\" TEXT," + // 1: userId
                "\"MUID\" INTEGER NOT NULL ," + // 2: muId
                "\"COURSEWAREID\" INTEGER NOT NULL ," + // 3: coursewareId
                "\"SCOID\" TEXT," + // 4: scoId
                "\"HASSYNC\" INTEGER NOT NULL ," + // 5: hasSync
                "\"COMPLETESTATIC\" INTEGER NOT NULL ," + // 6: completeStatic
                "\"LEARNDURATION\" INTEGER NOT NULL ," + // 7: learnDuration
                "\"LASTACCESSTIME\" INTEGER NOT NULL );"); // 8: lastAccessTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CWS_SCO_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CwsScoRecord entity) {
        // Parameters for null fields are left unbound, so this reset is what makes them NULL on a
        // statement greenDAO reuses.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Leaving the id unbound on insert lets SQLite pick the rowid, which
            // updateKeyAfterInsert then copies back.
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        // Bind index equals ordinal plus one: muId (ordinal 2) goes to parameter 3, and
        // coursewareId (ordinal 3) goes to parameter 4.
        stmt.bindLong(3, entity.getMuId());
        stmt.bindLong(4, entity.getCoursewareId());
 
        String scoId = entity.getScoId();
        if (scoId != null) {
            stmt.bindString(5, scoId);
        }
        // The int fields hasSync and completeStatic are widened to long for binding, which loses
        // nothing.
        stmt.bindLong(6, entity.getHasSync());
        stmt.bindLong(7, entity.getCompleteStatic());
        stmt.bindLong(8, entity.getLearnDuration());
        stmt.bindLong(9, entity.getLastAccessTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CwsScoRecord entity) {
        // Same parameter layout as the DatabaseStatement overload; a column change must be made in
        // both.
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
 
        String scoId = entity.getScoId();
        if (scoId != null) {
            stmt.bindString(5, scoId);
        }
        stmt.bindLong(6, entity.getHasSync());
        stmt.bindLong(7, entity.getCompleteStatic());
        stmt.bindLong(8, entity.getLearnDuration());
        stmt.bindLong(9, entity.getLastAccessTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the start of this entity's columns, mapping NULL to a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CwsScoRecord readEntity(Cursor cursor, int offset) {
        // Arguments follow ordinal order 0 to 8; a field added to the entity needs a matching
        // constructor argument here.
        CwsScoRecord entity = new CwsScoRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.getLong(offset + 2), // muId
            cursor.getLong(offset + 3), // coursewareId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // scoId
            cursor.getInt(offset + 5), // hasSync
            cursor.getInt(offset + 6), // completeStatic
            cursor.getLong(offset + 7), // learnDuration
            cursor.getLong(offset + 8) // lastAccessTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CwsScoRecord entity, int offset) {
        // Refills an existing object in place with the same offsets as the constructing overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMuId(cursor.getLong(offset + 2));
        entity.setCoursewareId(cursor.getLong(offset + 3));
        entity.setScoId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHasSync(cursor.getInt(offset + 5));
        entity.setCompleteStatic(cursor.getInt(offset + 6));
        entity.setLearnDuration(cursor.getLong(offset + 7));
        entity.setLastAccessTime(cursor.getLong(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CwsScoRecord entity, long rowId) {
        // Gives a newly inserted entity the rowid SQLite generated, so a later update or delete
        // can find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CwsScoRecord entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(CwsScoRecord entity) {
        // A null id means the entity has no key yet. Unlike getKey, this dereferences entity and
        // so needs a non-null argument.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true marks these entities as mutable, which the in-place readEntity overload
        // requires.
        return true;
    }
    
}
